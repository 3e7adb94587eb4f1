// Stand-in for the Processing 1.x sketch host: a Panel that runs setup() once, then draw() at the
// frame rate on its "Animation Thread", and hands its own key events to the sketch.
package processing.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import processing.opengl.PGraphicsOpenGL;

public class PApplet extends Panel implements PConstants, KeyListener {

	private static final long serialVersionUID = 1L;

	public Frame frame;
	public PGraphics g;
	// Cleared by size(); callers wait on it before pack().
	public volatile boolean defaultSize = true;
	// Set when the animation thread has ended.
	public volatile boolean finished;
	private volatile float frameRate = 60;
	private Thread thread;

	public synchronized void init() {
		if (thread != null) {
			return;
		}
		setFocusable(true);
		addKeyListener(this);
		thread = new Thread(this::run, "Animation Thread");
		thread.start();
	}

	private void run() {
		try {
			setup();
			while (!finished) {
				long start = System.nanoTime();
				draw();
				long wait = (long) (1e9 / frameRate) - (System.nanoTime() - start);
				if (wait > 0) {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				}
			}
		} catch (Throwable t) {
			// As in Processing, an exception out of setup() or draw() stops the sketch.
			t.printStackTrace();
		}
		finished = true;
	}

	public void setup() {
	}

	public void draw() {
	}

	public void size(int width, int height, String renderer) {
		if (!(g instanceof PGraphicsOpenGL)) {
			g = new PGraphicsOpenGL();
		}
		setPreferredSize(new Dimension(width, height));
		defaultSize = false;
	}

	public void background(int gray) {
		Color color = new Color(gray, gray, gray);
		if (!color.equals(getBackground())) {
			setBackground(color);
		}
	}

	public void ortho() {
	}

	public void frameRate(float fps) {
		frameRate = fps;
	}

	/**
	 * The file's lines, its path taken from the working folder; null, with a message on standard
	 * error, when it can't be read.
	 */
	public String[] loadStrings(String filename) {
		try (BufferedReader reader = new BufferedReader(new FileReader(filename, StandardCharsets.UTF_8))) {
			return reader.lines().toArray(String[]::new);
		} catch (IOException | UncheckedIOException e) {
			System.err.println("loadStrings(\"" + filename + "\"): " + e);
			return null;
		}
	}

	public void keyPressed() {
	}

	public void keyReleased() {
	}

	public void keyPressed(KeyEvent e) {
		keyPressed();
	}

	public void keyReleased(KeyEvent e) {
		keyReleased();
	}

	public void keyTyped(KeyEvent e) {
	}
}
