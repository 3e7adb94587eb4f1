/*
 * Swing list of the synth's VCAs, backed by a VCAList model and drawn by VCAList_CellRenderer. A
 * 100 ms Swing timer repaints it, so changing VCA values appear without any model change events.
 */
package Main.ListModel;

import Main.manage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.Timer;

public class List_VCA extends JList<Object> implements ActionListener
{
	private static final long	serialVersionUID	= 3851510769443081874L;
	manage man;
	VCAList						model;

	public List_VCA(manage v)
	{
		man = v;
		model = new VCAList(v);
		this.setModel(model);
		VCAList_CellRenderer renderer = new VCAList_CellRenderer();
		this.setCellRenderer(renderer);
		Dimension d = new Dimension(160, 64);
		this.setMinimumSize(d);
		// periodic repaint so the VCA values stay up to date
		Timer timer = new Timer(100, this);
		timer.start();
	}

	public void actionPerformed(ActionEvent e)
	{
		this.repaint();
	}
}
