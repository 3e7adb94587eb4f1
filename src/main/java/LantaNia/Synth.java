package LantaNia;

import OBJ2GUI.ParseurAnnotations;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The VCAs in their order, and for each VCA its note filters (MidiFilter, KeyFilter) and its
 * controller filters (MidiCCFilter).
 */
public class Synth
{
	private ArrayList<VCABase>						vca				= new ArrayList<VCABase>();
	private HashMap<VCABase, ArrayList<Filter>>	filters			= new HashMap<VCABase, ArrayList<Filter>>();
	private HashMap<VCABase, ArrayList<Filter>>	filters_control	= new HashMap<VCABase, ArrayList<Filter>>();

	public ArrayList<VCABase> getVca()
	{
		return vca;
	}

	public HashMap<VCABase, ArrayList<Filter>> getFilters()
	{
		return filters;
	}

	public HashMap<VCABase, ArrayList<Filter>> getFilters_control()
	{
		return filters_control;
	}

	/**
	 * The filter list of a VCA in one of the two maps, made on first use.
	 */
	static ArrayList<Filter> listOf(HashMap<VCABase, ArrayList<Filter>> map, VCABase v)
	{
		return map.computeIfAbsent(v, k -> new ArrayList<Filter>());
	}

	public void clearRemotes()
	{
		filters.clear();
		filters_control.clear();
	}

	public void evolue()
	{
		for (int i = 0; i < vca.size(); i++)
		{
			vca.get(i).evolue();
		}
	}

	public JPanel createJPanel() throws Exception
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (int i = 0; i < vca.size(); i++)
		{
			panel.add(ParseurAnnotations.CreatePanelFromObject(vca.get(i).getName(), vca.get(i)));
		}
		return panel;
	}
}
