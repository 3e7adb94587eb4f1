/*
 * Table model showing the synth's VCAs as rows with Id, Name and Amount columns. Reads and writes
 * go straight to the ILVCA objects in the synth's VCA list.
 */
package Main.TableModel;

import Main.ILVCA;

import LantaNia.GUI.DBTableModelLantaNiaAbstract;
import LantaNia.LantaNia_2;

public class DBTableModelTABLE_ILVCA extends DBTableModelLantaNiaAbstract
{
	private static final long serialVersionUID = -9172760302250409910L;

	public DBTableModelTABLE_ILVCA(LantaNia_2 db_table)
	{
		super(db_table, new String[]
		{ "Id", "Name", "Amount" });
	}

	public Object getValueAt(final int row0, final int col)
	{
		ILVCA p = (ILVCA) getDb_table().getSynth().getVca().get(row0);
		// A null entry shows the placeholder "999" instead of failing.
		if (p == null)
		{
			System.err.println("Oups " + row0);
			return "999";
		}
		switch (col)
		{
		case 0:
			// The Id column is the row index itself.
			return row0;
		case 1:
			return p.getName();
		case 2:
			return p.getAmount();
		}

		return "666";
	}

	public void setValueAt(final Object value, final int row, int col)
	{
		ILVCA p = (ILVCA) getDb_table().getSynth().getVca().get(row);
		if (p == null)
		{
			System.err.println("DBTableModelTABLE_MidiFilter::OupsProbleme " + row);
			return;
		}

		switch (col)
		{
		case 0:
			break;
		case 1:
			p.setName("" + value);
			break;
		case 2:
			// The value is turned into text and parsed as a Float, so non-numeric input throws
			// NumberFormatException.
			p.setAmount(new Float("" + value));
			break;
		default:
			break;
		}
		fireTableCellUpdated(row, col);
	}

	public int getRowCount()
	{
		return getDb_table().getSynth().getVca().size();
	}

}
