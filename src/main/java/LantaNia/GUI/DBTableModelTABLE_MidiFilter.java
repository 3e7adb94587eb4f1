/*
 * Shows and edits the note filters of the engine's synth; KeyFilters in the same lists get no row.
 * Each call rebuilds the rows from the synth, and an edit writes the channel or note straight into
 * the MidiFilter.
 */
package LantaNia.GUI;

import LantaNia.LantaNia_2;
import LantaNia.MidiFilter;
import LantaNia.Tuple;
import LantaNia.VCABase;

/**
 * One row per MidiFilter of the synth's note filters, VCAs in list order.
 */
public class DBTableModelTABLE_MidiFilter extends DBTableModelLantaNiaAbstract {

    private static final long serialVersionUID = 1L;

    public DBTableModelTABLE_MidiFilter(LantaNia_2 db_table) {
        super(db_table, new String[] { "Id", "VCA", "Channel", "Note" });
    }

    /**
     * The rows are rebuilt on each call, so an index past the current count throws
     * IndexOutOfBoundsException.
     */
    public Tuple<VCABase, MidiFilter> getByListIndex(int rowIndex) {
        return rows(getDb_table().getSynth().getFilters(), MidiFilter.class).get(rowIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Tuple<VCABase, MidiFilter> tuple = getByListIndex(rowIndex);
        switch(columnIndex) {
            case 0:
                return rowIndex;
            case 1:
                return tuple.getS1().getName();
            case 2:
                return tuple.getS2().getChannel();
            case 3:
                return tuple.getS2().getNote();
            default:
                return "666";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int col) {
        MidiFilter f = getByListIndex(rowIndex).getS2();
        switch(col) {
            case 2:
                // "60.0" and an Integer 60 both become 60; non-numeric text throws
                // NumberFormatException.
                f.setChannel(new Float("" + value).intValue());
                break;
            case 3:
                f.setNote(new Float("" + value).intValue());
                break;
        }
        // Column 0 or 1 changes nothing but is still refreshed.
        fireTableCellUpdated(rowIndex, col);
    }

    @Override
    public int getRowCount() {
        return rows(getDb_table().getSynth().getFilters(), MidiFilter.class).size();
    }
}
