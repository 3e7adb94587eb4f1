/*
 * Draws a target cell as a combo box listing every TARGET_DESTINATION, with the cell's value
 * selected; a new box is built for each paint.
 */
package LantaNia.GUI;

import LantaNia.TARGET_DESTINATION;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MyComboBoxRenderer_TARGETRENDERER implements TableCellRenderer {

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column) {
      JComboBox<TARGET_DESTINATION> box = new JComboBox<>(TARGET_DESTINATION.values());
      box.setSelectedItem(value);
      return box;
   }
}
