package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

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
		Windows.answerMidiDialog(null);
		m = new manage_material_mixer();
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
