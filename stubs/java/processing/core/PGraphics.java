// Stand-in for the Processing sketch host: the base type of a sketch's renderer (field g).
package processing.core;

public class PGraphics implements PConstants {
}
