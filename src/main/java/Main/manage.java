/*
 * Displays layered, animated image sequences in a Processing OpenGL applet. Each frame, draw
 * advances the LantaNia_2 instance, then for every mapping entry draws its loaded texture slot
 * once per VCA in the entry's range, with position, zoom, rotation, colour and alpha taken from
 * that VCA. Slot and mapping definitions come from XStream XML files; slot textures are built
 * inside draw once askToReloadTexture counts down, so setup must have allocated texture_storage
 * first. Keys go to LantaNia_2 and switch soft full screen, while MIDI controllers set
 * AnimationSpeed and AmountBlur, which decide the frame shown and the number of passes.
 */
package Main;

import LantaNia.LantaNia_2;

import OBJ2GUI.Annotations.GUI_CLASS;
import OBJ2GUI.Annotations.GUI_FIELD_TYPE;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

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
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.JFrame;

import processing.core.PApplet;
import processing.opengl.PGraphicsOpenGL;

@GUI_CLASS(type = GUI_CLASS.Type.BoxLayout, BoxLayout_property = GUI_CLASS.Type_BoxLayout.Y)
public class manage extends PApplet implements KeyListener, Receiver {

	private static final long serialVersionUID = -6926166866307749093L;
	private LantaNia_2 lantania = null;
	/**
	 * One row per texture slot, indexed by MAPPING_ENTRY.texture_slot, each holding that slot's
	 * frames in order; setup allocates 40 empty rows, and a null row means the slot is not loaded
	 * and is skipped when drawing.
	 */
	Texture[][] texture_storage;

	/**
	 * Frames drawn first each frame, under the mapping entries and before the origin moves to the
	 * window centre, using VCA 0; nothing is drawn while it or its first row is null.
	 */
	Texture[][] back;
	private PGraphicsOpenGL pgl;
	private GL gl;

	/**
	 * Number of passes draw1 makes over each VCA range per frame; under additive blending each
	 * pass adds its image again, shifted in time by motionBlurFactor.
	 */
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
	int AmountBlur = 1;

	/**
	 * Timer offset added per blur pass before the division in draw1, so pass k samples k times
	 * this value later in the animation.
	 */
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
	float motionBlurFactor = 32.0f;

	/**
	 * Divisor for the VCA timer in draw1, where it is multiplied by 5: a larger value steps frames
	 * more slowly, e.g. 16 gives one frame per 80 timer units.
	 */
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
	float AnimationSpeed = 16;
	private GLSL glsl;
	/**
	 * Uniform locations for myTexture1 to myTexture15, index i holding the name numbered i+1;
	 * UniAmplitude does the same for myAmp1 to myAmp15.
	 */
	private int[] TexUnit;
	private int[] UniAmplitude;
	/**
	 * Mapping entries read by loadtextureandmapping; each picks a texture slot, a VCA range and a
	 * draw mode, and they are drawn in list order.
	 */
	ArrayList<MAPPING_ENTRY> entries;
	/**
	 * Slot definitions from loadTexturesSlotsDefinition; entry i becomes row i of texture_storage
	 * when the deferred reload runs, and the list stays null until a definition is read.
	 */
	ArrayList<TextureStorage> texStorage;
	private SoftFullScreen fs;
	// frames left before the texture slots are reloaded
	private long askToReloadTexture;
	/**
	 * Frame index shared by the draw methods; it is rewritten for every VCA and blur pass, so it
	 * only has meaning inside one iteration.
	 */
	private long index_anim;

