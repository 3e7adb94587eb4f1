package Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.media.opengl.GL;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * For the tests: a GL that records its calls, the components of a window, and the answer to the
 * MIDI input dialog.
 */
class Fixtures {

	/**
	 * A GL that adds each call, with its arguments, to the list; it answers 0 or null. Frames of a
	 * started sketch add calls on its animation thread.
	 */
	static GL recorder(List<String> calls) {
		return (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class[] { GL.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + Arrays.deepToString(args));
					return method.getReturnType() == int.class ? 0 : null;
				});
	}

	/**
	 * The first component in the container, at any depth, that the test takes.
	 */
	static Component find(Container c, Predicate<Component> test) {
		for (Component k : c.getComponents()) {
			if (test.test(k)) {
				return k;
			}
			Component inner = k instanceof Container ? find((Container) k, test) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	static JButton button(Container c, String text) {
		return (JButton) find(c, k -> k instanceof JButton && text.equals(((JButton) k).getText()));
	}

	/**
	 * Answers the next MIDI input dialog with OK, the device of that name chosen (the first one
	 * offered when null).
	 */
	static void answerMidiDialog(String device) {
		new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JButton ok = w instanceof JDialog && w.isShowing() ? button(w, "OK") : null;
					if (ok != null) {
						JComboBox<?> choices = (JComboBox<?>) find(w, k -> k instanceof JComboBox);
						SwingUtilities.invokeLater(() -> {
							for (int i = 0; device != null && i < choices.getItemCount(); i++) {
								if (device.equals(choices.getItemAt(i).toString())) {
									choices.setSelectedIndex(i);
								}
							}
							ok.doClick();
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}
}
