package Main.GUI;

import Main.MainFrame;
import Main.TableModel.DBTableModelTABLE_ILVCA;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class Table_ILVCAs  extends JTable
{
	private static final long serialVersionUID = 3541757780162586148L;
	MainFrame				mainframe		= null;
	DBTableModelTABLE_ILVCA	model			= null;

	public Table_ILVCAs(MainFrame mainFrame)
	{
		this.mainframe = mainFrame;
		model = new DBTableModelTABLE_ILVCA(mainFrame.manager.getLantania());
		this.setModel(model);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Multiple-interval cell selection lets single cells in different rows and columns be
		// picked together.
		this.setCellSelectionEnabled(true);
	}

	public void refreshManager()
	{
		// Re-points the existing model at the manager's current LantaNia instead of building a
		// new model.
		model.setDb_table(mainframe.manager.getLantania());
	}
}
