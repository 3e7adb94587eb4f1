// Stand-in for JOGL 1's TextureIO: reads the image with ImageIO for its size; no GL texture
// is made.
package com.sun.opengl.util.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

public class TextureIO {

	public static Texture newTexture(File file, boolean mipmap) throws IOException {
		if (!file.canRead()) {
			throw new FileNotFoundException(file.getPath());
		}
		// ImageIO.read answers null on a format it can't read.
		BufferedImage image = ImageIO.read(file);
		if (image == null) {
			throw new IOException("Unreadable image: " + file);
		}
		return new Texture(image.getWidth(), image.getHeight());
	}
}
