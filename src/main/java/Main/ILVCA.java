/*
 * Visual settings layered on VCABase: position, zoom, rotation and colour, each kept as a stored
 * base value with a modulated getActual form. A getActual method multiplies the base by the
 * MOD_VCO or MOD_VCA output when that send is not bypassed and target_VCO or target_VCA names the
 * property. The two targets therefore pick what each modulator drives. controlChange sets base
 * values from a 0 to 127 input. getCol builds the drawn colour from basecol, or from the current
 * note on a hue wheel. Fields carry GUI_FIELD_TYPE hints naming a widget kind, and most accessors
 * synchronize on the instance.
 */
package Main;

import LantaNia.TARGET_DESTINATION;
import LantaNia.VCABase;

import OBJ2GUI.Annotations.GUI_CLASS;
import OBJ2GUI.Annotations.GUI_FIELD_TYPE;

import WaxLibrary.Swing.Component.JWColor;
import WaxLibrary.TemplatePropertyMerger.Annotations.PROPERTY_interface;
import WaxLibrary.TemplatePropertyMerger.property_mode;

import java.awt.Color;

@GUI_CLASS(type = GUI_CLASS.Type.BoxLayout, BoxLayout_property = GUI_CLASS.Type_BoxLayout.Y)
public class ILVCA extends VCABase {

