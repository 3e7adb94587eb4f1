/*
 * Tests the material mixer. Keys choose the mix map and both materials, V plays the loaded VCAs
 * and S saves them. Controllers set the mix factor and a parameter window sets the animation
 * speed, both checked through the GL calls of a frame. The slot and mapping definitions save and
 * load back, and setup loads its clips. draw runs on a PGraphicsOpenGL whose gl adds every call to
 * calls, so the tests check call names and arguments. Each test builds a new mixer, and its
 * constructor shows a MIDI input dialog that a helper thread answers.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import LantaNia.LantaNia_2;
import LantaNia.VCABase;

import OBJ2GUI.ParseurAnnotations;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.sound.midi.ShortMessage;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.opengl.PGraphicsOpenGL;

public class MaterialMixerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	manage_material_mixer m;
	List<String> calls = new ArrayList<String>();
	/**
	 * Each call is added to calls as its name followed by its arguments in brackets, as in
	 * "glUniform1f[0, 2.0]".
	 */
	GL gl = Fixtures.recorder(calls);

	/**
	 * The constructor asks for the MIDI input: the first one offered is taken.
	 */
	@Before
	public void setUp() throws Exception {
		// The answering thread is started before the constructor shows the dialog. It polls every
		// 50 ms until the dialog appears, then clicks OK.
		Fixtures.answerMidiDialog(null);
		m = new manage_material_mixer();
	}

	KeyEvent key(int code) {
		return new KeyEvent(m, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void vOpensTheLoadedVCAsWhileHeldAndSSavesThem() throws Exception {
		List<VCABase> vcas = m.lantania.getSynth().getVca();
		// The mixer holds 8 VCAs. V plays VCA 7 while held, and its release brings the depth to 0.
		assertEquals(8, vcas.size());
		m.keyPressed(key(KeyEvent.VK_V));
		assertEquals(1, vcas.get(7).getValue(), 0);
		m.keyReleased(key(KeyEvent.VK_V));
		assertEquals(0, vcas.get(7).getDepth());
		// Releasing S writes this file to the working folder, and the finally block deletes it
		// even when an assert fails. Loaded back, it gives 8 VCAs and 8 filter entries.
		File saved = new File("Config_SYNTH_1.xml");
		try {
			m.keyReleased(key(KeyEvent.VK_S));
			LantaNia_2 back = new LantaNia_2(null);
			back.load_env(saved.getPath());
			assertEquals(8, back.getSynth().getVca().size());
			assertEquals(8, back.getSynth().getFilters().size());
		} finally {
			saved.delete();
		}
	}

	/**
	 * Sets a field that only setup() sets.
	 */
	void set(String field, Object value) throws Exception {
		Field f = manage_material_mixer.class.getDeclaredField(field);
		// setAccessible lets the test write the mixer's non-public field.
		f.setAccessible(true);
		f.set(m, value);
	}

	/**
	 * Four materials and a mix map of 40 frames each, as setup() loads them from its clips; the
	 * shader is read on the next frame.
	 */
	void materials() throws Exception {
		File img = tmp.newFile("m.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", img);
		Texture[] frames = new Texture[40];
		// All 40 frames share one texture made from a 4×4 image. Only the first four material
		// slots hold these frames; slots 4 to 39 stay null.
		Arrays.fill(frames, TextureIO.newTexture(img, true));
		m.g = new PGraphicsOpenGL();
		((PGraphicsOpenGL) m.g).gl = gl;
		m.texture_storage = new Texture[40][];
		Arrays.fill(m.texture_storage, 0, 4, frames);
		set("gl", gl);
		set("mixmap_txt_store", new Texture[][] { frames });
		m.keyPressed(key(KeyEvent.VK_R));
	}

	@Test
	public void parameterWindowSetsTheAnimationSpeedOfTheFrames() throws Exception {
		materials();
		// The window built from m names its speed editor "AnimationSpeed". Posting the field's
		// action writes 1e12 to m.
		JTextField speed = (JTextField) Fixtures.find(ParseurAnnotations.CreatePanelFromObject("dudul", m),
				k -> "AnimationSpeed".equals(k.getName()));
		speed.setText("1e12");
		speed.postActionEvent();
		// At 50 ms a frame, two frames 60 ms apart never show the same one.
		m.draw();
		assertEquals(0, m.index_anim);
		Thread.sleep(60);
		m.draw();
		assertEquals(0, m.index_anim);
	}

	@Test
	public void anyControllerSetsTheMixFactorOfTheFrames() throws Exception {
		materials();
		// Controller 21 on channel 3 at 127 has no filter of its own, yet on the next frame
		// uniform 0 receives 2.0.
		m.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 3, 21, 127), -1);
		m.draw();
		assertTrue(calls.contains("glUniform1f[0, 2.0]"));
	}

	@Test
	public void emptyMaterialSlotDrawsNothing() throws Exception {
		materials();
		// T chooses first material slot 4, which is empty, so the frame draws no glBegin. A
		// chooses slot 0, and the next frame draws once.
		m.keyPressed(key(KeyEvent.VK_T));
		m.draw();
		assertEquals(0, calls.stream().filter(c -> c.startsWith("glBegin")).count());
		m.keyPressed(key(KeyEvent.VK_A));
		m.draw();
		// glClear is counted over both frames, so a frame clears even when it draws nothing.
		assertEquals(2, calls.stream().filter(c -> c.startsWith("glClear")).count());
		assertEquals(1, calls.stream().filter(c -> c.startsWith("glBegin")).count());
		// G chooses the empty slot 4 for the second material, and again nothing new is drawn.
		m.keyPressed(key(KeyEvent.VK_G));
		m.draw();
		assertEquals(1, calls.stream().filter(c -> c.startsWith("glBegin")).count());
	}

	/**
	 * setup() reads its clips from the working folder, where their Windows paths are plain file
	 * names; they are made there for the test.
	 */
	@Test
	public void setupLoadsTheClipsAndBAndNLayTheViewerOverTheScreenAndBack() throws Exception {
		File img = tmp.newFile("m.bmp");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "bmp", img);
		List<File> clips = new ArrayList<File>();
		JFrame frame = new JFrame();
		try {
			for (String clip : new String[] { "MAT_GLASSBLUE", "MAT_METAL", "MAT_SKIN1", "MAT_WOOD", "CLIPS\\KAME",
					"CLIPS\\GRADIENT", "CLIPS\\3D_SQUARE", "CLIPS\\SQUARE", "CLIPS\\CLOUDS" }) {
				// Each of the nine clips gets 20 copies of the test image under the file name
				// setup builds for it. All of them are deleted in finally.
				for (int i = 1; i <= 20; i++) {
					File f = new File(String.format("D:\\Projets\\chameleon\\ANIMATED\\%s\\cham_arm.xml_Camera_%04d.bmp", clip, i));
					clips.add(f);
					Files.copy(img.toPath(), f.toPath());
				}
			}
			frame.add(m);
			frame.pack();
			m.setup();
			// After setup, material slot 3 holds 40 frames.
			assertEquals(40, m.texture_storage[3].length);
			Rectangle before = frame.getBounds();
			// B spreads the window over the whole screen of its graphics configuration, and N
			// restores the bounds it had before.
			m.keyPressed(key(KeyEvent.VK_B));
			assertEquals(frame.getGraphicsConfiguration().getBounds(), frame.getBounds());
			m.keyPressed(key(KeyEvent.VK_N));
			assertEquals(before, frame.getBounds());
		} finally {
			frame.dispose();
			clips.forEach(File::delete);
		}
	}

	@Test
	public void keysChooseTheMixMapAndBothMaterials() throws Exception {
		// Within each row, the keys choose index 0 upwards in order: 1 to 5 choose the mix map,
		// AZERTYUIOP the first material and QSDFGHJKLM the second. key receives each char widened
		// to an int, and for digits and upper-case letters that int equals the VK_ key code.
		String[] keys = { "12345", "AZERTYUIOP", "QSDFGHJKLM" };
		String[] chosen = { "index_mixmap", "index_texture_1", "index_texture_2" };
		for (int k = 0; k < keys.length; k++) {
			Field f = manage_material_mixer.class.getDeclaredField(chosen[k]);
			f.setAccessible(true);
			for (int i = 0; i < keys[k].length(); i++) {
				m.keyPressed(key(keys[k].charAt(i)));
				assertEquals(keys[k].charAt(i) + " chooses " + i, i, f.getInt(m));
			}
		}
	}

	@Test
	public void definitionsSaveAndLoadBack() throws Exception {
		String slots = tmp.newFile().getPath();
		String mapping = tmp.newFile().getPath();
		TextureStorage ts = new TextureStorage();
		ts.filename = "a_%d.png";
		// Slot definitions saved and loaded back reappear in texStorage with their file name
		// pattern. Mapping entries saved and loaded back keep their draw mode.
		m.saveTexturesSlotsDefinition(new ArrayList<TextureStorage>(Arrays.asList(ts)), slots);
		m.loadTexturesSlotsDefinition(slots);
		assertEquals("a_%d.png", m.texStorage.get(0).getFilename());
		m.entries = new ArrayList<MAPPING_ENTRY>(Arrays.asList(new MAPPING_ENTRY(1, 0, 2, DrawMode.DRAW1)));
		m.savetextureandmapping(mapping);
		m.loadtextureandmapping(mapping);
		assertEquals(DrawMode.DRAW1, m.entries.get(0).drawmode);
	}
}
