package GuiGenerator;

import java.util.EventObject;

/**
 * Fired after an editor of a JPanelMagique set a value; the source is the selection.
 */
public class MyChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public MyChangedEvent(Object source) {
		super(source);
	}
}
