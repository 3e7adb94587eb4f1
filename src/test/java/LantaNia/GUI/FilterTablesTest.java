/*
 * Tests the two filter tables built over a running engine. The note table has one row per
 * MidiFilter across the VCAs, and its cells read and write that filter's fields. In the controller
 * table, the edited target and controller decide what a later control change moves.
 */
package LantaNia.GUI;

import static org.junit.Assert.assertEquals;

import LantaNia.Filter;
import LantaNia.KeyFilter;
import LantaNia.LantaNia_2;
import LantaNia.MidiCCFilter;
import LantaNia.MidiFilter;
import LantaNia.TARGET_DESTINATION;
import LantaNia.VCABase;

import Main.ILVCA;
import Main.manage;

import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.midi.ShortMessage;

import org.junit.Test;

public class FilterTablesTest {

	@Test
	public void rowsFollowTheNoteFilters() throws Exception {
		LantaNia_2 l = new manage().getLantania();
		VCABase a = l.getSynth().getVca().get(0);
		VCABase b = l.getSynth().getVca().get(2);
		l.getSynth().getFilters().put(b, new ArrayList<Filter>(Arrays.asList(new MidiFilter(1, 40))));
		l.getSynth().getFilters().put(a, new ArrayList<Filter>(Arrays.asList(new KeyFilter(65), new MidiFilter(0, 36))));
		// The table lists only MidiFilter entries: a's KeyFilter is left out, so the two VCAs give
		// 2 rows. Row 1 shows b's filter (channel 1, note 40) although b's entry went into the map
		// first, so rows do not follow the order the entries were put in.
		DBTableModelTABLE_MidiFilter model = new DBTableModelTABLE_MidiFilter(l);

		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList(1, "VCA_2", 1, 40), Arrays.asList(model.getValueAt(1, 0), model.getValueAt(1, 1),
				model.getValueAt(1, 2), model.getValueAt(1, 3)));
		// Cells accept strings: column 3 is the note and column 2 the channel. Each edit reaches
		// the filter object itself, as read back through getByListIndex.
		model.setValueAt("5", 1, 3);
		model.setValueAt("2", 1, 2);
		assertEquals(5, model.getByListIndex(1).getS2().getNote());
		assertEquals(2, model.getByListIndex(1).getS2().getChannel());
	}

	@Test
	public void editedTargetChangesWhatTheControllerMoves() throws Exception {
		LantaNia_2 l = new manage().getLantania();
		ILVCA v = (ILVCA) l.getSynth().getVca().get(1);
		l.getSynth().getFilters_control().put(v, new ArrayList<Filter>(Arrays.asList(
				new MidiCCFilter(0, 9, TARGET_DESTINATION.AMOUNT))));
		DBTableModelTABLE_MidiCCFilter model = new DBTableModelTABLE_MidiCCFilter(l);
		assertEquals(TARGET_DESTINATION.AMOUNT, model.getValueAt(0, 4));

		// Column 4 holds the target and column 3 the controller. After both edits, controller 10
		// at 127 on channel 0 turns the rotation to -1440 and leaves the amount at 1.
		model.setValueAt(TARGET_DESTINATION.ROTATION, 0, 4);
		model.setValueAt("10", 0, 3);
		l.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 10, 127), -1);
		assertEquals(-1440, v.getRotation(), 0.01);
		assertEquals(1, v.getAmount(), 0);
	}
}
