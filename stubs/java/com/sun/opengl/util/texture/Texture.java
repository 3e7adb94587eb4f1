// Stand-in for JOGL 1's Texture: it keeps the image's size; binding and enabling do nothing,
// as the stand-in GL draws nothing.
package com.sun.opengl.util.texture;

public class Texture {

	private final int width;
	private final int height;

	Texture(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void bind() {
	}

	public void enable() {
	}

	public void disable() {
	}

	public void dispose() {
	}
}
