package OBJ2GUI;

import OBJ2GUI.Events.MyChangedEvent;
import OBJ2GUI.Events.MyEventListener;

import javax.swing.JPanel;

/**
 * A panel that tells its listeners when one of its editors changed the edited object.
 */
public class JWPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public void addMyEventListener(MyEventListener l) {
		// A null listener is ignored.
		listenerList.add(MyEventListener.class, l);
	}

	void fireMyEvent(MyChangedEvent evt) {
		for (MyEventListener l : listenerList.getListeners(MyEventListener.class)) {
			l.myEventOccurred(evt);
		}
	}
}
