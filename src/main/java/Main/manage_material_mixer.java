/*
 * Renders a shader-based blend of two looping material animations, weighted by a third mix-map
 * animation, and lets the keyboard and MIDI steer the blend. The constructor loads a synth
 * configuration through lantania and registers the applet as a MIDI receiver. setup creates the GL
 * context, compiles the shader and fills the texture tables. Each draw call then turns wall-clock
 * time into a frame index, binds the selected frames to texture units 0, 1 and 3, and draws one
 * quad. Key handlers and send change the selections, shader reload flag, fullscreen state and
 * mixfactor. Reloading textures is deferred through the askToReloadTexture frame countdown.
 */
package Main;

import MidiConfig.ConfigMIDIINPUT;

import LantaNia.LantaNia_2;

import OBJ2GUI.Annotations.GUI_CLASS;
import OBJ2GUI.Annotations.GUI_FIELD_TYPE;
import OBJ2GUI.ParseurAnnotations;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import fullscreen.SoftFullScreen;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JFrame;

import processing.core.PApplet;
import processing.opengl.PGraphicsOpenGL;

@GUI_CLASS(type=GUI_CLASS.Type.BoxLayout,BoxLayout_property=GUI_CLASS.Type_BoxLayout.Y)
public class manage_material_mixer extends PApplet implements KeyListener, Receiver{

	private static final long serialVersionUID = -6926166866307749093L;

	/**
	 * One array of frames per material slot; index_texture_1 and index_texture_2 choose the rows
	 * and index_anim chooses the frame.
	 */
	Texture texture_storage[][];
	private PGraphicsOpenGL pgl;
	private GL gl;
	/**
	 * Frame index shared by both draw paths and recomputed from the clock on every call, so its
	 * old value is never reused.
	 */
	long index_anim = 0;

	@GUI_FIELD_TYPE(type=GUI_FIELD_TYPE.Type.TEXTFIELD)
	int AmountBlur = 20;

	@GUI_FIELD_TYPE(type=GUI_FIELD_TYPE.Type.TEXTFIELD)
	float motionBlurFactor = 32;

	@GUI_FIELD_TYPE(type=GUI_FIELD_TYPE.Type.TEXTFIELD)
	float AnimationSpeed = 50;
	

	private GLSL glsl;
	/**
	 * Uniform locations for myTexture1 to myTexture15; draw only sets the first four.
	 */
	private int[] TexUnit;
	private int[] UniAmplitude;

	ArrayList<MAPPING_ENTRY> entries;
	/**
	 * Slot definitions read by loadTexturesSlotsDefinition; draw applies them later through
	 * loadTextureSlots.
	 */
	ArrayList<TextureStorage> texStorage;

	LantaNia_2 lantania = null;

	private SoftFullScreen fs;

	/**
	 * Five mix-map sequences, chosen with keys 1 to 5, so index_mixmap always points at a filled
	 * entry.
	 */
	private Texture[][] mixmap_txt_store;

