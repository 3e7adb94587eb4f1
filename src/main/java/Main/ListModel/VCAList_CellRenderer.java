/*
 * Renders each VCA as one reused label showing its depth, learn marker and name. The label's
 * colours and font depend on selection, and the background turns orange when the VCA's value is
 * nonzero.
 */
package Main.ListModel;

import LantaNia.VCABase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class VCAList_CellRenderer extends JLabel implements ListCellRenderer
{
	Font font_selected;
	Font font_normal;

	public VCAList_CellRenderer()
	{
		this.setHorizontalTextPosition(SwingConstants.CENTER);
		font_selected = new Font("Arial", Font.BOLD, 15);
		font_normal = new Font("Arial", Font.BOLD, 10);
	}

	public Component getListCellRendererComponent(JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus)
	{
		setOpaque(true);
		// The cast means the list must hold only VCABase objects.
		VCABase p = (VCABase) value;
		if (isSelected)
		{
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
			// The final colours for a selected row are gray text on brightened black, in the
			// 15-point font.
			this.setForeground(Color.gray);
			this.setFont(font_selected);
			this.setBackground(Color.black.brighter());
		} else
		{
			this.setForeground(list.getForeground());
			this.setFont(font_normal);
			this.setBackground(list.getBackground());
		}
		// This runs after the selection colours, so a nonzero value makes even a selected row
		// orange.
		if (p.getValue() != 0)
		{
			this.setBackground(Color.ORANGE);
		}

		String s = p.getName();
		if (p.isLearn())
		{
			s = "[L] " + s;
		} else
		{
			s = "[..] " + s;
		}
		// For example, depth 2, learning and name "Osc" give "2 [L] Osc".
		s = p.getDepth() + " " + s;
		setText(s);

		return this;
	}
}
