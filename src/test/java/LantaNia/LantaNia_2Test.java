/*
 * Drives the engine through a manage host. Keys and MIDI messages are matched against the per-VCA
 * filter lists kept in two maps of the synth: getFilters for keys and notes, getFilters_control
 * for controllers. A matching event plays or releases a VCA or moves one of its parameters, and
 * learn mode turns the first event into a new filter. The tests also check save and load,
 * clearRemotes, the release decay and the all-notes helpers. Each test starts from a fresh host
 * and works mostly on VCA 3.
 */
package LantaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Main.ILVCA;
import Main.manage;

import WaxLibrary.Swing.Component.JWColor;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.midi.ShortMessage;

import org.junit.Before;
import org.junit.Test;

/**
 * The engine as the viewer joins it: manage hands itself in as the host and adds 40 ILVCA.
 */
public class LantaNia_2Test {

	manage host;
	LantaNia_2 l;
	ILVCA v;

	@Before
	public void setUp() throws Exception {
		host = new manage();
		l = host.getLantania();
		v = (ILVCA) l.getSynth().getVca().get(3);
	}

	KeyEvent key(int code) {
		// The host is the event source, and only the key code is set. KeyFilter matches on the
		// code, not the char.
		return new KeyEvent(host, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	static ShortMessage msg(int command, int channel, int data1, int data2) throws Exception {
		return new ShortMessage(command, channel, data1, data2);
	}

	/**
	 * Replaces v's note filters rather than adding to them. The list is copied into an ArrayList,
	 * which can grow, unlike the fixed-size one from Arrays.asList.
	 */
	void filters(Filter... f) {
		l.getSynth().getFilters().put(v, new ArrayList<Filter>(Arrays.asList(f)));
	}

	@Test
	public void keyPlaysAndStopsItsVCA() {
		filters(new KeyFilter(KeyEvent.VK_A));
		// A decay of 0 brings the value to 0 on the first evolue after the release.
		v.setDecayCCValue(0);
		// Z has no filter on v, so the value stays 0. A then plays v alone, with depth 1, while
		// VCA 0 stays silent.
		host.keyPressed(key(KeyEvent.VK_Z));
		assertEquals(0, v.getValue(), 0);
		host.keyPressed(key(KeyEvent.VK_A));
		assertEquals(1, v.getValue(), 0);
		assertEquals(1, v.getDepth());
		assertEquals(0, l.getSynth().getVca().get(0).getValue(), 0);
		host.keyReleased(key(KeyEvent.VK_A));
		// The release lowers the value only once an evolue step runs.
		l.evolue();
		assertEquals(0, v.getValue(), 0);
		assertEquals(0, v.getDepth());
	}

	@Test
	public void noteOnAndOffThroughMidiFilter() throws Exception {
		filters(new MidiFilter(2, 60));
		v.setDecayCCValue(0);
		// Channel and note must both match: channel 1 note 60 and channel 2 note 61 leave v
		// silent. The matching message sets value 1 and records 60 as the note.
		l.send(msg(ShortMessage.NOTE_ON, 1, 60, 100), -1);
		l.send(msg(ShortMessage.NOTE_ON, 2, 61, 100), -1);
		assertEquals(0, v.getValue(), 0);
		l.send(msg(ShortMessage.NOTE_ON, 2, 60, 100), -1);
		assertEquals(1, v.getValue(), 0);
		assertEquals(60, v.getNotes());
		// A note on at velocity 0 is a release too.
		l.send(msg(ShortMessage.NOTE_ON, 2, 60, 0), -1);
		assertEquals(0, v.getDepth());
		// A NOTE_OFF releases the VCA the same way; with decay 0, one evolue brings the value back
		// to 0.
		l.send(msg(ShortMessage.NOTE_ON, 2, 60, 100), -1);
		l.send(msg(ShortMessage.NOTE_OFF, 2, 60, 0), -1);
		l.evolue();
		assertEquals(0, v.getValue(), 0);
	}

	@Test
	public void controllerMovesTheTargetOfItsCCFilter() throws Exception {
		l.getSynth().getFilters_control().put(v, new ArrayList<Filter>(Arrays.asList(
				new MidiCCFilter(0, 7, TARGET_DESTINATION.ZOOM))));
		// Neither controller 8 nor a NOTE_ON whose first data byte is 7 passes a filter set for
		// controller 7, so the zoom stays 1. A control change on controller 7 at 127 then sets
		// zoom 4 and leaves the amount at 1.
		l.send(msg(ShortMessage.CONTROL_CHANGE, 0, 8, 127), -1);
		l.send(msg(ShortMessage.NOTE_ON, 0, 7, 127), -1);
		assertEquals(1, v.getZoomX(), 0);
		l.send(msg(ShortMessage.CONTROL_CHANGE, 0, 7, 127), -1);
		assertEquals(4, v.getZoomX(), 0);
		assertEquals(1, v.getAmount(), 0);
	}

	@Test
	public void controllersReachTheViewer() throws Exception {
		// Controllers 115 and 104, which have no filter here, act on the host: at 127 they set
		// animation speed 64 and blur 8.
		l.send(msg(ShortMessage.CONTROL_CHANGE, 0, 115, 127), -1);
		assertEquals(64, host.getAnimationSpeed(), 0);
		l.send(msg(ShortMessage.CONTROL_CHANGE, 0, 104, 127), -1);
		assertEquals(8, host.getAmountBlur());
	}

	@Test
	public void learnsFromKeyNoteAndController() throws Exception {
		VCABase w = l.getSynth().getVca().get(5);
		VCABase x = l.getSynth().getVca().get(6);
		v.setLearn(true);
		// In learn mode the pressed key becomes v's first filter, a KeyFilter that answers Q, and
		// learn is switched off.
		host.keyPressed(key(KeyEvent.VK_Q));
		assertFalse(v.isLearn());
		assertTrue(l.getSynth().getFilters().get(v).get(0).isFiltered(key(KeyEvent.VK_Q)));
		// Learning ends at the first key: the next one only plays.
		host.keyPressed(key(KeyEvent.VK_S));
		assertEquals(1, l.getSynth().getFilters().get(v).size());

		w.setLearn(true);
		// A note in learn mode becomes a MidiFilter with the message's channel 1 and note 50, and
		// it also plays w, whose value becomes 1.
		l.send(msg(ShortMessage.NOTE_ON, 1, 50, 90), -1);
		MidiFilter mf = (MidiFilter) l.getSynth().getFilters().get(w).get(0);
		assertEquals(1, mf.getChannel());
		assertEquals(50, mf.getNote());
		assertEquals(1, w.getValue(), 0);

		x.setLearn(true);
		// A controller in learn mode becomes a MidiCCFilter on the message's channel 3 and
		// controller 20, with target AMOUNT. Its data value 0 is applied at once, so x's amount
		// becomes 0.
		l.send(msg(ShortMessage.CONTROL_CHANGE, 3, 20, 0), -1);
		MidiCCFilter cc = (MidiCCFilter) l.getSynth().getFilters_control().get(x).get(0);
		assertEquals(3, cc.getChannel());
		assertEquals(20, cc.getController());
		assertEquals(TARGET_DESTINATION.AMOUNT, cc.getTarget());
		assertEquals(0, x.getAmount(), 0);
		assertFalse(x.isLearn());
	}

	@Test
	public void saveAndLoadKeepSettingsAndFilters() throws Exception {
		// The name, amount, zoom, base colour and both filters are settings that the file must
		// carry. The noteOn(36) below is runtime state, which the file must not carry.
		v.setName("kick");
		v.setAmount(0.5f);
		v.setZoomX(3);
		v.setBasecol(new JWColor(10, 20, 30, 40));
		filters(new KeyFilter(KeyEvent.VK_A), new MidiFilter(0, 36));
		v.noteOn(36);
		File f = File.createTempFile("synth", ".xml");
		l.save_env(f.getPath());

		// The second engine is built on the same host and filled only from the file, which brings
		// back all 40 VCAs.
		LantaNia_2 loaded = new LantaNia_2(host);
		loaded.load_env(f.getPath());
		ILVCA w = (ILVCA) loaded.getSynth().getVca().get(3);
		assertEquals(40, loaded.getSynth().getVca().size());
		assertEquals("kick", w.getName());
		assertEquals(0.5f, w.getAmount(), 0);
		assertEquals(3, w.getZoomX(), 0);
		assertEquals(new Color(10, 20, 30, 40), w.getBasecol().getColor());
		// Runtime state is not written.
		assertEquals(0, w.getValue(), 0);
		// Passing true plays w through its reloaded KeyFilter on A; both of w's filters came back.
		loaded.AnswerToEvent(key(KeyEvent.VK_A), true, 0);
		assertEquals(1, w.getValue(), 0);
		assertEquals(2, loaded.getSynth().getFilters().get(w).size());
		f.delete();
	}

	@Test
	public void clearRemotesDropsEveryFilter() {
		filters(new KeyFilter(KeyEvent.VK_A));
		l.getSynth().getFilters_control().put(v, new ArrayList<Filter>());
		// clearRemotes empties both maps. A no longer plays v, and the control map, which held an
		// empty list for v, ends up empty.
		l.getSynth().clearRemotes();
		host.keyPressed(key(KeyEvent.VK_A));
		assertEquals(0, v.getValue(), 0);
		assertTrue(l.getSynth().getFilters_control().isEmpty());
	}

	@Test
	public void releaseDecaysToExactlyZero() {
		// With decay 0.5 each evolue after the release halves the value: six steps take it from 1
		// to 1/64, and the seventh gives exactly 0 rather than 1/128.
		v.setDecayCCValue(0.5f);
		v.noteOn(10);
		l.evolue();
		assertEquals(1, v.getValue(), 0);
		v.noteOff();
		for (int i = 0; i < 6; i++) {
			l.evolue();
		}
		assertEquals(1 / 64f, v.getValue(), 0);
		l.evolue();
		assertEquals(0, v.getValue(), 0);
	}

	@Test
	public void allNoteOnOffAndValuesToOne() {
		v.setDecayCCValue(0);
		v.noteOn(60);
		v.noteOff();
		l.evolue();
		// AllNoteOn plays every VCA: v returns to 1 and keeps 60 as its note, and VCA 0 plays as
		// well. AllNoteOff releases them all, and with decay 0 one evolue closes v. AllValuesToOne
		// sets the value to 1 without a note, so the depth stays 0.
		l.AllNoteOn();
		assertEquals(1, v.getValue(), 0);
		assertEquals(60, v.getNotes());
		assertEquals(1, l.getSynth().getVca().get(0).getValue(), 0);
		l.AllNoteOff();
		l.evolue();
		assertEquals(0, v.getValue(), 0);
		assertEquals(0, v.getDepth());
		l.AllValuesToOne();
		assertEquals(1, v.getValue(), 0);
		assertEquals(0, v.getDepth());
	}
}
