/*
 * Shows and edits the controller filters of the engine's synth. Every call rebuilds the row list
 * from the synth through the base class's rows, so rows follow the current VCA order and filter
 * lists. An edit writes straight into the MidiCCFilter object and then refreshes its cell.
 */
package LantaNia.GUI;

import LantaNia.LantaNia_2;
import LantaNia.MidiCCFilter;
import LantaNia.TARGET_DESTINATION;
import LantaNia.Tuple;
import LantaNia.VCABase;

/**
 * One row per MidiCCFilter of the synth's controller filters, VCAs in list order. Column 4 is the
 * TARGET_DESTINATION the controller moves.
 */
public class DBTableModelTABLE_MidiCCFilter extends DBTableModelLantaNiaAbstract {

    private static final long serialVersionUID = 1L;

    public DBTableModelTABLE_MidiCCFilter(LantaNia_2 db_table) {
        super(db_table, new String[] { "Id", "VCA", "Channel", "CC", "Target" });
    }

    /**
     * The whole row list is rebuilt to fetch one row, so an index past the current count throws
     * IndexOutOfBoundsException.
     */
    public Tuple<VCABase, MidiCCFilter> getByListIndex(int rowIndex) {
        return rows(getDb_table().getSynth().getFilters_control(), MidiCCFilter.class).get(rowIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Tuple<VCABase, MidiCCFilter> tuple = getByListIndex(rowIndex);
        switch(columnIndex) {
            case 0:
                // The Id is the row's position, not a stored key, so it shifts when a filter
                // before it is added or removed.
                return rowIndex;
            case 1:
                return tuple.getS1().getName();
            case 2:
                return tuple.getS2().getChannel();
            case 3:
                return tuple.getS2().getController();
            case 4:
                return tuple.getS2().getTarget();
            default:
                // Any column past the five named ones shows this text.
                return "666";
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int col) {
        MidiCCFilter f = getByListIndex(rowIndex).getS2();
        switch(col) {
            case 2:
                // The value goes through its text and a Float, so "3", "3.0" and an Integer 3 all
                // give 3, and "3.7" gives 3 because intValue truncates; text that is not a number
                // throws NumberFormatException.
                f.setChannel(new Float("" + value).intValue());
                break;
            case 3:
                f.setController(new Float("" + value).intValue());
                break;
            case 4:
                // The combo editor hands back the TARGET_DESTINATION chosen.
                f.setTarget((TARGET_DESTINATION) value);
                break;
        }
        // An edit of column 0 or 1 matches no case and changes nothing, yet the cell is still
        // refreshed.
        fireTableCellUpdated(rowIndex, col);
    }

    @Override
    public int getRowCount() {
        return rows(getDb_table().getSynth().getFilters_control(), MidiCCFilter.class).size();
    }
}
