/*
 * Tests the panel generated for a selection of ILVCA objects. Each editor in the panel is named
 * after its property. A field shows a value only when every selected object agrees on it, and an
 * edit is written to all of them. An empty selection gives a panel with no components.
 */
package GuiGenerator;

import static org.junit.Assert.assertEquals;

import Main.CenterMode;
import Main.ILVCA;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class JPanelMagiqueTest {

	/**
	 * Looks only at the panel's direct children, by component name such as "X" or "ZoomX", and
	 * returns null when none matches.
	 */
	static Component find(JPanelMagique p, String name) {
		for (Component k : p.getComponents()) {
			if (name.equals(k.getName())) {
				return k;
			}
		}
		return null;
	}

	@Test
	public void editsEverySelectedVCA() throws Exception {
		ILVCA a = new ILVCA("a");
		ILVCA b = new ILVCA("b");
		a.setX(1);
		List<ILVCA> selection = Arrays.asList(a, b);
		JPanelMagique p = JPanelMagique.GenerateJPanelFromSelectionAndBindings(selection, null, null);
		JTextField x = (JTextField) find(p, "X");
		// The two X differ, so nothing is shown; both zoom at 1 agree.
		assertEquals("", x.getText());
		assertEquals("1.0", ((JTextField) find(p, "ZoomX")).getText());

		x.setText("3");
		// postActionEvent fires the field's action listeners as Enter would. The asserts below
		// rely on this to commit "3" to both a and b; the combo takes effect through its selection
		// alone.
		x.postActionEvent();
		((JComboBox<?>) find(p, "Centrage")).setSelectedItem(CenterMode.LOWER_LEFT);

		assertEquals(3f, a.getX(), 0);
		assertEquals(3f, b.getX(), 0);
		assertEquals(CenterMode.LOWER_LEFT, a.getCentrage());
		assertEquals(CenterMode.LOWER_LEFT, b.getCentrage());
	}

	@Test
	public void emptySelectionGivesEmptyPanel() throws Exception {
		JPanelMagique p = JPanelMagique.GenerateJPanelFromSelectionAndBindings(Collections.emptyList(), null, null);
		assertEquals(0, p.getComponentCount());
	}
}
