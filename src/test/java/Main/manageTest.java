/*
 * Tests the manage sketch with a GL that records its calls into calls instead of drawing. Slot and
 * mapping definitions are saved to temporary files and read back, and the table models edit the
 * lists that manage holds. draw() is stepped by hand to time the deferred slot loads, and the draw
 * routines are checked through the recorded call strings. The last test starts the whole program
 * through main, finds its two windows by title and feeds it controllers from a MIDI file named by
 * the midi.file property.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import WaxLibrary.Swing.Component.JWColor;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.opengl.PGraphicsOpenGL;

public class manageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	manage m;
	/**
	 * Copy-on-write because in the last test the viewer's animation thread adds calls while the
	 * test thread polls the list.
	 */
	List<String> calls = new CopyOnWriteArrayList<String>();
	/**
	 * Each call on gl lands in calls as its name followed by its arguments in brackets, for
	 * example glColor4f[1.0, 0.0, 0.0, 0.5], which is the form the assertions match.
	 */
	GL gl = Fixtures.recorder(calls);

	@Before
	public void setUp() throws Exception {
		m = new manage();
	}

	/**
	 * A slot of two 8x4 images in the temporary folder.
	 */
	ArrayList<TextureStorage> slot() throws Exception {
		// With offset 1 and nbr 2, the pattern t_%d.png set below covers exactly the files t_1.png
		// and t_2.png written here.
		for (int i = 1; i <= 2; i++) {
			// The 8x4 size is what the width assertion and the zoomed quad sizes further down are
			// worked from.
			ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("t_" + i + ".png"));
		}
		TextureStorage ts = new TextureStorage();
		ts.filename = tmp.getRoot() + "/t_%d.png";
		ts.nbr = 2;
		ts.offset = 1;
		return new ArrayList<TextureStorage>(Arrays.asList(ts));
	}

	@Test
	public void definitionsSaveAndLoadBack() throws Exception {
		// Both files exist but are empty, so the saves write over them.
		String slots = tmp.newFile().getPath();
		String mapping = tmp.newFile().getPath();
		m.saveTexturesSlotsDefinition(slot(), slots);
		m.loadTexturesSlotsDefinition(slots);
		assertEquals(tmp.getRoot() + "/t_%d.png", m.texStorage.get(0).getFilename());
		assertEquals(2, m.texStorage.get(0).getNbr());
		assertEquals(1, m.texStorage.get(0).offset);

		m.entries = new ArrayList<MAPPING_ENTRY>(Arrays.asList(new MAPPING_ENTRY(2, 3, 9, DrawMode.DRAW2)));
		m.savetextureandmapping(mapping);
		// Cleared first, so the assertion can only pass on what loadtextureandmapping read back
		// from the file.
		m.entries = null;
		m.loadtextureandmapping(mapping);
		MAPPING_ENTRY e = m.entries.get(0);
		assertEquals(Arrays.asList(2, 3, 9, DrawMode.DRAW2), Arrays.asList(e.texture_slot, e.vcamin, e.vcamax, e.drawmode));
	}

	/**
	 * A fresh manage has no slots (the table test sees zero rows), so this save must throw; any
	 * Exception subclass passes.
	 */
	@Test(expected = Exception.class)
	public void savingWithoutSlotsFails() throws Exception {
		m.saveTexturesSlotsDefinition(tmp.newFile().getPath());
	}

	@Test
	public void tableModelsEditTheirRows() throws Exception {
		// Both models read m on every call: the lists are replaced after the models are built, and
		// the edits still land in the new lists.
		DBTableModelTABLE_MAPPINGENTRIES mapping = new DBTableModelTABLE_MAPPINGENTRIES(m);
		DBTableModelTABLE_TextureStorage storage = new DBTableModelTABLE_TextureStorage(m);
		assertEquals(0, storage.getRowCount());
		m.entries = new ArrayList<MAPPING_ENTRY>(Arrays.asList(new MAPPING_ENTRY(0, 0, 4, DrawMode.DRAW1)));
		m.texStorage = slot();
		// Text goes in and an int comes out, so "3.7" is cut to 3 rather than rejected, and "2.9"
		// below becomes 2.
		mapping.setValueAt("3.7", 0, 1);
		mapping.setValueAt(DrawMode.DRAW2, 0, 4);
		storage.setValueAt("img/a_%04d.png", 0, 1);
		storage.setValueAt("2.9", 0, 2);
		assertEquals(3, mapping.getValueAt(0, 1));
		assertEquals(DrawMode.DRAW2, mapping.getValueAt(0, 4));
		assertEquals("img/a_%04d.png", storage.getValueAt(0, 1));
		assertEquals(2, storage.getValueAt(0, 2));
	}

	@Test
	public void loadedSlotsApplyFortyFramesLater() throws Exception {
		m.setup();
		String slots = tmp.newFile().getPath();
		m.saveTexturesSlotsDefinition(slot(), slots);
		m.loadTexturesSlotsDefinition(slots);
		// Loading only schedules the slots. After 39 frames texture_storage[0] is still null, and
		// the 40th draw fills it with one texture per image: two, each 8 wide.
		for (int i = 0; i < 39; i++) {
			m.draw();
		}
		assertNull(m.texture_storage[0]);
		m.draw();
		assertEquals(2, m.texture_storage[0].length);
		assertEquals(8, m.texture_storage[0][1].getWidth());

		// B and N each reload the slots 120 frames later.
		for (int key : new int[] { KeyEvent.VK_B, KeyEvent.VK_N }) {
			// The reference is kept so that a reload shows up as a new array, not as changed
			// contents.
			Texture[] before = m.texture_storage[0];
			m.keyPressed(new KeyEvent(m, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
			// 119 frames keep the old array and the 120th replaces it; the second key starts its
			// count after the first reload.
			for (int i = 0; i < 119; i++) {
				m.draw();
			}
			assertSame(before, m.texture_storage[0]);
			m.draw();
			assertNotSame(before, m.texture_storage[0]);
		}
	}

	@Test
	public void setupReadsTheShadersAndTheDefaultMapping() throws Exception {
		// setup takes its GL from g, so the recording GL goes into a renderer before setup runs.
		m.g = new PGraphicsOpenGL();
		((PGraphicsOpenGL) m.g).gl = gl;
		m.setup();
		// Each shader file must reach glShaderSourceARB whole, as a single string with its lines
		// joined by newlines.
		for (String shader : new String[] { "shader/vertex.vert", "shader/frag.frag" }) {
			String text = String.join("\n", Files.readAllLines(Path.of(shader)));
			assertTrue(shader, calls.contains("glShaderSourceARB[0, 1, [" + text + "], null, 0]"));
		}
		assertEquals(2, m.entries.size());
		assertEquals(DrawMode.DRAW2, m.entries.get(1).drawmode);
	}

	@Test
	public void playingVCAsAskForTheirQuads() throws Exception {
		slot();
		Texture[] tex = { TextureIO.newTexture(new File(tmp.getRoot(), "t_1.png"), true) };
		// The VCA list of the synth owned by manage; the last two arguments of draw1 and draw2
		// pick an index range that ends before its second bound.
		ILVCA v = (ILVCA) m.getLantania().getSynth().getVca().get(0);
		v.noteOn(10);
		v.setAmount(0.5f);
		v.setCol(new JWColor(255, 0, 0, 255));
		v.setZoomX(2);
		// Only playing VCA 0 is drawn. It is red with its amount 0.5 as alpha, and zoom 2 turns
		// the 8x4 texture into a 16x4 quad, translated by half of that (-8, -2).
		m.draw1(gl, 0, tex, 0, 2);
		assertEquals(1, calls.stream().filter(c -> c.startsWith("glBegin")).count());
		assertTrue(calls.contains("glColor4f[1.0, 0.0, 0.0, 0.5]"));
		assertTrue(calls.contains("glTranslated[-8.0, -2.0, 0.0]"));
		assertTrue(calls.contains("glVertex2f[16.0, 4.0]"));

		// draw2 draws silent VCAs too, with alpha 0.
		calls.clear();
		// Range 0..2 covers VCAs 0 and 1, so there are two quads; the silent one is white with
		// alpha 0.
		m.draw2(gl, 0, tex, 0, 2);
		assertEquals(2, calls.stream().filter(c -> c.startsWith("glBegin")).count());
		assertTrue(calls.contains("glColor4f[1.0, 1.0, 1.0, 0.0]"));

		// A range past the VCA list stops at its end.
		calls.clear();
		((ILVCA) m.getLantania().getSynth().getVca().get(39)).noteOn(1);
		// Range 39..45 gives one quad for VCA 39 and no exception, since the list ends after it.
		m.draw1(gl, 0, tex, 39, 45);
		assertEquals(1, calls.stream().filter(c -> c.startsWith("glBegin")).count());

		// Controller 104 at 127 draws each playing VCA 8 times.
		calls.clear();
		// Controller 104 at 127 sets the amount that getAmountBlur reports to 8, and draw1 then
		// repeats each playing VCA that many times.
		m.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 104, 127), -1);
		m.draw1(gl, 0, tex, 39, 40);
		assertEquals(8, calls.stream().filter(c -> c.startsWith("glBegin")).count());
	}

	/**
	 * An input opened before, with or without the file, would go on playing what it read then.
	 */
	static void closeMidiInputs() throws Exception {
		for (MidiDevice.Info i : MidiSystem.getMidiDeviceInfo()) {
			MidiSystem.getMidiDevice(i).close();
		}
	}

	/**
	 * Only showing frames are searched, and the first whose title matches is returned; the cast
	 * takes it to be a JFrame.
	 */
	static JFrame frame(String title) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals(title)) {
				return (JFrame) f;
			}
		}
		return null;
	}

	/**
	 * Started alone, the viewer draws a playing VCA with the default slots and mapping, and the
	 * engine's window sets the MIDI input that its controllers come through.
	 */
	@Test
	public void viewerAloneDrawsAndHearsTheMidiInputChosenInTheEngineWindow() throws Exception {
		File song = tmp.newFile("cc.mid");
		Sequence sequence = new Sequence(Sequence.PPQ, 24);
		// One event at tick 0, written as a type 0 file, so the file input sends it as soon as it
		// plays.
		sequence.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 104, 127), 0));
		MidiSystem.write(sequence, 0, song);
		System.setProperty("midi.file", song.getPath());
		closeMidiInputs();

		manage.main(new String[0]);
		JFrame viewer = frame("ImpressiveRelighter - Morel P. 2010-2011");
		JFrame engine = frame("LantaNia");
		// The sketch is the first component in the viewer's content pane.
		manage v = (manage) viewer.getContentPane().getComponent(0);
		((PGraphicsOpenGL) v.g).gl = gl;
		ILVCA vca = (ILVCA) v.getLantania().getSynth().getVca().get(1);
		vca.setCol(new JWColor(255, 0, 0, 255));
		vca.noteOn(1);
		// The answer is set before the click, so the dialog that the Midi button opens picks the
		// file input.
		Fixtures.answerMidiDialog("MIDI file input");
		SwingUtilities.invokeLater(Fixtures.button(engine, "Midi")::doClick);
		// Polls at most 100 times every 50 ms (five seconds) until VCA 1 is drawn red at full
		// alpha and the file's controller has set the blur to 8.
		for (int i = 0; i < 100 && !(calls.contains("glColor4f[1.0, 0.0, 0.0, 1.0]") && v.getAmountBlur() == 8); i++) {
			Thread.sleep(50);
		}
		// Stops the animation loop and resets the windows, property and devices before asserting,
		// so a failure leaves nothing running for later tests.
		v.finished = true;
		viewer.dispose();
		engine.dispose();
		System.clearProperty("midi.file");
		closeMidiInputs();
		assertTrue(calls.contains("glColor4f[1.0, 0.0, 0.0, 1.0]"));
		assertEquals(8, v.getAmountBlur());
	}
}
