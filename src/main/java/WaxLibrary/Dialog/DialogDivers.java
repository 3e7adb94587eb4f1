package WaxLibrary.Dialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Message and file dialogs. Folders are relative to the working folder.
 */
public class DialogDivers {

	public static void Show_dialog(String message) {
		JOptionPane.showMessageDialog(null, message);
	}

	public static void Show_dialog(Exception e, String message) {
		JOptionPane.showMessageDialog(null, message + "\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The file chosen among those of the extension, or null when cancelled.
	 */
	public static File LoadDialog(Component parent, String extension, String folder) {
		JFileChooser chooser = chooser(extension, folder);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	/**
	 * The path chosen, ending with the extension ("a" gives "a.xml"), or null when cancelled.
	 */
	public static String SaveDialog(Component parent, String extension, String folder) {
		JFileChooser chooser = chooser(extension, folder);
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		String path = chooser.getSelectedFile().getPath();
		if (!path.toLowerCase().endsWith("." + extension.toLowerCase())) {
			path += "." + extension;
		}
		return path;
	}

	private static JFileChooser chooser(String extension, String folder) {
		JFileChooser chooser = new JFileChooser(new File(folder));
		chooser.setFileFilter(new FileNameExtensionFilter(extension + " files", extension));
		return chooser;
	}
}