	/**
	 * Builds the standalone window: the applet is embedded and started first, then the slot
	 * definition is read and LantaNia_2 is asked for its other frame.
	 */
	public static void main(final String[] args) {
		JFrame frame = new JFrame("ImpressiveRelighter - Morel P. 2010-2011");
		frame.setResizable(false);
		frame.setAlwaysOnTop(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		{
			try {
				manage embed = new manage();
				frame.add(embed);
				embed.init();
				// Polls every 5 ms until setup has called size(), which clears defaultSize, or the
				// applet has stopped, so pack() below sizes the frame to the 1280x960 surface.
				while (embed.defaultSize && !embed.finished) {
					try {
						Thread.sleep(5);
					} catch (Exception e) {
					}
				}
				frame.pack();
				frame.setVisible(true);
				// Only parses the XML here; the textures themselves are created later in draw, 40
				// frames on, through askToReloadTexture.
				embed.loadTexturesSlotsDefinition("saves/TextureSlots/TextureSlotsStackPool_CorriRobot.xml");
				embed.getLantania().createOtherFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the applet's frame field is already set it is only shown again; otherwise a new frame
	 * is built whose close button hides it instead of exiting, which lets a later call bring it
	 * back.
	 */
	public JFrame createFrame() {
		if (frame != null) {
			frame.setVisible(true);
			return (JFrame) frame;
		}
		frame = new JFrame("IR - GLViewer");
		frame.setAlwaysOnTop(true);
		frame.setResizable(false);
		((JFrame) frame).setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		{
			frame.add(this);
			try {
				init();
				while (defaultSize && !finished) {
					try {
						Thread.sleep(5);
					} catch (Exception e) {
					}
				}
				frame.pack();
				frame.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (JFrame) frame;
	}

	/**
	 * Creates the LantaNia_2 instance with a back reference to this applet and gives its synth 40
	 * VCAs, VCA_0 to VCA_39, which mapping entries address by vcamin and vcamax.
	 */
	public manage() throws Exception {

		setLantania(new LantaNia_2(this));

		for (int i = 0; i < 40; i++) {
			getLantania().getSynth().getVca()
					.add(new ILVCA("VCA_" + i));
		}
	}

	int genTexture(GL gl) {
		int[] tmp = new int[1];
		gl.glGenTextures(1, tmp, 0);
		return tmp[0];
	}

	/**
	 * Fixes the 1280x960 OpenGL surface, prepares the shader, allocates the 40 slot rows and reads
	 * the default mapping; a failure while loading slots or mapping closes LantaNia_2 and exits
	 * with status -1.
	 */
	public void setup() {
		size(1280, 960, PGraphicsOpenGL.OPENGL);

		pgl = (PGraphicsOpenGL) g;
		gl = pgl.gl;

		fs = new SoftFullScreen(this);
		fs.setShortcutsEnabled(true);

		background(0);

		// The same one-int buffer serves every query, so it is rewound before each reuse after
		// get() has moved its position.
		IntBuffer max = IntBuffer.allocate(1);

		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_UNITS, max);
		System.err.println("Max fixed-function texture unit = " + max.get());

		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max vertex texture unit = " + max.get());

		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max fragment texture unit = " + max.get());

		max.rewind();
		gl.glGetIntegerv(GL.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, max);
		System.err.println("Max GL texture unit = " + max.get());

		init_shader();
		try {
			// Allocated before any slot load because loadTextureSlots and freeTextureSlots index
			// it; its 40 rows bound the number of slot definitions.
			texture_storage = new Texture[40][];

			// On first start texStorage is still null, so only the mapping is read here. Slots
			// come later through loadTexturesSlotsDefinition.
			if (texStorage != null) {
				loadTextureSlots(texStorage);
			}

			loadtextureandmapping("saves/TextureMapping/TextureMapping_Default.xml");
		} catch (GLException e) {
			e.printStackTrace();
			getLantania().close();
			System.exit(-1);
		} catch (Exception e) {
			e.printStackTrace();
			getLantania().close();
			System.exit(-1);
		}

		frameRate(60);

	}

	/**
	 * Frees every loaded slot, then loads definition i into row i from its file mask, count and
	 * offset; more than 40 definitions would run past texture_storage.
	 */
	private void loadTextureSlots(ArrayList<TextureStorage> texStorage) throws GLException, IOException {
		freeTextureSlots();
		for (int i = 0; i < texStorage.size(); i++) {
			TextureStorage ts = texStorage.get(i);
			System.err.println("Load TS::" + ts);
			texture_storage[i] = loadNonAnim(ts.filename, ts.nbr, ts.offset);
		}
	}

	/**
	 * Disposes each texture of every non-null row and clears the row, so slots absent from a new
	 * definition end up null instead of keeping old frames.
	 */
	private void freeTextureSlots() {
		for (int i = 0; i < texture_storage.length; i++) {
			if (texture_storage[i] == null)
				continue;
			for (int j = 0; j < texture_storage[i].length; j++) {
				texture_storage[i][j].dispose();
				texture_storage[i][j] = null;
			}
			texture_storage[i] = null;
		}
	}

	private void init_shader() {

		glsl = new GLSL(g);
		glsl.loadVertexShader("shader/vertex.vert", this);
		glsl.loadFragmentShader("shader/frag.frag", this);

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
	 * Loads nombre mipmapped textures whose paths come from formatting filemask with offset,
	 * offset+1 and so on; e.g. mask frames/f_%03d.png, nombre 3 and offset 10 give f_010.png,
	 * f_011.png and f_012.png. A count of zero returns an empty array, which draw1 skips.
	 */
	private Texture[] loadNonAnim(String filemask, int nombre, int offset) throws GLException, IOException {
		Texture[] texture = new Texture[nombre];

		for (int i = 0; i < texture.length; i++) {
			texture[i] = TextureIO.newTexture(new File(String.format(filemask, i + offset)), true);
			System.err.println(String.format(i + "/" + texture.length + " - " + String.format(filemask, i + offset)));
		}
		return texture;
	}

	private Texture[][] loadAnim(String strdir, int anim_len, int NombreImage) throws GLException, IOException {
		File dir = new File(strdir);
		dir.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.getAbsolutePath().endsWith("png")) {
					return true;
				}
				return false;
			}
		});
		Texture[][] texture = new Texture[anim_len][NombreImage];
		String[] prefix = { "A_", "B_", "C_", "D_", "E_", "F_", "G_", "H_", "I_", "J_", "K_", "L_", "M_", "N_", "O_",
				"P_", "Q_", "R_" };
		for (int i = 0; i < texture.length; i++) {

			for (int j = 0; j < NombreImage; j++) {
				String file = strdir + "/" + prefix[j] + (String.format("%04d", i)) + ".png";
				texture[i][j] = TextureIO.newTexture(new File(file), true);
			}
			System.err.println(i + "/" + texture.length);
			System.err.println(i + "/" + texture.length);
		}
		return texture;
	}

	/**
	 * Per frame: clears the buffers, lets LantaNia_2 advance its state, switches to an
	 * orthographic projection and paints all layers, then after endGL counts down
	 * askToReloadTexture.
	 */
	public void draw() {

		PGraphicsOpenGL pgl = (PGraphicsOpenGL) g;

		// beginGL() will make the GL context current
		GL gl = pgl.beginGL();

		// do raw GL drawing between begin/endGL()
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT | GL.GL_ACCUM_BUFFER_BIT | GL.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();

		getLantania().evolue();

		background(0);

		ortho();

		ancienCodeAffichage(gl);

		pgl.endGL();

		// Post-decrement means the reload runs on the frame where the counter reads exactly 1, so
		// a value of 40 reloads on the 40th draw after it was set; at 0 or below the counter keeps
		// falling and never triggers.
		if (askToReloadTexture-- == 1) {
			if (texStorage != null) {
				try {
					loadTextureSlots(texStorage);
				} catch (GLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			askToReloadTexture = 0;
		}
	}

	private void nouveauCodeAffichage(GL gl2, int from, int to, long time) {
		int motionBlur = 0;
		float WarpSpeed = 1.0f;
		index_anim = (long) ((motionBlur * motionBlurFactor + time / WarpSpeed) / (AnimationSpeed));

		index_anim = index_anim % texture_storage[0].length;

		glsl.startShader();

		int texW = 0;
		int texH = 0;
		for (int i = from; i < to; i++) {

			Texture currTexture = null;
			ILVCA vca = (ILVCA) getLantania().getSynth().getVca().get(i);

			if (vca.getValue() != 0) {

				if (i == 1)
					currTexture = texture_storage[0][(int) index_anim];

				if (i == 2)
					currTexture = texture_storage[1][(int) index_anim];

				if (i == 3)
					currTexture = texture_storage[2][(int) index_anim];

				if (i == 4)
					currTexture = texture_storage[3][(int) index_anim];

				if (i == 5)
					currTexture = texture_storage[4][(int) index_anim];

				if (i == 6)
					currTexture = texture_storage[5][(int) index_anim];

				if (i == 10)
					currTexture = texture_storage[6][(int) index_anim];

				if (i == 11)
					currTexture = texture_storage[7][(int) index_anim];

				if (i == 12)
					currTexture = texture_storage[8][(int) index_anim];

				if (i == 13)
					currTexture = texture_storage[9][(int) index_anim];

				if (i == 14)
					currTexture = texture_storage[10][(int) index_anim];

			}

			if (currTexture != null) {

				texW = currTexture.getWidth();
				texH = currTexture.getHeight();

				gl.glActiveTexture(GL.GL_TEXTURE0 + i);
				currTexture.bind();

				currTexture.enable();
				gl.glUniform1i(TexUnit[i], i);

				gl.glUniform1f(UniAmplitude[i], vca.getValue());

			}

		}

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(0, 2);
		gl.glVertex2f(0, 0);

		gl.glTexCoord2f(2, 2);
		gl.glVertex2f(texW, 0);

		gl.glTexCoord2f(2, 0);
		gl.glVertex2f(texW, texH);

		gl.glTexCoord2f(0, 0);
		gl.glVertex2f(0, texH);

		gl.glEnd();

		glsl.endShader();

	}

	private void ancienCodeAffichage(GL gl) {

		// Additive blending weighted by source alpha, with depth testing off, so overlapping
		// layers brighten each other and none hides another.
		gl.glEnable(GL.GL_BLEND);
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);

		long time = System.currentTimeMillis();

		// Drawn with VCA 0 only and before the translation, so its position is relative to the
		// top-left corner rather than the centre.
		if (back != null)
			if (back[0] != null)
				draw1(gl, time, back[0], 0, 1);

		gl.glPushMatrix();
		// From here on VCA positions are offsets from the window centre, e.g. (0,0) draws at
		// (640,480) in the 1280x960 window.
		gl.glTranslatef(this.getWidth() / 2, this.getHeight() / 2, 0f);

		float scale = 1.0f;
		gl.glScalef(scale, scale, 1f);

		for (int i = 0; i < entries.size(); i++) {
			gl.glEnable(GL.GL_BLEND);
			gl.glDisable(GL.GL_DEPTH_TEST);
			gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
			MAPPING_ENTRY ent = entries.get(i);

			// Slots not yet loaded, for instance before the deferred reload, are skipped; vcamax
			// is exclusive, so an entry with 2 and 5 draws VCAs 2, 3 and 4.
			if (texture_storage[ent.texture_slot] != null) {
				// DRAW1 picks frames from each VCA's timer; any other mode goes to draw2, which
				// picks them from the VCA's notes.
				if (ent.drawmode == DrawMode.DRAW1) {
					draw1(gl, time, texture_storage[ent.texture_slot], ent.vcamin, ent.vcamax);
				} else {
					draw2(gl, time, texture_storage[ent.texture_slot], ent.vcamin, ent.vcamax);
				}
			}
		}

		gl.glPopMatrix();
	}

	/**
	 * Draws one image per VCA in [from, to) for each blur pass, choosing the frame from that VCA's
	 * own timer; VCAs whose value times amount is zero are skipped, and the loop stops at the end
	 * of the VCA list.
	 */
	public void draw1(GL gl, long timeGeneral, Texture[] texture, int from, int to) {

		if (texture == null)
			return;
		if (texture.length == 0)
			return;

		for (int motionBlur = 0; motionBlur < AmountBlur; motionBlur++) {

			for (int i = from; i < to; i++) {
				if (i >= getLantania().getSynth().getVca().size()) {
					System.err.println("oekepokeop");
					break;
				}

				ILVCA vca = (ILVCA) getLantania().getSynth().getVca().get(i);

				// Keeping the timer within 16 bits bounds the frame index before it is wrapped by
				// the texture count.
				long time = vca.getTimer() % 65536;// 65536 = 2^16
				float WarpSpeed = 1.0f;
				// Example: timer 1000, AnimationSpeed 16, motionBlurFactor 32: pass 0 gives
				// 1000/80 = 12, pass 2 gives 1064/80 = 13, so later passes can show the next
				// frame.
				index_anim = (long) ((motionBlur * motionBlurFactor + time / WarpSpeed) / (AnimationSpeed * 5));

				// A negative timer leaves a negative remainder, which is clamped to frame 0 here.
				if (index_anim < 0) {
					index_anim = 0;
				}
				// drawImg turns v back into alpha as v/127, so the alpha ends up as value times
				// amount.
				float v = vca.getValue() * 127f;
				Color col = vca.getCol().getColor();

				v *= vca.getAmount();

				if (v != 0) {
					index_anim += vca.getAnimationOffset();

					// Reverses playback: with 10 frames, index 12 becomes 10 - 2 - 1 = 7.
					if (vca.isInvertAnimation())
						index_anim = ((texture.length - index_anim % texture.length) - 1);

					Texture currTexture = texture[((int) index_anim) % texture.length];
					drawImg(gl, timeGeneral, v, col, currTexture, vca.getActualX(), vca.getActualY(),
							vca.getActualZoomX(), vca.getActualZoomY(), vca.getActualRotation(), vca.getCentrage());
				}

			}
		}
	}

	/**
	 * Chooses each VCA's frame from its note count instead of time and draws every VCA in [from,
	 * to), including those whose alpha is zero; neither timeGeneral nor time changes the result.
	 */
	public void draw2(GL gl, long timeGeneral, Texture[] texture, int from, int to) {
		long time = System.currentTimeMillis() % 65536;// 65536 = 2^16

		for (int i = from; i < to; i++) {
			ILVCA vca = (ILVCA) getLantania().getSynth().getVca().get(i);
			float v = vca.getValue() * 127f;
			int note = vca.getNotes() * 2 - 18;
			Color col = vca.getCol().getColor();

			v *= vca.getAmount();

			if (note < 0) {
				note = 0;
			}

			note += vca.getAnimationOffset();
			// Example: 20 notes give 22, and with no offset 22/3.0394 = 7.2, truncated to frame 7
			// when the slot has more than 7 frames; 9 notes or fewer clamp to 0 before the offset.
			Texture currTexture = texture[(int) ((note / 3.0394f) % texture.length)];

			drawImg(gl, timeGeneral, v, col, currTexture, vca.getActualX(), vca.getActualY(), vca.getActualZoomX(),
					vca.getActualZoomY(), vca.getActualRotation(), vca.getCentrage());
		}
	}

	/**
	 * Draws one textured quad tinted by col with alpha v/127: it is scaled by the zoom factors,
	 * moved to (x, y), rotated by rotation degrees about that point and, in CENTER mode, shifted
	 * back by half its size so the image is centred on (x, y) instead of hanging from its top-left
	 * corner.
	 */
	private void drawImg(GL gl, long timeGeneral, float v, Color col, Texture currTexture, float x, float y,
			float sX, float sY, float rotation, CenterMode centrage) {

		// Sizes are truncated to int: a 256-pixel texture at zoom 1.5 becomes 384, and the CENTER
		// offset uses integer division, so a width of 385 gives 192.
		int texW = (int) (currTexture.getWidth() * sX);
		int texH = (int) (currTexture.getHeight() * sY);

		currTexture.bind();
		currTexture.enable();

		float dx = 0.f;
		float dy = 0.f;
		if (centrage == CenterMode.CENTER) {
			dx = texW / 2;
			dy = texH / 2;
		}
		gl.glPushMatrix();

		gl.glTranslated(x, y, 0);
		gl.glRotated(rotation, 0.0f, 0.0f, 1.0f);

		gl.glTranslated(-dx, -dy, 0);

		gl.glColor4f(col.getRed() / 255f, col.getGreen() / 255f, col.getBlue() / 255f, v / 127f);
		gl.glBegin(GL.GL_QUADS);
		// The top of the quad at y = 0 takes texture coordinate t = 1 and the bottom at texH takes
		// t = 0.
		gl.glTexCoord3f(0, 1, 0);
		gl.glVertex2f(0, 0);

		gl.glTexCoord3f(1, 1, 0);
		gl.glVertex2f(texW, 0);

		gl.glTexCoord3f(1, 0, 0);
		gl.glVertex2f(texW, texH);

		gl.glTexCoord3f(0, 0, 0);
		gl.glVertex2f(0, texH);

		gl.glEnd();
		gl.glPopMatrix();
		currTexture.disable();

	}

	/**
	 * Every release is forwarded to LantaNia_2 with the pressed flag false, B and N included.
	 */
	@Override
	public void keyReleased(final KeyEvent e) {
		super.keyReleased();
		getLantania().AnswerToEvent(e, false, 0);
	}

	void save_env(String string) throws IOException {
		getLantania().save_env(string);
	}

	void load_env(String string) throws IOException {
		getLantania().load_env(string);

	}

	/**
	 * B is kept from LantaNia_2 and enters soft full screen; N leaves it but is still forwarded.
	 * Both schedule a slot reload 120 frames later, two seconds at the 60 fps set in setup.
	 */
	@Override
	public void keyPressed(final KeyEvent e) {
		super.keyPressed();
		if (e.getKeyCode() != KeyEvent.VK_B) {
			getLantania().AnswerToEvent(e, true, 0);
		}
		if(e.getKeyCode()==KeyEvent.VK_B){
			
			fs.enter();
			askToReloadTexture=120;
		}
		
		if(e.getKeyCode()==KeyEvent.VK_N){
			fs.leave();
			askToReloadTexture=120;
		}

	}

	/**
	 * Writes the definition currently held; before any has been loaded there is nothing to write
	 * and an exception is thrown.
	 */
	public void saveTexturesSlotsDefinition(String filename) throws Exception {
		if (this.texStorage == null)
			throw new Exception("No texture storage defined");
		saveTexturesSlotsDefinition(texStorage, filename);
	}

	/**
	 * Serialises any slot list with XStream, with annotation detection on as in
	 * createDefinitionReader; the stream is closed even if writing throws.
	 */
	public void saveTexturesSlotsDefinition(ArrayList<TextureStorage> texStorage, String filename) throws IOException {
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

	/**
	 * Replaces texStorage from XML but leaves texture_storage untouched; the textures change only
	 * when draw reaches the reload 40 frames later. The stream is closed even if parsing throws.
	 */
	public void loadTexturesSlotsDefinition(String filename) throws IOException {
		File f = new File(filename);
		FileInputStream fos = new FileInputStream(f);
		XStream xstream = createDefinitionReader();
		try {
			texStorage = (ArrayList<TextureStorage>) xstream.fromXML(fos);
		} finally {
			fos.close();
		}
		askToReloadTexture=40;
	}

	/**
	 * Reader shared by both loaders: every type is refused except null, primitives, ArrayList,
	 * List, String and classes in this package and its subpackages, so a file naming any other
	 * class fails to load.
	 */
	private XStream createDefinitionReader() {
		XStream xstream = new XStream(new DomDriver());
		xstream.autodetectAnnotations(true);
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		// An ArrayList is written as <list>, which is read as the List type first.
		xstream.allowTypes(new Class[] { ArrayList.class, List.class, String.class });
		xstream.allowTypesByWildcard(new String[] { manage.class.getPackage().getName() + ".**" });
		return xstream;
	}

	/**
	 * Replaces entries from XML; entries refer to slots by index, so no reload is needed and the
	 * next frame already uses them.
	 */
	public void loadtextureandmapping(String filename) throws IOException {
		File f = new File(filename);
		FileInputStream fos = new FileInputStream(f);
		XStream xstream = createDefinitionReader();
		try {
			entries = (ArrayList<MAPPING_ENTRY>) xstream.fromXML(fos);
		} finally {
			fos.close();
		}
	}

	/**
	 * Writes the current entries in the form loadtextureandmapping reads back.
	 */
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
	 * Closing the MIDI connection needs no cleanup here; the last values set by send remain in
	 * effect.
	 */
	@Override
	public void close() {

	}

	/**
	 * The command type is not checked, so any short message whose first data byte is 115 or 104
	 * acts as that controller, a note message included.
	 */
	@Override
	public void send(final MidiMessage message, final long timestamp) {

		// Only short MIDI messages carry a controller; the others are ignored.
		if (!(message instanceof ShortMessage)) {
			return;
		}
		ShortMessage sm1 = (ShortMessage) message;

		int CC = sm1.getData1();
		int Value = sm1.getData2();

		// Channel 0 only: value 0 gives 0 and is raised to 0.05, value 127 gives 64, so
		// AnimationSpeed stays above zero as a divisor in draw1.
		if (CC == 115 && sm1.getChannel() == 0) {
			AnimationSpeed = (Value / 127f) * 64;
			if (AnimationSpeed < 0.05f) {
				AnimationSpeed = 0.05f;
			}
			if (AnimationSpeed > 64) {
				AnimationSpeed = 64;
			}
		}

		if (CC == 104) {

			System.err.println("control blur with midi : " + Value);

			// Read on any channel; the square root compresses the range to 0..8: value 64 gives
			// sqrt(32.25) = 5, value 127 gives 8, and values 0 and 1 give 0 and are raised to one
			// pass.
			AmountBlur = (int) Math.sqrt((Value / 127f) * 64);
			if (AmountBlur < 1) {
				AmountBlur = 1;
			}
			if (AmountBlur > 512) {
				AmountBlur = 512;
			}
		}

	}

	public void setLantania(LantaNia_2 lantania) {
		this.lantania = lantania;
	}

	public LantaNia_2 getLantania() {
		return this.lantania;
	}

}
