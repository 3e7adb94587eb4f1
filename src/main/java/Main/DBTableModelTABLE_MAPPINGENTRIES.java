/*
 * Swing table model showing the entries list of a manage object as rows, with one column per
 * MAPPING_ENTRY field. getValueAt and setValueAt both find an entry by its plain list position and
 * read or write its fields directly. setValueAt then fires a cell update so views repaint. The row
 * count stays 0 while the manage object or its list is absent.
 */
package Main;

public class DBTableModelTABLE_MAPPINGENTRIES extends DBTableModelAbstract2 {

    private static final long serialVersionUID = -9172760302250409910L;

    public DBTableModelTABLE_MAPPINGENTRIES(manage dbTable) {
        super(dbTable);

        columnNames = new String[] { "Id", "texture_slot", "vcamin", "vcamax","drawmode" };
    }

    /**
     * <p>
     * Renvoie l'element number de la liste <i>entries</i>, quelque soit son Id.
     * </p>
     *
     * @param rowIndex
     * @return MAPPING_ENTRY
     */
    MAPPING_ENTRY getByListIndex(int rowIndex) {
        return db_table.entries.get(rowIndex);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MAPPING_ENTRY me = getByListIndex(rowIndex);
        if(me == null) {
            System.err.println("Oups " + rowIndex);
            return "999";
        }

        switch(columnIndex) {
            case 0:
                // The Id column shows the row's list position, not any id stored in the entry.
                return rowIndex;
            case 1:
                return me.texture_slot;
            case 2:
                return me.vcamin;
            case 3:
                return me.vcamax;
            case 4:
                return me.drawmode;
            default:
                return "666";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int col) {
        MAPPING_ENTRY p = getByListIndex(rowIndex);

        if(p == null) {
            System.err.println("::OupsProbleme " + rowIndex);
        }

        switch(col) {
        case 1:
            // Each value is turned into a string, parsed as a Float and truncated toward zero, so
            // an edit of "3.7" stores 3 and "-2.9" stores -2.
            p.texture_slot = new Float("" + value).intValue();
            break;
        case 2:
            p.vcamin = new Float("" + value).intValue();
            break;
        case 3:
            p.vcamax = new Float("" + value).intValue();
            break;
        case 4:
            // Expects a DrawMode instance; any other value type throws ClassCastException.
            p.drawmode = (DrawMode) value;
            break;
        }
        fireTableCellUpdated(rowIndex, col);
    }

    @Override
    public int getRowCount() {
        if(db_table == null) {
            return 0;
        }
        if(db_table.entries == null) {
            return 0;
        }
        return db_table.entries.size();
    }
}
