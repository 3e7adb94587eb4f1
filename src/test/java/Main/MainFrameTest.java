/*
 * Builds one MainFrame for the whole class and drives it through its components. These are the
 * tabbed tables of filters, slots, mappings and VCAs, the VCA list with its two editors, and the
 * viewer menu. Every test shares this frame and its engine, so changes one test makes, such as
 * learnt filters or a loaded synth, are still there for the next. Some tests therefore put back
 * what they replace.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import GuiGenerator.JPanelMagique;

import LantaNia.LantaNia_2;
import LantaNia.VCABase;

import OBJ2GUI.JWPanel;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.ShortMessage;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The control window as main() builds it, on the default synth and slots.
 */
public class MainFrameTest {

	static MainFrame frame;
	static JTabbedPane tabs;

	@BeforeClass
	public static void start() throws Exception {
		// The frame is built on the event thread. The checked exception is rethrown unchecked
		// because a Runnable cannot throw it.
		SwingUtilities.invokeAndWait(() -> {
			try {
				frame = new MainFrame();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		tabs = (JTabbedPane) Fixtures.find(frame, k -> k instanceof JTabbedPane);
	}

	static JTable table(String title) {
		// Each table tab holds a JScrollPane whose view is the table. A title with no tab gives
		// index -1, and getComponentAt then throws.
		return (JTable) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab(title))).getViewport().getView();
	}

	static void flush() throws Exception {
		// Returns only after every event queued before it has run, so updates queued by a send
		// made off the event thread are visible to the asserts.
		SwingUtilities.invokeAndWait(() -> {});
	}

	static void edit(Container editor, String field, String text) {
		// Finds the field by component name at any depth. postActionEvent commits the text as
		// Enter would.
		JTextField t = (JTextField) Fixtures.find(editor, k -> field.equals(k.getName()));
		t.setText(text);
		t.postActionEvent();
	}

	@Test
	public void startShowsTheDefaultSynthAndSlots() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertTrue(titles.containsAll(List.of("MidiFilter", "MidiCCFilter", "MAPPINGENTRIES", "TextureStorageDefs")));
		assertTrue(table("MidiFilter").getRowCount() > 0);
		// The default slots give 2 slot rows, and the VCA table has one row per VCA of the engine.
		assertEquals(2, table("TextureStorageDefs").getRowCount());
		assertEquals(frame.manager.getLantania().getSynth().getVca().size(), table("VCAs").getRowCount());
	}

	@Test
	public void learntNoteShowsInItsTable() throws Exception {
		JTable t = table("MidiFilter");
		int[] fired = { 0 };
		// The listener counts model events: learning one note on VCA 1 must fire exactly one event
		// and add one row.
		t.getModel().addTableModelListener(e -> fired[0]++);
		int rows = t.getRowCount();
		frame.manager.getLantania().getSynth().getVca().get(1).setLearn(true);
		frame.manager.getLantania().send(new ShortMessage(ShortMessage.NOTE_ON, 9, 99, 100), -1);
		flush();
		assertEquals(1, fired[0]);
		assertEquals(rows + 1, t.getRowCount());
	}

