package Main;

/**
 * One texture slot definition: the images filename (a String.format mask with one integer), how
 * many there are and the number of the first one. With mask "img/a_%04d.png", nbr 2 and offset 1
 * the slot holds img/a_0001.png and img/a_0002.png.
 */
public class TextureStorage {
    String filename;
    int nbr;
    int offset;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getNbr() {
        return nbr;
    }

    public void setNbr(int nbr) {
        this.nbr = nbr;
    }

    @Override
    public String toString() {
        return filename + " x" + nbr + " from " + offset;
    }
}
