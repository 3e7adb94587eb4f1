/*
 * Plain holder linking a texture slot, vcamin, vcamax and a DrawMode; its package-private fields
 * are edited directly by the mapping table model.
 */
package Main;

public class MAPPING_ENTRY {
    int texture_slot;
    int vcamin;
    int vcamax;
    DrawMode drawmode;
    public MAPPING_ENTRY(int texture_slot, int vcamin, int vcamax, DrawMode drawmode) {
        super();
        this.texture_slot = texture_slot;
        this.vcamin = vcamin;
        this.vcamax = vcamax;
        this.drawmode = drawmode;
    }
}
