// Stand-in for the Processing sketch host: the renderer names that sketches and graphics share.
package processing.core;

public interface PConstants {

	String OPENGL = "processing.opengl.PGraphicsOpenGL";
}
