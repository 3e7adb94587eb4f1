/*
 * Hears each MyChangedEvent a JWPanel fires after a field edit.
 */
package OBJ2GUI.Events;

import java.util.EventListener;

public interface MyEventListener extends EventListener {

	void myEventOccurred(MyChangedEvent evt);
}
