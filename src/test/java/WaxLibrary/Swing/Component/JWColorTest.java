package WaxLibrary.Swing.Component;

import static org.junit.Assert.assertEquals;

import LantaNia.LantaNia_2;
import Main.ILVCA;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class JWColorTest {

	@Test
	public void colourSurvivesSaveAndLoad() throws Exception {
		LantaNia_2 engine = new LantaNia_2(null);
		ILVCA vca = new ILVCA("x");
		vca.setBasecol(new JWColor(10, 20, 30, 40));
		engine.getSynth().getVca().add(vca);
		File f = File.createTempFile("synth", ".xml");
		f.deleteOnExit();
		engine.save_env(f.getPath());
		engine.load_env(f.getPath());

		ILVCA loaded = (ILVCA) engine.getSynth().getVca().get(0);
		assertEquals(new Color(10, 20, 30, 40), loaded.getBasecol().getColor());
	}
}