	@Test
	public void middleClickDeletesTheSelectedFilter() throws Exception {
		JTable t = table("MidiFilter");
		SwingUtilities.invokeAndWait(() -> {
			t.setRowSelectionInterval(0, 0);
			VCABase v = frame.manager.getLantania().getSynth().getVca().get(0);
			int before = frame.manager.getLantania().getSynth().getFilters().get(v).size();
			int rows = t.getRowCount();
			for (MouseListener l : t.getMouseListeners()) {
				// A middle-button (BUTTON2) release deletes the selected row's filter from both
				// the table and VCA 0's list. This holds only while row 0 belongs to VCA 0.
				l.mouseReleased(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON2));
			}
			assertEquals(rows - 1, t.getRowCount());
			assertEquals(before - 1, frame.manager.getLantania().getSynth().getFilters().get(v).size());
		});
	}

	/**
	 * As LoadVCAXML once its dialog has answered: a synth of 9 VCAs in place of the default 8.
	 */
	@Test
	public void loadedSynthShowsInTheListAndTheEditors() throws Exception {
		File f = File.createTempFile("synth", ".xml");
		f.deleteOnExit();
		// An engine with no host is used only to write a synth of 9 VCAs to the file.
		LantaNia_2 nine = new LantaNia_2(null);
		for (int i = 0; i < 9; i++) {
			nine.getSynth().getVca().add(new ILVCA("loaded_" + i));
		}
		nine.save_env(f.getPath());
		SwingUtilities.invokeAndWait(() -> {
			try {
				JList<?> list = (JList<?>) Fixtures.find(frame, k -> k instanceof JList);
				list.setSelectedIndex(0);
				frame.manager.getLantania().load_env(f.getPath());
				frame.refresh_VCAs();
				// A cell height above 0 at index 8 shows that the list now has a ninth row.
				assertTrue(list.getCellBounds(8, 8).height > 0);
				// The JWPanel and the JPanelMagique both edit the selected VCA 0: X through one
				// and ZoomX through the other. Both edits are then read back from the loaded VCA.
				edit((Container) Fixtures.find(frame, k -> k instanceof JWPanel), "X", "7");
				edit((Container) Fixtures.find(frame, k -> k instanceof JPanelMagique), "ZoomX", "5");
				ILVCA first = (ILVCA) frame.manager.getLantania().getSynth().getVca().get(0);
				assertEquals("loaded_0", first.getName());
				assertEquals(7, first.getX(), 0);
				assertEquals(5, first.getZoomX(), 0);
				// Loads a saved configuration into the shared engine again, so later tests do not
				// run on the 9 test VCAs.
				frame.manager.load_env("saves/FiltersandSynthConfig/Config_SYNTH_CorridorRobotStackPool_GarageHouse5_64BPM.xml");
				frame.refresh_VCAs();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void viewerOpensOnTheSameEngineAndShowsAgain() throws Exception {
		// Menu 1, item 0 opens the viewer. After the window is hidden, a second click shows the
		// same frame again rather than making a new one.
		JMenuItem viewer = frame.getJMenuBar().getMenu(1).getItem(0);
		SwingUtilities.invokeAndWait(viewer::doClick);
		JFrame opened = (JFrame) frame.manager.frame;
		assertTrue(opened.isShowing());
		// The viewer component held by the frame's manager is placed inside that window.
		assertSame(opened, SwingUtilities.getWindowAncestor(frame.manager));
		SwingUtilities.invokeAndWait(() -> {
			opened.setVisible(false);
			viewer.doClick();
		});
		assertSame(opened, frame.manager.frame);
		assertTrue(opened.isShowing());
		frame.manager.finished = true;
		opened.dispose();
	}

	@Test
	public void listPlaysTheSelectedVCAWhileEnterOrTheMouseIsDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JList<?> list = (JList<?>) Fixtures.find(frame, k -> k instanceof JList);
			VCABase v = frame.manager.getLantania().getSynth().getVca().get(2);
			list.setSelectedIndex(2);
			KeyEvent enter = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			Point row = list.indexToLocation(2);
			MouseEvent press = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, row.x, row.y, 1, false, MouseEvent.BUTTON1);
			// The listeners are called directly rather than through the event queue. Enter and a
			// button-1 press play the selected VCA 2 (depth 1), and their release stops it (depth
			// 0).
			for (KeyListener l : list.getKeyListeners()) {
				l.keyPressed(enter);
			}
			assertEquals(1, v.getDepth());
			for (KeyListener l : list.getKeyListeners()) {
				l.keyReleased(enter);
			}
			assertEquals(0, v.getDepth());
			for (MouseListener l : list.getMouseListeners()) {
				l.mousePressed(press);
			}
			assertEquals(1, v.getDepth());
			for (MouseListener l : list.getMouseListeners()) {
				l.mouseReleased(press);
			}
			assertEquals(0, v.getDepth());
			// No evolue runs here, so the value is still 1 after the release.
			assertEquals(1, v.getValue(), 0);
		});
	}

	@Test
	public void refreshPointsTheVCATableAtTheNewEngine() throws Exception {
		LantaNia_2 old = frame.manager.getLantania();
		// A fresh engine on the same host has no VCAs, so after refresh_VCAs the table shows 0
		// rows. The old engine is then put back for the other tests.
		frame.manager.setLantania(new LantaNia_2(frame.manager));
		frame.refresh_VCAs();
		assertEquals(0, table("VCAs").getRowCount());
		frame.manager.setLantania(old);
		frame.refresh_VCAs();
	}
}
