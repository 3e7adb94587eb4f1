package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.opengl.PGraphicsOpenGL;

public class MaterialMixerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	manage_material_mixer m;

	/**
	 * The constructor asks for the MIDI input: the first one offered is taken.
	 */
	@Before
	public void setUp() throws Exception {
		answerMidiDialog(null);
		m = new manage_material_mixer();
	}

	/**
	 * Answers the next MIDI input dialog with OK, the device of that name chosen (the first one
	 * offered when null).
	 */
	static void answerMidiDialog(String device) {
		new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JButton ok = w instanceof JDialog && w.isShowing() ? (JButton) find(w, "OK") : null;
					if (ok != null) {
						JComboBox<?> choices = (JComboBox<?>) find(w, null);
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

	/**
	 * The button of that text in the container, or its combo box when the text is null.
	 */
	static Component find(Container c, String button) {
		for (Component k : c.getComponents()) {
			if (button == null ? k instanceof JComboBox : k instanceof JButton && button.equals(((JButton) k).getText())) {
				return k;
			}
			Component inner = k instanceof Container ? find((Container) k, button) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	KeyEvent key(int code) {
		return new KeyEvent(m, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void keysVAndSReachTheEngine() throws Exception {
		m.keyPressed(key(KeyEvent.VK_V));
		m.keyReleased(key(KeyEvent.VK_V));
		File saved = new File("Config_SYNTH_1.xml");
		try {
			m.keyReleased(key(KeyEvent.VK_S));
			assertTrue(saved.exists());
		} finally {
			saved.delete();
		}
	}

	@Test
	public void emptyMaterialSlotDrawsNothing() throws Exception {
		File img = tmp.newFile("m.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", img);
		m.g = new PGraphicsOpenGL();
		m.texture_storage = new Texture[40][];
		m.texture_storage[0] = new Texture[] { TextureIO.newTexture(img, true) };
		m.texture_storage[1] = m.texture_storage[0];
		m.keyPressed(key(KeyEvent.VK_T));
		m.draw();
		m.keyPressed(key(KeyEvent.VK_G));
		m.draw();
	}

	@Test
	public void definitionsSaveAndLoadBack() throws Exception {
		String slots = tmp.newFile().getPath();
		String mapping = tmp.newFile().getPath();
		m.saveTexturesSlotsDefiniton(new ArrayList<TextureStorage>(Arrays.asList(new TextureStorage("a_%d.png", 3, 1))), slots);
		m.loadTexturesSlotsDefiniton(slots);
		assertEquals("a_%d.png", m.texStorage.get(0).getFilename());
		m.entries = new ArrayList<MAPPING_ENTRY>(Arrays.asList(new MAPPING_ENTRY(1, 0, 2, DrawMode.DRAW1)));
		m.savetextureandmapping(mapping);
		m.loadtextureandmapping(mapping);
		assertEquals(DrawMode.DRAW1, m.entries.get(0).drawmode);
	}
}
