package WaxLibrary.Swing.Component;

import java.awt.Color;

/**
 * A colour kept as four plain ints (0..255), so that XStream files carry it field by field.
 */
public class JWColor {

	private int r;
	private int g;
	private int b;
	private int a;

	public JWColor(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public JWColor(Color c) {
		this(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
	}

	public Color getColor() {
		return new Color(r, g, b, a);
	}
}
