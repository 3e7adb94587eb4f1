/*
 * Builds a Swing editor panel from an ILVCA through ParseurAnnotations and drives its named
 * fields. It checks that each edit is written into the object and reported to the panel's
 * listeners with the VCA as source. It also checks that text which does not parse as the field's
 * type leaves the value alone and restores the field's text.
 */
package OBJ2GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import LantaNia.TARGET_DESTINATION;
import Main.ILVCA;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class ParseurAnnotationsTest {

	/**
	 * Searches depth-first and returns the first component with that name, or null.
	 */
	static Component find(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName())) {
				return k;
			}
			Component inner = find((Container) k, name);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	@Test
	public void vcaEditorWritesTheVCA() throws Exception {
		ILVCA vca = new ILVCA("x");
		JWPanel p = ParseurAnnotations.CreatePanelFromObject("VCA Editor", vca);
		List<Object> events = new ArrayList<Object>();
		p.addMyEventListener(e -> events.add(e.getSource()));

		JTextField x = (JTextField) find(p, "X");
		x.setText("2.5");
		x.postActionEvent();
		((JCheckBox) find(p, "learn")).doClick();
		((JComboBox<?>) find(p, "target_VCO")).setSelectedItem(TARGET_DESTINATION.ZOOM);

		assertEquals(2.5f, vca.getX(), 0);
		assertTrue(vca.isLearn());
		assertEquals(TARGET_DESTINATION.ZOOM, vca.getTarget_VCO());
		// Three edits give three events; the first names the edited VCA as its source.
		assertEquals(3, events.size());
		assertEquals(vca, events.get(0));
	}

	@Test
	public void unparsableTextLeavesTheField() throws Exception {
		ILVCA vca = new ILVCA("x");
		vca.setAnimationOffset(4);
		JWPanel p = ParseurAnnotations.CreatePanelFromObject("VCA Editor", vca);
		JTextField t = (JTextField) find(p, "animationOffset");
		// 1.5 is not an int, so animationOffset stays 4 and the field's text is set back to "4".
		t.setText("1.5");
		t.postActionEvent();

		assertEquals(4, vca.getAnimationOffset());
		assertEquals("4", t.getText());
	}
}
