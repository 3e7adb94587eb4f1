/*
 * Receives the MyChangedEvent a JPanelMagique fires after an edit.
 */
package GuiGenerator;

import java.util.EventListener;

public interface MyEventListener extends EventListener {

	void myEventOccurred(MyChangedEvent e);
}
