package Main;

import javax.swing.table.AbstractTableModel;

/**
 * A table over the viewer's definitions. The subclass names its columns in columnNames; every
 * cell is editable, and the subclass's setValueAt decides what an edit does.
 */
public abstract class DBTableModelAbstract2 extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    protected manage db_table;
    protected String[] columnNames;

    public DBTableModelAbstract2(manage db_table) {
        this.db_table = db_table;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }
}