    /**
     * Picks the property MOD_VCO scales: XOFFSET, YOFFSET, ZOOM, ROTATION or HUEOFFSET; AMOUNT
     * matches none of the checks here.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.COMBO)
    private TARGET_DESTINATION target_VCO  = TARGET_DESTINATION.AMOUNT;

    /**
     * Picks the property MOD_VCA scales; only YOFFSET, ZOOM and ROTATION are checked against it,
     * so HUEOFFSET or XOFFSET here changes nothing.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.COMBO)
    private TARGET_DESTINATION target_VCA  = TARGET_DESTINATION.AMOUNT;

    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private int                animationOffset = 0;
    /**
     * Rebuilt on every getCol call; setCol writes basecol instead.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.COLOR)
    private JWColor            col             = new JWColor(255, 255, 255, 255);
    /**
     * Fixed colour used while ColorMode is false, opaque white by default.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.COLOR)
    private JWColor            basecol         = new JWColor(255, 255, 255, 255);

    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    X               = 0;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    Y               = 0;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    ZoomX           = 1.0f;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    ZoomY           = 1.00f;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    Rotation        = 0;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    COLORHUEOFFSET  = 0;
    /**
     * The note index is divided by this to get degrees of hue, so 0.1 puts consecutive notes 10
     * degrees apart.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
    private float    COLORNOTEDIVISOR = 0.1f;
    /**
     * When true, getCol colours from the current note instead of basecol.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.CHECKBOX)
    private boolean  ColorMode       = false;
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.CHECKBOX)
    private boolean             InvertAnimation = true;
    /**
     * Has no initial value; getCentrage stores CENTER on its first read of a null.
     */
    @GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.COMBO)
    private CenterMode          centrage;

    public ILVCA() {
        super("I'm a VCA");

    }

    public ILVCA(String string) {
        super(string);

    }

    /**
     * The override adds this instance's lock around the inherited step, so it runs in turn with
     * the synchronized accessors.
     */
    @Override
    public synchronized void evolue() {
        super.evolue();
    }

    @Override
    public synchronized float getValue() {
        return super.getValue();
    }

    /**
     * Hue in degrees is indiceCouleur / COLORNOTEDIVISOR plus COLORHUEOFFSET, with the offset
     * first scaled by the VCO output when the VCO targets HUEOFFSET. The sum is wrapped with % 360
     * and scaled to 0..1, at full saturation and brightness. Example: note 6, divisor 0.1 and
     * offset 0 give 60 degrees, and 60/360 = 0.1667 is pure yellow (255, 255, 0).
     */
    public Color getCouleurFromValue(int indiceCouleur) {

        float HUE = COLORHUEOFFSET;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.HUEOFFSET) {
            HUE *= this.getMOD_VCO().getValue();
        }
        int col = Color.HSBtoRGB(((indiceCouleur / COLORNOTEDIVISOR) + HUE) % 360 / 360.0f, 1, 1);
        return new Color(col);

    }




    /**
     * col is replaced on each call, so the result reflects ColorMode and the current note from
     * getNotes at call time.
     */
    public synchronized JWColor getCol() {

        if(!ColorMode) {
            col = new JWColor(basecol.getColor());

        } else {
            col = new JWColor(getCouleurFromValue(getNotes()));

        }

        return col;
    }

    /**
     * Writes basecol, not col, because getCol always rebuilds col from basecol or from the note.
     */
    public synchronized void setCol(JWColor col) {
        this.basecol = col;
    }

    public void setColorMode(boolean b) {
        ColorMode = b;

    }

    public synchronized JWColor getBasecol() {
        return basecol;
    }

    public synchronized void setBasecol(JWColor basecol) {
        this.basecol = basecol;
    }

    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized boolean isColorMode() {
        return ColorMode;
    }

    /**
     * Only the VCO can move X: with X = 10, target_VCO set to XOFFSET and a VCO output of 0.5, the
     * result is 5.
     */
    public synchronized float getActualX() {
        float X= this.X ;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.XOFFSET) {
            X *= this.getMOD_VCO().getValue();
        }
        return X ;
    }

    public synchronized void setX(float x) {
        X = x;
    }

    /**
     * Both modulators can scale Y in turn: base 20 with a VCO of 0.5 and a VCA of 0.25, both
     * targeting YOFFSET, gives 20 × 0.5 × 0.25 = 2.5.
     */
    public synchronized float getActualY() {
        float Y= this.Y ;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.YOFFSET) {
            Y *= this.getMOD_VCO().getValue();
        }
        if(!this.getMOD_VCA().isBypassSend() && target_VCA == TARGET_DESTINATION.YOFFSET) {
            Y *= this.getMOD_VCA().getValue();
        }
        return Y ;
    }

    public synchronized void setY(float y) {
        Y = y;
    }

    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getCOLORHUEOFFSET() {
        return COLORHUEOFFSET ;
    }

    public synchronized void setCOLORHUEOFFSET(float cOLORHUEOFFSET) {
        COLORHUEOFFSET = cOLORHUEOFFSET;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getCOLORNOTEDIVISOR() {
        return COLORNOTEDIVISOR;
    }

    public synchronized void setCOLORNOTEDIVISOR(float cOLORNOTEDIVISOR) {
        COLORNOTEDIVISOR = cOLORNOTEDIVISOR;
    }

    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE, gui_type = "combo")
    public synchronized TARGET_DESTINATION getTarget_VCO() {
        return target_VCO;
    }

    public synchronized void setTarget_VCO(TARGET_DESTINATION target_VCO) {
        this.target_VCO = target_VCO;
    }

    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE, gui_type = "combo")
    public synchronized TARGET_DESTINATION getTarget_VCA() {
        return target_VCA;
    }

    public synchronized void setTarget_VCA(TARGET_DESTINATION target_VCA) {
        this.target_VCA = target_VCA;
    }

    /**
     * A ZOOM target scales both axes alike; getActualZoomY repeats this logic for ZoomY.
     */
    public synchronized float getActualZoomX() {
        float ret = ZoomX ;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.ZOOM) {
            ret *= this.getMOD_VCO().getValue();
        }
        if(!this.getMOD_VCA().isBypassSend() && target_VCA == TARGET_DESTINATION.ZOOM) {
            ret *= this.getMOD_VCA().getValue();
        }
        return ret ;
    }

    public synchronized void setZoomX(float zoomX) {
        ZoomX = zoomX;
    }

    public synchronized float getActualZoomY() {
        float ret = ZoomY ;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.ZOOM) {
            ret *= this.getMOD_VCO().getValue();
        }
        if(!this.getMOD_VCA().isBypassSend() && target_VCA == TARGET_DESTINATION.ZOOM) {
            ret *= this.getMOD_VCA().getValue();
        }
        return ret ;
    }

    public synchronized void setZoomY(float zoomY) {
        ZoomY = zoomY;
    }

    /**
     * Scaled the same way; when an unbypassed modulator targeting ROTATION outputs 0, the result
     * is 0.
     */
    public synchronized float getActualRotation() {
        float ret =  Rotation ;
        if(!this.getMOD_VCO().isBypassSend() && target_VCO == TARGET_DESTINATION.ROTATION) {
            ret *= this.getMOD_VCO().getValue();
        }
        if(!this.getMOD_VCA().isBypassSend() && target_VCA == TARGET_DESTINATION.ROTATION) {
            ret *= this.getMOD_VCA().getValue();
        }

        return ret ;
    }

    public synchronized void setRotation(float rotation) {
        Rotation = rotation;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE, gui_type = "combo")
    public CenterMode getCentrage() {
        if(centrage == null) centrage = CenterMode.CENTER;
        return centrage;
    }

    public void setCentrage(CenterMode c) {
        this.centrage = c;
    }
    /**
     * These PROPERTY_MERGEABLE getters return the raw stored values; the getActual methods return
     * the modulated ones.
     */
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getZoomX() {
        return ZoomX;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getZoomY() {
        return ZoomY;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getX() {
        return X;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getY() {
        return Y;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized float getRotation() {
        return Rotation;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized boolean isInvertAnimation() {
        return InvertAnimation;
    }

    public synchronized void setInvertAnimation(boolean invertAnimation) {
        InvertAnimation = invertAnimation;
    }
    @PROPERTY_interface(Operation = property_mode.PROPERTY_MERGEABLE)
    public synchronized int getAnimationOffset() {
        return animationOffset;
    }

    public synchronized void setAnimationOffset(int animationOffset) {
        this.animationOffset = animationOffset;
    }

    /**
     * Maps a 0..127 value to fv = value / 127 in 0..1. It then sets the base value chosen by
     * number, compared by identity with the TARGET_DESTINATION constants; an unmatched number
     * changes nothing.
     */
    @Override
    public void controlChange(Object number, int value) {
        float fv = value / 127f;
        if(number == TARGET_DESTINATION.AMOUNT) {
            this.setAmount(fv);
        }
        if(number == TARGET_DESTINATION.ZOOM) {
            // Both zoom axes span 0..4: value 64 gives fv ≈ 0.504 and a zoom of about 2.02.
            this.ZoomX = fv * 4.0f;
            this.ZoomY = fv * 4.0f;
        }
        if(number == TARGET_DESTINATION.ROTATION) {
            // Negative and up to four full turns: value 127 gives -1440 degrees.
            this.Rotation = -fv * 360 * 4;
        }
        if(number == TARGET_DESTINATION.HUEOFFSET) {
            this.COLORHUEOFFSET = fv * 360;
        }
        if(number == TARGET_DESTINATION.DECAY) {
            // Inverted: value 127 passes 0 and value 0 passes 1.
            this.setDecayCCValue(1f - fv);
        }
        if(number == TARGET_DESTINATION.XOFFSET) {
            // The X and Y offsets span 0..64.
            this.X = fv * 64;
        }
        if(number == TARGET_DESTINATION.YOFFSET) {
            this.Y = fv * 64;
        }


    }
}
