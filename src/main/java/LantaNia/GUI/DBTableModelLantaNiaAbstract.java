package LantaNia.GUI;

import LantaNia.Filter;
import LantaNia.LantaNia_2;
import LantaNia.Tuple;
import LantaNia.VCABase;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * A table over one engine. Column names and count come from the array; every cell is editable,
 * and the subclass's setValueAt decides what an edit does.
 */
public abstract class DBTableModelLantaNiaAbstract extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private LantaNia_2 db_table;
    protected String[] columnNames;

    public DBTableModelLantaNiaAbstract(LantaNia_2 db_table, String[] columnNames) {
        this.db_table = db_table;
        this.columnNames = columnNames;
    }

    public LantaNia_2 getDb_table() {
        return db_table;
    }

    public void setDb_table(LantaNia_2 db_table) {
        this.db_table = db_table;
        fireTableDataChanged();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    /**
     * One row per filter of the given kind in the map, VCAs in list order.
     */
    protected <F extends Filter> ArrayList<Tuple<VCABase, F>> rows(HashMap<VCABase, ArrayList<Filter>> map, Class<F> kind) {
        ArrayList<Tuple<VCABase, F>> rows = new ArrayList<Tuple<VCABase, F>>();
        for(VCABase vca : db_table.getSynth().getVca()) {
            ArrayList<Filter> list = map.get(vca);
            if(list == null) {
                continue;
            }
            for(Filter f : list) {
                if(kind.isInstance(f)) {
                    rows.add(new Tuple<VCABase, F>(vca, kind.cast(f)));
                }
            }
        }
        return rows;
    }
}
