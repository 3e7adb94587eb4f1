/*
 * List model that reads the VCAs live from the manager's LantaNia synth on every call. It stores
 * listeners but fires no events to them, so views must repaint themselves.
 */
package Main.ListModel;

import Main.manage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class VCAList implements ListModel
{
	List<ListDataListener>	listeners	= new ArrayList<ListDataListener>();
	manage					man			= null;

	@SuppressWarnings("unused")
	private VCAList()
	{

	}

	public VCAList(manage v)
	{
		man = v;
	}

	public void addListDataListener(final ListDataListener ldl)
	{
		listeners.add(ldl);
	}

	public Object getElementAt(final int index)
	{
		// The index must be below getSize(); the element comes straight from the synth's VCA list.
		return man.getLantania().getSynth().getVca().get(index);
	}

	public int getSize()
	{
		// With no synth, the size is zero, so the list shows nothing.
		if (man.getLantania().getSynth() != null)
		{
			return man.getLantania().getSynth().getVca().size();
		} else
		{
			return 0;
		}
	}

	public void removeListDataListener(final ListDataListener ldl)
	{
		listeners.remove(ldl);
	}

}
