/*
 * Two drawing modes, stored per MAPPING_ENTRY and chosen from a combo box in the mapping table.
 */
package Main;

public enum DrawMode {
    DRAW1, DRAW2;
}
