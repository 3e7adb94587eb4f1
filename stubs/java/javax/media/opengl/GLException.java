// Stand-in for JOGL 1's unchecked GL error, which the sketches catch around texture loading.
package javax.media.opengl;

public class GLException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