	public static void main(String args[]) {

		JFrame frame = new JFrame("Material mixer - J. Doe 2010-2011");
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		try {

			PApplet embed = new manage_material_mixer();
														
			frame.add(embed);
			JFrame frame2 = ParseurAnnotations.CreateFrameFromObject("dudul", embed, null);
			
			frame2.setVisible(true);											

			// size() in setup changes defaultSize, so this loop polls every 5 ms until the applet
			// has its real size or has finished, and only then packs the frame to fit the 1300x900
			// surface.
			embed.init();
			// wait until applet confirms its frame size
			while (embed.defaultSize && !embed.finished) {
				try {
					Thread.sleep(5);
					// sleep a little so as not to waste resources
				} catch (Exception e) {
				}
			}
			frame.pack();
			frame.setVisible(true);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reuses the frame if one exists; otherwise builds one with HIDE_ON_CLOSE, so closing the
	 * window hides it instead of ending the program, and waits for the size exactly as main does.
	 */
	public JFrame createFrame() {
		if (frame != null) {
			frame.setVisible(true);
			return (JFrame) frame;
		}

		frame = new JFrame("IR - GLViewer");
		frame.setResizable(false);

		((JFrame) frame).setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.add(this);
		try {
			init();

			// wait until applet confirms its frame size
			while (defaultSize && !finished) {
				try {
					Thread.sleep(5);
					// sleep a little so as not to waste resources
				} catch (Exception e) {
				}
			}

			frame.pack();
			frame.setVisible(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (JFrame) frame;
	}

	/**
	 * Loads the default synth, then registers this applet as the MIDI receiver; a failure to open
	 * the input aborts construction.
	 */
	public manage_material_mixer() throws Exception {
		// lantania must exist before load_env, because load_env delegates to it.
		lantania = new LantaNia_2(this);
		load_env("saves/FiltersandSynthConfig/Config_SYNTH_CorridorRobotStackPool_GarageHouse5_64BPM.xml");
		Transmitter trans = ConfigMIDIINPUT.configTransmitter(null);
		trans.setReceiver(this);
	}

	
	
	
	/**
	 * Number of source images per sequence; with AddReverse the loaded arrays hold twice as many.
	 */
	int frames = 20;
	/**
	 * Starts at 0, so the first space tap measures from the epoch and prints a frequency near
	 * zero.
	 */
	private long last_time_tap;
	/**
	 * Asks GL for one texture name, returned through a one-element array.
	 */
	int genTexture(GL gl) {
		int[] tmp = new int[1];
		gl.glGenTextures(1, tmp, 0);
		return tmp[0];
	}

	/**
	 * Drawn first in draw at the origin and full scale, and only when non-null.
	 */
	Texture background;
	/**
	 * Set by the R key on the event thread and cleared in draw, so the shader is rebuilt where the
	 * GL context is current.
	 */
	private boolean reloadShader;
	
	
	public void setup() {
		// size with OPENGL has to come first; pgl and gl are valid only after it.
		size(1300, 900, OPENGL);
		pgl = (PGraphicsOpenGL) g;
		gl = pgl.gl;

		fs = new SoftFullScreen(this);

		background(0);
		 
		IntBuffer max = IntBuffer.allocate(1);
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_UNITS, max);
		System.err.println("Max fixed-function texture unit = " + max.get());
		// get() advanced the buffer position, so rewind lets the next query write and read at
		// index 0 again.
		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max vertex texture unit = " + max.get());
		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max fragment texture unit = " + max.get());
		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max GL texture unit = " + max.get());
		max.rewind();
		init_shader();
		try {
			// Forty material slots are allocated, but only the first four are filled at startup;
			// nothing is drawn while a key selects an empty slot.
			texture_storage = new Texture[40][];

			mixmap_txt_store = new Texture[5][];
			
			// Slot 1 for the second material, so two different materials are shown from the start.
			index_mixmap = 0;
			index_texture_1 = 0;
			index_texture_2 = 1;
			
			
			frames = 20;
			// Offset 1 with reversal loads images 1 to 20 and then 20 back to 1, giving a 40-frame
			// ping-pong loop.
			texture_storage[0] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\MAT_GLASSBLUE\\cham_arm.xml_Camera_%04d.bmp", frames, 1,true);
			texture_storage[1] = loadNonAnim(
					"D:\\Projets\\chameleon\\ANIMATED\\MAT_METAL\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			texture_storage[2] = loadNonAnim(
					"D:\\Projets\\chameleon\\ANIMATED\\MAT_SKIN1\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			texture_storage[3] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\MAT_WOOD\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);

			
			
			mixmap_txt_store[0] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\CLIPS\\KAME\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			mixmap_txt_store[1] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\CLIPS\\GRADIENT\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			mixmap_txt_store[2] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\CLIPS\\3D_SQUARE\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			mixmap_txt_store[3] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\CLIPS\\SQUARE\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
			mixmap_txt_store[4] = loadNonAnim("D:\\Projets\\chameleon\\ANIMATED\\CLIPS\\CLOUDS\\cham_arm.xml_Camera_%04d.bmp", frames,1,true);
		} catch (GLException e) {
			e.printStackTrace();
			System.exit(-1);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}

		frameRate(60);
	}

	/**
	 * Frees every slot, then fills slot i from entry i using the two-argument loader (files 0 to
	 * nbr-1, no reversal). Slots past the list stay empty, and more than 40 entries overflow
	 * texture_storage.
	 */
	private void loadTextureSlots(ArrayList<TextureStorage> texStorage) throws GLException, IOException {
		freeTextureSlots();
		for (int i = 0; i < texStorage.size(); i++) {
			TextureStorage ts = texStorage.get(i);
			System.err.println("Load TS::" + ts);

			texture_storage[i] = loadNonAnim(ts.filename, ts.nbr);
		}
	}

	/**
	 * Disposes each GL texture and nulls each reference, so a freed slot reads as empty to the
	 * null check in nouveauCodeAffichage.
	 */
	private void freeTextureSlots() {
		for (int i = 0; i < texture_storage.length; i++) {
			if (texture_storage[i] != null) {
				for (int j = 0; j < texture_storage[i].length; j++) {
					texture_storage[i][j].dispose();
					texture_storage[i][j] = null;
				}
				texture_storage[i] = null;
			}
		}
	}

	/**
	 * Each call builds a new GLSL program on g and looks up every uniform location again, which is
	 * why a reload from the R key refreshes TexUnit and UniAmplitude too.
	 */
	private void init_shader() {
		glsl = new GLSL(g);
		glsl.loadVertexShader("shader/MatMix.vert", this);
		glsl.loadFragmentShader("shader/MatMix.frag", this);
		glsl.useShaders();

		TexUnit = new int[15];
		TexUnit[0] = glsl.getUniformLocation("myTexture1");
		TexUnit[1] = glsl.getUniformLocation("myTexture2");
		TexUnit[2] = glsl.getUniformLocation("myTexture3");
		TexUnit[3] = glsl.getUniformLocation("myTexture4");
		TexUnit[4] = glsl.getUniformLocation("myTexture5");
		TexUnit[5] = glsl.getUniformLocation("myTexture6");
		TexUnit[6] = glsl.getUniformLocation("myTexture7");
		TexUnit[7] = glsl.getUniformLocation("myTexture8");
		TexUnit[8] = glsl.getUniformLocation("myTexture9");
		TexUnit[9] = glsl.getUniformLocation("myTexture10");
		TexUnit[10] = glsl.getUniformLocation("myTexture11");
		TexUnit[11] = glsl.getUniformLocation("myTexture12");
		TexUnit[12] = glsl.getUniformLocation("myTexture13");
		TexUnit[13] = glsl.getUniformLocation("myTexture14");
		TexUnit[14] = glsl.getUniformLocation("myTexture15");

		UniAmplitude = new int[15];
		UniAmplitude[0] = glsl.getUniformLocation("myAmp1");
		UniAmplitude[1] = glsl.getUniformLocation("myAmp2");
		UniAmplitude[2] = glsl.getUniformLocation("myAmp3");
		UniAmplitude[3] = glsl.getUniformLocation("myAmp4");
		UniAmplitude[4] = glsl.getUniformLocation("myAmp5");
		UniAmplitude[5] = glsl.getUniformLocation("myAmp6");
		UniAmplitude[6] = glsl.getUniformLocation("myAmp7");
		UniAmplitude[7] = glsl.getUniformLocation("myAmp8");
		UniAmplitude[8] = glsl.getUniformLocation("myAmp9");
		UniAmplitude[9] = glsl.getUniformLocation("myAmp10");
		UniAmplitude[10] = glsl.getUniformLocation("myAmp11");
		UniAmplitude[11] = glsl.getUniformLocation("myAmp12");
		UniAmplitude[12] = glsl.getUniformLocation("myAmp13");
		UniAmplitude[13] = glsl.getUniformLocation("myAmp14");
		UniAmplitude[14] = glsl.getUniformLocation("myAmp15");
	}

	/**
	 * Shorthand for offset 0 with no reversed half.
	 */
	private Texture[] loadNonAnim(String filemask, int nombre) throws GLException, IOException {
		return loadNonAnim(filemask,nombre,0,false);
	}
	
	/**
	 * The frame number i+animoffset fills filemask, e.g. "%04d" with i=0 and offset 1 gives 0001.
	 * With AddReverse and nombre 20, entries 0-19 hold images 1-20 and entries 20-39 hold 20 down
	 * to 1, so the turning frame appears twice in a row. The second argument of newTexture
	 * requests mipmaps.
	 */
	private Texture[] loadNonAnim(String filemask, int nombre,int animoffset,boolean AddReverse) throws GLException, IOException {
		Texture[] texture = null;
		if (!AddReverse) {
			texture = new Texture[nombre];
			for (int i = 0; i < texture.length; i++) {
				texture[i] = TextureIO.newTexture(
						new File(String.format(filemask, i + animoffset)), true);
				System.err.println(String.format(i + "/" + texture.length + " - " + String.format(filemask, i + animoffset)));
			}
			return texture;
		}
		
		// Twice the source count: the forward run followed by the backward run.
		texture = new Texture[nombre*2];
		
		for (int i = 0; i < nombre; i++) {
			texture[i] = TextureIO.newTexture(
					new File(String.format(filemask, i+animoffset)), true);
			System.err.println(String.format(i + "/" + texture.length + " - " + String.format(filemask, i+animoffset)));
		}
		
		// second half plays the frames backwards
		for (int i = 0; i < nombre; i++) {
			texture[nombre+i] = TextureIO.newTexture(
					new File(String.format(filemask, nombre-1-i+animoffset)), true);
			System.err.println(String.format(i + "/" + texture.length + " - " + String.format(filemask, nombre-1-i+animoffset)));
		}

		return texture;
	}


	/**
	 * Builds an anim_len by NombreImage grid in which entry [i][j] is loaded from strdir/<prefix
	 * j><i as four digits>.png.
	 */
	private Texture[][] loadAnim(String strdir, int anim_len, int NombreImage)
			throws GLException, IOException {
		File dir = new File(strdir);
		dir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.getAbsolutePath().endsWith("png")) {
					return true;
				}
				return false;
			}
		});
		Texture[][] texture = new Texture[anim_len][NombreImage];
		// One letter prefix per image layer, so NombreImage can be at most 18.
		String[] prefix = new String[] { "A_", "B_", "C_", "D_", "E_", "F_", "G_", "H_", "I_", "J_", "K_", "L_", "M_", "N_", "O_", "P_", "Q_", "R_" };
		
		for (int i = 0; i < anim_len; i++) {
			for (int j = 0; j < NombreImage;j++) {
				String file = strdir + "/"
						+ prefix[j]
						+ String.format("%04d", i)
						+ ".png";
				texture[i][j] = TextureIO.newTexture(new File(file), true);
			}
				
			System.err.println(i + "/" + anim_len);
			System.err.println(i + "/" + anim_len);
		}
		return texture;
	}

	
	/**
	 * Order per frame: optional shader rebuild, clear, orthographic projection, optional
	 * background, shader quad, texturing switched off on units 0-3, then the pending texture
	 * reload after endGL.
	 */
	public void draw() {
		PGraphicsOpenGL pgl = (PGraphicsOpenGL) g; // cast to PGraphicsOpenGL
													// so we have access to a
													// GL context
		GL gl = pgl.beginGL(); // always use the GL object returned by beginGL

		if (reloadShader) {
			this.init_shader();
			reloadShader = false;
		}
		
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT); // Clear
																		// color
																		// and
																		// depth
																		// buffers

