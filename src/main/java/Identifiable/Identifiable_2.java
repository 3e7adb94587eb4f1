/*
 * Base type holding one long ID, which XStream writes as an XML attribute. Two accessor pairs work
 * on the same field: getID/setID synchronize on the instance, while getId/setId do not.
 */
package Identifiable;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

public class Identifiable_2 implements Cloneable, Serializable{

    private static final long serialVersionUID = 6050868393960851763L;
    @XStreamAsAttribute
    long ID;

    public Identifiable_2(long ID) {
        this.ID = ID;
    }

    public Identifiable_2() {

    }

    public synchronized long getID() {
        return ID;
    }

    public synchronized void setID(long iD) {
        ID = iD;
    }

    public long getId() {
        return ID;
    }

    public void setId(long id) {
        this.ID = id;
    }

    @Override
    public String toString() {
        return "Id=" + ID;
    }

    /**
     * The class implements Cloneable, so super.clone copies the single long field and succeeds;
     * null comes back only if that call threw.
     */
    @Override
    public Object clone() {
        Identifiable_2 o = null;
        try {
            o = (Identifiable_2) super.clone();
        } catch(CloneNotSupportedException cnse) {
            cnse.printStackTrace(System.err);
        }
        return o;
    }
}
