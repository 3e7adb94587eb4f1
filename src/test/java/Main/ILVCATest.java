/*
 * Unit tests of a single ILVCA. They check how a controller value maps onto each target, and that
 * the VCO and VCA modulators scale only the parameter they target. They also cover colour mode
 * driven by the note, KeyFilter matching, and two small entry points.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import LantaNia.KeyFilter;
import LantaNia.TARGET_DESTINATION;

import WaxLibrary.Swing.Component.JWColor;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class ILVCATest {

	@Test
	public void controllerMapsEachTarget() {
		ILVCA v = new ILVCA("v");
		// Worked values: 64 gives amount 64/127. At 127, zoom is 4 on both axes, rotation -1440,
		// hue offset 360, and X and Y offsets 64. A target string outside the known ones changes
		// nothing, so the amount keeps 64/127.
		v.controlChange(TARGET_DESTINATION.AMOUNT, 64);
		assertEquals(64 / 127f, v.getAmount(), 0);
		v.controlChange(TARGET_DESTINATION.ZOOM, 127);
		assertEquals(4, v.getZoomX(), 0);
		assertEquals(4, v.getZoomY(), 0);
		v.controlChange(TARGET_DESTINATION.ROTATION, 127);
		assertEquals(-1440, v.getRotation(), 0.01);
		v.controlChange(TARGET_DESTINATION.HUEOFFSET, 127);
		assertEquals(360, v.getCOLORHUEOFFSET(), 0.01);
		v.controlChange(TARGET_DESTINATION.XOFFSET, 127);
		v.controlChange(TARGET_DESTINATION.YOFFSET, 127);
		assertEquals(64, v.getX(), 0);
		assertEquals(64, v.getY(), 0);
		v.controlChange("other", 127);
		assertEquals(64 / 127f, v.getAmount(), 0);
		// Controller 127 on DECAY closes the VCA at once after the release.
		v.controlChange(TARGET_DESTINATION.DECAY, 127);
		v.noteOn(1);
		v.noteOff();
		v.evolue();
		assertEquals(0, v.getValue(), 0);
	}

	@Test
	public void modulatorsScaleOnlyTheirTarget() {
		ILVCA v = new ILVCA("v");
		v.setX(10);
		v.setZoomX(2);
		v.setRotation(90);
		// With no modulator target set, the actual values equal the set ones: X 10 and zoom 2.
		v.evolue();
		assertEquals(10, v.getActualX(), 0);
		assertEquals(2, v.getActualZoomX(), 0);
		v.setTarget_VCO(TARGET_DESTINATION.XOFFSET);
		v.setTarget_VCA(TARGET_DESTINATION.ZOOM);
		// The modulator values are read once and used as factors. Actual X is X times the VCO
		// value, and actual zoom is zoom times the VCA value. Rotation stays 90 until the VCA
		// modulator targets it.
		float vco = v.getMOD_VCO().getValue();
		float vca = v.getMOD_VCA().getValue();
		assertEquals(10 * vco, v.getActualX(), 0.0001);
		assertEquals(2 * vca, v.getActualZoomX(), 0.0001);
		assertEquals(90, v.getActualRotation(), 0);
		v.setTarget_VCA(TARGET_DESTINATION.ROTATION);
		assertEquals(90 * vca, v.getActualRotation(), 0.0001);
		v.setY(20);
		v.setTarget_VCA(TARGET_DESTINATION.YOFFSET);
		assertEquals(20 * vca, v.getActualY(), 0.0001);
		// When both modulators target Y, their values multiply: 20 × vco × vca.
		v.setTarget_VCO(TARGET_DESTINATION.YOFFSET);
		assertEquals(20 * vco * vca, v.getActualY(), 0.0001);
	}

	@Test
	public void colourModeFollowsTheNote() {
		ILVCA v = new ILVCA("v");
		v.setCol(new JWColor(10, 20, 30, 255));
		v.noteOn(5);
		// With colour mode off, getCol returns the colour that was set. With colour mode on, the
		// colour becomes the hue 70/360 at full saturation and brightness, and the set colour is
		// ignored.
		assertEquals(new Color(10, 20, 30), v.getCol().getColor());
		v.setColorMode(true);
		v.setCOLORHUEOFFSET(20);
		assertEquals(new Color(Color.HSBtoRGB(70 / 360f, 1, 1)), v.getCol().getColor());
		assertEquals(CenterMode.CENTER, v.getCentrage());
	}

	@Test
	public void keyFilterTakesOnlyItsKeyCode() {
		KeyFilter f = new KeyFilter(KeyEvent.VK_A);
		Panel p = new Panel();
		// Only the key code counts: VK_A matches on a release with Shift and the char 'A', VK_B
		// does not match, and an object that is not a KeyEvent, such as a String, gives false.
		assertTrue(f.isFiltered(new KeyEvent(p, KeyEvent.KEY_RELEASED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_A, 'A')));
		assertFalse(f.isFiltered(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_B, 'b')));
		assertFalse(f.isFiltered("A"));
	}

	@Test
	public void smallEntryPointsRunAndReturn() throws Exception {
		Main.Test.main(new String[0]);
		EXRLoader.main(new String[0]);
		assertEquals(706.86, Main.Test.perimetre(15), 0.01);
	}
}
