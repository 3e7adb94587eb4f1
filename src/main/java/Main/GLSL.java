/*
 * Drives the ARB shader-object calls of the OpenGL context behind a Processing PGraphics. Shaders
 * must be loaded before useShaders links the program, and getUniformLocation gives a usable
 * location only after that link.
 */
package Main;

import javax.media.opengl.GL;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.opengl.PGraphicsOpenGL;

/**
 * One shader program: each loaded vertex or fragment shader is compiled and attached to it,
 * useShaders() links it, and startShader() / endShader() turn it on and off.
 */
public class GLSL {

    private GL gl;
    private int programObject;

    public GLSL(PGraphics g) {
        // The cast needs an OpenGL renderer; any other PGraphics throws ClassCastException.
        gl = ((PGraphicsOpenGL) g).gl;
        programObject = gl.glCreateProgramObjectARB();
    }

    public void loadVertexShader(String file, PApplet parent) {
        loadShader(file, parent, GL.GL_VERTEX_SHADER_ARB);
    }

    public void loadFragmentShader(String file, PApplet parent) {
        loadShader(file, parent, GL.GL_FRAGMENT_SHADER_ARB);
    }

    private void loadShader(String file, PApplet parent, int type) {
        String[] lines = parent.loadStrings(file);
        int shader = gl.glCreateShaderObjectARB(type);
        // The lines loadStrings returns are joined with newlines, so the compiler gets one source
        // string.
        gl.glShaderSourceARB(shader, 1, new String[] { String.join("\n", lines) }, null, 0);
        gl.glCompileShaderARB(shader);
        gl.glAttachObjectARB(programObject, shader);
    }

    public void useShaders() {
        gl.glLinkProgramARB(programObject);
    }

    public int getUniformLocation(String name) {
        return gl.glGetUniformLocationARB(programObject, name);
    }

    public void startShader() {
        gl.glUseProgramObjectARB(programObject);
    }

    public void endShader() {
        // Program 0 turns the shader off and returns to fixed-function drawing.
        gl.glUseProgramObjectARB(0);
    }
}
