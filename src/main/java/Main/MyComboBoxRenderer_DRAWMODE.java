/*
 * Draws a table cell as a combo box listing every DrawMode, with the cell's value selected; a new
 * JComboBox is built on each render call.
 */
package Main;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MyComboBoxRenderer_DRAWMODE implements TableCellRenderer {

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column) {
      JComboBox<DrawMode> box = new JComboBox<>(DrawMode.values());
      box.setSelectedItem(value);
      return box;
   }
}
