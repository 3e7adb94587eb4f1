/*
 * Anchor choices returned by ILVCA.getCentrage, which stores CENTER when unset.
 */
package Main;

public enum CenterMode {
    LOWER_LEFT, CENTER;
}
