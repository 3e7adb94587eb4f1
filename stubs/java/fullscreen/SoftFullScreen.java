// Stand-in for the sketch full-screen helper: enter() lays the window holding the sketch over
// its whole screen, leave() gives the window its former bounds back.
package fullscreen;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import processing.core.PApplet;

public class SoftFullScreen {

	private final PApplet sketch;
	private boolean shortcuts;
	// The window laid over the screen and its bounds before, while full screen.
	private Window window;
	private Rectangle former;

	public SoftFullScreen(PApplet sketch) {
		this.sketch = sketch;
		sketch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (shortcuts && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F) {
					if (window == null) {
						enter();
					} else {
						leave();
					}
				}
			}
		});
	}

	public void setShortcutsEnabled(boolean enabled) {
		shortcuts = enabled;
	}

	public void enter() {
		if (window != null) {
			return;
		}
		// The sketch may be put into a window after this helper is made, so look for it now.
		Window w = SwingUtilities.getWindowAncestor(sketch);
		if (w == null) {
			w = sketch.frame;
		}
		if (w == null) {
			System.err.println("SoftFullScreen: the sketch is in no window");
			return;
		}
		window = w;
		former = w.getBounds();
		w.setBounds(w.getGraphicsConfiguration().getBounds());
		w.toFront();
	}

	public void leave() {
		if (window == null) {
			return;
		}
		window.setBounds(former);
		window = null;
		former = null;
	}
}
