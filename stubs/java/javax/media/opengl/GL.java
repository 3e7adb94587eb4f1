// Stand-in for the JOGL 1 GL interface: only the constants (at OpenGL's values) and the calls
// that the sketches and Main.GLSL make. PGraphicsOpenGL implements it with a proxy.
package javax.media.opengl;

import java.nio.IntBuffer;

public interface GL {

	int GL_ONE = 0x0001;
	int GL_QUADS = 0x0007;
	int GL_DEPTH_BUFFER_BIT = 0x00000100;
	int GL_ACCUM_BUFFER_BIT = 0x00000200;
	int GL_COLOR_BUFFER_BIT = 0x00004000;
	int GL_SRC_ALPHA = 0x0302;
	int GL_DEPTH_TEST = 0x0B71;
	int GL_BLEND = 0x0BE2;
	int GL_TEXTURE_2D = 0x0DE1;
	int GL_TEXTURE0 = 0x84C0;
	int GL_TEXTURE1 = 0x84C1;
	int GL_TEXTURE2 = 0x84C2;
	int GL_TEXTURE3 = 0x84C3;
	int GL_MAX_TEXTURE_UNITS = 0x84E2;
	int GL_MAX_TEXTURE_IMAGE_UNITS = 0x8872;
	int GL_FRAGMENT_SHADER_ARB = 0x8B30;
	int GL_VERTEX_SHADER_ARB = 0x8B31;
	int GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS = 0x8B4C;
	int GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS = 0x8B4D;

	void glActiveTexture(int texture);

	void glBegin(int mode);

	void glBlendFunc(int sfactor, int dfactor);

	void glClear(int mask);

	void glColor4f(float red, float green, float blue, float alpha);

	void glDisable(int cap);

	void glEnable(int cap);

	void glEnd();

	void glGenTextures(int n, int[] textures, int textures_offset);

	void glGetIntegerv(int pname, IntBuffer params);

	void glLoadIdentity();

	void glMultiTexCoord2f(int target, float s, float t);

	void glPopMatrix();

	void glPushMatrix();

	void glRotated(double angle, double x, double y, double z);

	void glScalef(float x, float y, float z);

	void glTexCoord2f(float s, float t);

	void glTexCoord3f(float s, float t, float r);

	void glTranslated(double x, double y, double z);

	void glTranslatef(float x, float y, float z);

	void glUniform1f(int location, float v0);

	void glUniform1i(int location, int v0);

	void glVertex2f(float x, float y);

	int glCreateShaderObjectARB(int shaderType);

	void glShaderSourceARB(int shader, int count, String[] string, int[] length, int length_offset);

	void glCompileShaderARB(int shader);

	int glCreateProgramObjectARB();

	void glAttachObjectARB(int program, int shader);

	void glLinkProgramARB(int program);

	void glUseProgramObjectARB(int program);

	int glGetUniformLocationARB(int program, String name);
}