		gl.glLoadIdentity();
		background(0);
		ortho();
		
		gl.glActiveTexture(GL.GL_TEXTURE0);
		if (background != null)
		drawImg(gl, 255, new Color(255,255,255), background, 0, 0, 1,1,0, CenterMode.LOWER_LEFT);
		// Keeps the value below 2^24, so the float division in nouveauCodeAffichage stays exact to
		// the millisecond.
		long time = System.currentTimeMillis() % 16000000;
		nouveauCodeAffichage(gl,time);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glActiveTexture(GL.GL_TEXTURE1);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glActiveTexture(GL.GL_TEXTURE2);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glActiveTexture(GL.GL_TEXTURE3);
		gl.glDisable(GL.GL_TEXTURE_2D);
		pgl.endGL();

		// Post-decrement: the reload runs on the frame where the counter was 1. For example, 120
		// set by B or N fires about 2 seconds later at 60 fps. When texStorage is null the counter
		// keeps falling below zero.
		if (askToReloadTexture-- == 1 && texStorage != null) {
			try {
				this.loadTextureSlots(this.texStorage);
			} catch (GLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			askToReloadTexture = 0;
		}
	}

	private void nouveauCodeAffichage(GL gl2,long time) {
		int motionBlur = 1;
		float WarpSpeed = 1;
		

		// With time 1000, motionBlurFactor 32 and AnimationSpeed 50: (32 + 1000) / 50 = 20.64,
		// truncated to 20.
		index_anim = (long) (((motionBlur * motionBlurFactor + time / WarpSpeed) / (AnimationSpeed)));
		
			// Wrapped by slot 0's length, so every selected slot is indexed within that range.
			index_anim = index_anim % texture_storage[0].length;
			// An empty selected slot skips the whole frame before the shader starts.
			if (texture_storage[index_texture_1] == null || texture_storage[index_texture_2] == null)
				return;
			glsl.startShader();
			{
				int texW = 0;
				int texH = 0;

				Texture currTextureMat1 = texture_storage[index_texture_1][(int)index_anim];
				Texture currTextureMat2 = texture_storage[index_texture_2][(int)index_anim];
				// Stays null, so the unit-2 branches below are skipped and unit 2 gets no texture.
				Texture currTextureClip = null;
				Texture currTextureMix = mixmap_txt_store[index_mixmap][(int)index_anim];

				// The quad takes material 1's pixel size and is placed at the origin of the
				// orthographic view.
				texW = currTextureMat1.getWidth();
				texH = currTextureMat1.getHeight();
				
				gl.glActiveTexture(GL.GL_TEXTURE0);
				currTextureMat1.bind();
				currTextureMat1.enable();

				gl.glActiveTexture(GL.GL_TEXTURE1);
				currTextureMat2.bind();
				currTextureMat2.enable();
				

				if (currTextureClip != null) {
					gl.glActiveTexture(GL.GL_TEXTURE2);
					currTextureClip.bind();
					currTextureClip.enable();
				}
			
				gl.glActiveTexture(GL.GL_TEXTURE3);
				currTextureMix.bind();
				currTextureMix.enable();
				
				// Points samplers myTexture1-4 at units 0-3.
				gl.glUniform1i(TexUnit[0], 0);
				gl.glUniform1i(TexUnit[1], 1);
				gl.glUniform1i(TexUnit[2], 2);
				gl.glUniform1i(TexUnit[3], 3);
				
				
				
				// myAmp1 carries the MIDI-driven weight, 0 to 2; the other three amplitudes stay
				// at 1.
				gl.glUniform1f(UniAmplitude[0], mixfactor);
				gl.glUniform1f(UniAmplitude[1], 1);
				gl.glUniform1f(UniAmplitude[2], 1);
				gl.glUniform1f(UniAmplitude[3], 1);

				gl.glColor4f(1, 1, 1, 1);

				// t is 1 at y=0 and 0 at y=texH, so the image is flipped vertically relative to
				// vertex y.
				gl.glBegin(GL.GL_QUADS);
				{
					// front
					gl.glTexCoord2f(0f, 1f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 1f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 0f, 1f);
					gl.glVertex2f(0, 0);

					gl.glTexCoord2f(1f, 1f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 1f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 1f, 1f);
					gl.glVertex2f(texW, 0);

					gl.glTexCoord2f(1f, 0f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 0f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 1f, 0f);
					gl.glVertex2f(texW, texH);

					gl.glTexCoord2f(0f, 0f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 0f);
					gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 0f, 0f);
					gl.glVertex2f(0, texH);
				}
				gl.glEnd();
				// GL.GL_QUADS

				currTextureMat1.disable();
				currTextureMat2.disable();
				currTextureMix.disable();
				
				if (currTextureClip != null)
					currTextureClip.disable();
				

			}
			glsl.endShader();
		}
	
	@SuppressWarnings("unused")
	private void ancienCodeAffichage(GL gl) {
		long time = System.currentTimeMillis();
		gl.glPushMatrix();
		gl.glTranslatef(getWidth() / 2, getHeight() / 2, 0f);
		draw1(gl, time, texture_storage[0]);
		gl.glPopMatrix();
	}

	/**
	 * Returns on a null or empty array. It writes 1 to AmountBlur and 16 to AnimationSpeed,
	 * replacing any GUI values each time it runs.
	 */
	public void draw1(GL gl, long timeGeneral, Texture[] texture) {
		if (texture == null)
			return;
		if (texture.length == 0)
			return;

		AmountBlur = 1;
		AnimationSpeed = 16;

		for (int motionBlur = 0; motionBlur < AmountBlur; motionBlur++) {
			float WarpSpeed = 1f;

			// The frame advances every 80 ms (16 × 5); for example, time 800 with motionBlur 0
			// gives index 10.
			index_anim = (long) (((motionBlur * motionBlurFactor + timeGeneral
					/ WarpSpeed) / (AnimationSpeed * 5f)));

			if (index_anim < 0)
				index_anim = 0;

			float alpha = 1;
			// new Color(1) has red 0, green 0 and blue 1, so the quad is tinted nearly black.
			Color col = new Color(1);

			if (alpha != 0) {
				Texture currTexture = texture[(int) (index_anim % texture.length)];
				drawImg(gl, alpha, col, currTexture, 0, 0, 1, 1, 0,CenterMode.CENTER);
			}
		}
	}

	/**
	 * Scales the texture size by sX and sY and truncates to int. CENTER shifts by half that size
	 * (integer halves, e.g. 101 gives 50), so rotation turns about the image centre. LOWER_LEFT
	 * anchors the corner at (x, y). Alpha is divided by 127, so 255 from draw gives about 2.0,
	 * which GL clamps to 1.
	 */
	private void drawImg(GL gl, float alpha, Color col, Texture currTexture, float x,
			float y, float sX, float sY, float rotation,CenterMode centrage) {
		int texW = (int) (currTexture.getWidth() * sX);
		int texH = (int) (currTexture.getHeight() * sY);
		currTexture.bind();
		currTexture.enable();

		float dx = 0;
		float dy = 0;
		
		if (centrage==CenterMode.CENTER) {
			dx = texW / 2;
			dy = texH / 2;
		}
		
		gl.glPushMatrix();
		gl.glTranslated(x, y, 0);
		gl.glRotated(rotation, 0, 0, 1);
		gl.glTranslated(-dx, -dy, 0);

		gl.glColor4f(col.getRed() / 255f, col.getGreen() / 255f,
				col.getBlue() / 255f, alpha / 127f);

		gl.glBegin(GL.GL_QUADS);
		{

			// front
			gl.glTexCoord3f(0f, 1f, 0f);
			gl.glVertex2f(0, 0);

			gl.glTexCoord3f(1f, 1f, 0f);
			gl.glVertex2f(texW, 0);

			gl.glTexCoord3f(1f, 0f, 0f);
			gl.glVertex2f(texW, texH);

			gl.glTexCoord3f(0f, 0f, 0f);
			gl.glVertex2f(0, texH);
		}
		gl.glEnd();
		// GL.GL_QUADS
		gl.glPopMatrix();
		currTexture.disable();
	}

	

	@Override
	public void keyReleased(KeyEvent e) {
		// V ends all notes. S saves the synth config, and because the S press has already set
		// index_texture_2 to 1, both effects happen.
		super.keyReleased();
		if (e.getKeyCode() == KeyEvent.VK_V) {
			noteOffAll();
		}
		if (e.getKeyCode() == KeyEvent.VK_S)
			try {
				save_env("Config_SYNTH_1.xml");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	}

	void save_env(String filename) throws IOException {
		lantania.save_env(filename);
	}

	private void load_env(String filename) throws IOException {
		lantania.load_env(filename);
	}

	private int index_mixmap;
	private int index_texture_1;
	private int index_texture_2;
	

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed();

		if (e.getKeyCode() == KeyEvent.VK_1)
			index_mixmap = 0;
		if (e.getKeyCode() == KeyEvent.VK_2)
			index_mixmap = 1;
		if (e.getKeyCode() == KeyEvent.VK_3)
			index_mixmap = 2;
		if (e.getKeyCode() == KeyEvent.VK_4)
			index_mixmap = 3;
		if (e.getKeyCode() == KeyEvent.VK_5)
			index_mixmap = 4;
		
		if (e.getKeyCode() == KeyEvent.VK_A)
			index_texture_1= 0;
		if (e.getKeyCode() == KeyEvent.VK_Z)
			index_texture_1 = 1;
		if (e.getKeyCode() == KeyEvent.VK_E)
			index_texture_1 = 2;
		if (e.getKeyCode() == KeyEvent.VK_R)
			index_texture_1 = 3;
		if (e.getKeyCode() == KeyEvent.VK_T)
			index_texture_1 = 4;
		if (e.getKeyCode() == KeyEvent.VK_Y)
			index_texture_1 = 5;
		if (e.getKeyCode() == KeyEvent.VK_U)
			index_texture_1 = 6;
		if (e.getKeyCode() == KeyEvent.VK_I)
			index_texture_1 = 7;
		if (e.getKeyCode() == KeyEvent.VK_O)
			index_texture_1 = 8;
		if (e.getKeyCode() == KeyEvent.VK_P)
			index_texture_1 = 9;
		
		
		if (e.getKeyCode() == KeyEvent.VK_Q)
			index_texture_2= 0;
		if (e.getKeyCode() == KeyEvent.VK_S)
			index_texture_2 = 1;
		if (e.getKeyCode() == KeyEvent.VK_D)
			index_texture_2 = 2;
		if (e.getKeyCode() == KeyEvent.VK_F)
			index_texture_2 = 3;
		if (e.getKeyCode() == KeyEvent.VK_G)
			index_texture_2 = 4;
		if (e.getKeyCode() == KeyEvent.VK_H)
			index_texture_2 = 5;
		if (e.getKeyCode() == KeyEvent.VK_J)
			index_texture_2 = 6;
		if (e.getKeyCode() == KeyEvent.VK_K)
			index_texture_2 = 7;
		if (e.getKeyCode() == KeyEvent.VK_L)
			index_texture_2 = 8;
		if (e.getKeyCode() == KeyEvent.VK_M)
			index_texture_2 = 9;
		

		// Changing the display mode also schedules a texture reload 120 frames later.
		if (e.getKeyCode() == KeyEvent.VK_B) {
			fs.enter();
			askToReloadTexture = 120;
		}
		
		if (e.getKeyCode() == KeyEvent.VK_R) {
			reloadShader = true;
		}
		if (e.getKeyCode() == KeyEvent.VK_N) {
			fs.leave();
			askToReloadTexture = 120;
		}
		if (e.getKeyCode() == KeyEvent.VK_V) {
			noteOnAll();
		}
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			long curr = System.currentTimeMillis();

			long elapsed = (curr - last_time_tap);

			// Taps 500 ms apart print 2.0. Two taps in the same millisecond divide by zero and
			// print Infinity.
			float freq = 1000f / elapsed;

			System.err.println("Freq = " + freq);

			
			last_time_tap = curr;

		}
	}

	private void noteOnAll() {
		lantania.AllNoteOn();
	}

	private void noteOffAll() {
		lantania.AllNoteOff();

	}

	/**
	 * Refuses to save before any definitions have been loaded.
	 */
	public void saveTexturesSlotsDefinition(String filename) throws Exception {
		if (texStorage == null) {
			throw new Exception("No texture storage defined");
		}

		saveTexturesSlotsDefinition(this.texStorage, filename);
	}

	/**
	 * Serializes the list as XML, overwriting the file; the stream is closed even when writing
	 * fails.
	 */
	public void saveTexturesSlotsDefinition(ArrayList<TextureStorage> texStorage,String filename)
			throws IOException {
		File f = new File(filename);
		FileOutputStream fos = new FileOutputStream(f);
		XStream xstream = new XStream(new DomDriver());

		xstream.autodetectAnnotations(true);
		try {
			xstream.toXML(texStorage, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	
	@SuppressWarnings("unchecked")
	public void loadTexturesSlotsDefinition(String filename) throws IOException {
		File f = new File(filename);
		FileInputStream fis = new FileInputStream(f);
		XStream xstream = new XStream(new DomDriver());

		xstream.autodetectAnnotations(true);
		// Deserialization permits the types of this class's package and its subpackages.
		xstream.allowTypesByWildcard(new String[] { manage_material_mixer.class.getPackage().getName() + ".**" });
		try {
			texStorage = (ArrayList<TextureStorage>) xstream.fromXML(fis);
		} finally {
			fis.close();
		}
		// Defers loading the new slots by 40 frames, so the GL work happens inside draw.
		askToReloadTexture = 40;
	}

	/**
	 * Frame countdown for deferred texture reloads, decremented once per draw call.
	 */
	private long askToReloadTexture;

	@SuppressWarnings("unchecked")
	public void loadtextureandmapping(String filename) throws IOException {
		File f = new File(filename);
		FileInputStream fis = new FileInputStream(f);
		XStream xstream = new XStream(new DomDriver());
		
		

		xstream.autodetectAnnotations(true);
		xstream.allowTypesByWildcard(new String[] { manage_material_mixer.class.getPackage().getName() + ".**" });
		try {
			entries = (ArrayList<MAPPING_ENTRY>) xstream.fromXML(fis);
		} finally {
			fis.close();
		}
	}

	public void savetextureandmapping(String filename) throws IOException {
		File f = new File(filename);
		FileOutputStream fos = new FileOutputStream(f);
		XStream xstream = new XStream(new DomDriver());

		xstream.autodetectAnnotations(true);
		try {
			xstream.toXML(entries, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	public int getAmountBlur() {
		return AmountBlur;
	}

	public void setAmountBlur(int amountBlur) {
		AmountBlur = amountBlur;
	}

	public float getMotionBlurFactor() {
		return motionBlurFactor;
	}

	public void setMotionBlurFactor(float motionBlurFactor) {
		this.motionBlurFactor = motionBlurFactor;
	}

	public float getAnimationSpeed() {
		return AnimationSpeed;
	}

	public void setAnimationSpeed(float animationSpeed) {
		AnimationSpeed = animationSpeed;
	}
	/**
	 * Shader blend weight; it stays 0 until the first control-change message arrives.
	 */
	private float mixfactor = 0;
	public void close() {
		
		
	}

	@Override
	public void send(MidiMessage message, long timeStamp) {
		if (!(message instanceof ShortMessage))
			return;
		ShortMessage sm = (ShortMessage) message;
		// Only control-change messages alter state; all other messages are ignored.
		if (sm.getCommand() == ShortMessage.CONTROL_CHANGE) {

			float number = sm.getData1();
			float value = sm.getData2();

			System.err.println("Data 1 = " + number);

			System.err.println("Data 2 = " + value);
			
			// Any controller number drives the weight: value 0 gives 0, 64 gives about 1.008 and
			// 127 gives 2.
			mixfactor = (value/127f)*2f;
		}
		
	}
}
