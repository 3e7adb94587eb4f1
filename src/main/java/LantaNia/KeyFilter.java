/*
 * Accepts only key events whose key code equals the one given at construction; any other object,
 * null included, is rejected.
 */
package LantaNia;

import java.awt.event.KeyEvent;

public class KeyFilter implements Filter
{
	int	KeyCode;

	public KeyFilter(int keycode)
	{
		KeyCode = keycode;
	}

	public boolean isFiltered(Object obj)
	{
		if (!(obj instanceof KeyEvent))
		{
			return false;
		}
		KeyEvent evt = (KeyEvent) obj;
		if (evt.getKeyCode() == KeyCode)
		{
			return true;
		} else
		{
			return false;
		}
	}

}
