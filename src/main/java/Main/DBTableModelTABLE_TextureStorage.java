/*
 * Swing table model listing the texStorage entries of a manage object by list position, with each
 * entry's filename and image count. Edits write back through the TextureStorage setters and fire a
 * cell update. The row count is 0 until both the manage object and its list exist.
 */
package Main;

public class DBTableModelTABLE_TextureStorage extends DBTableModelAbstract2 {

    private static final long serialVersionUID = -9172760302250409910L;

    public DBTableModelTABLE_TextureStorage(manage dbTable) {
        super(dbTable);

        columnNames = new String[] { "Id", "Path", "NbrImages" };
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        TextureStorage ts = db_table.texStorage.get(rowIndex);
        if(ts == null) {
            System.err.println("Oups " + rowIndex);
            return "999";
        }

        switch(columnIndex) {
            case 0:
                // Column 0 reports the list position rather than any id held by the entry.
                return rowIndex;
            case 1:
                return ts.getFilename();
            case 2:
                return ts.getNbr();
            default:
                return "666";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int col) {
        TextureStorage ts = db_table.texStorage.get(rowIndex);

        if(ts == null) {
            System.err.println("Oups " + rowIndex);
        }

        switch(col) {
            case 1:
                ts.setFilename(value + "");
                break;
            case 2:
                // The count is parsed through Double and truncated, so "12.9" is stored as 12.
                ts.setNbr(new Double("" + value).intValue());
                break;
        }
        fireTableCellUpdated(rowIndex, col);
    }

    @Override
    public int getRowCount() {
        if(db_table == null) {
            return 0;
        }
        if(db_table.texStorage == null) {
            return 0;
        }
        return db_table.texStorage.size();
    }
}
