/*
 * Declares only a main method, whose body does nothing.
 */
package Main;

import java.io.IOException;

import javax.media.opengl.GLException;

public class EXRLoader {

    public static void main(String[] args) throws GLException, IOException {
    }
}
