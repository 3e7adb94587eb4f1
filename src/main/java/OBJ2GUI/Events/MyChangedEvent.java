package OBJ2GUI.Events;

import java.util.EventObject;

/**
 * Fired after an editor wrote a field; the source is the edited object.
 */
public class MyChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public MyChangedEvent(Object source) {
		super(source);
	}
}
