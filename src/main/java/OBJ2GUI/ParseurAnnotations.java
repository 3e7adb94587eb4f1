package OBJ2GUI;

import OBJ2GUI.Annotations.GUI_CLASS;
import OBJ2GUI.Annotations.GUI_FIELD_TYPE;
import OBJ2GUI.Events.MyChangedEvent;
import OBJ2GUI.Events.MyEventListener;

import WaxLibrary.Swing.Component.JWColor;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds editors for the fields marked with GUI_FIELD_TYPE. Every edit writes the field of the
 * object directly, then fires a MyChangedEvent whose source is that object.
 */
public class ParseurAnnotations {

	/**
	 * One labelled row per annotated field of the class and its superclasses, the superclass
	 * fields first. Each editor is named after its field.
	 */
	public static JWPanel CreatePanelFromObject(String title, Object o) throws Exception {
		JWPanel panel = new JWPanel();
		panel.setBorder(BorderFactory.createTitledBorder(title));
		// BoxLayout on Y is the only layout GUI_CLASS offers; without it the panel keeps its flow.
		if (o.getClass().getAnnotation(GUI_CLASS.class) != null) {
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			fields.addAll(0, Arrays.asList(c.getDeclaredFields()));
		}
		for (Field f : fields) {
			GUI_FIELD_TYPE t = f.getAnnotation(GUI_FIELD_TYPE.class);
			if (t == null) {
				continue;
			}
			f.setAccessible(true);
			JComponent editor = createEditor(panel, o, f, t.type());
			editor.setName(f.getName());
			JPanel row = new JPanel(new GridLayout(1, 2));
			row.add(new JLabel(f.getName()));
			row.add(editor);
			panel.add(row);
		}
		return panel;
	}

	/**
	 * The panel of CreatePanelFromObject in a packed frame; a non-null listener hears its edits.
	 */
	public static JFrame CreateFrameFromObject(String title, Object o, MyEventListener listener) throws Exception {
		JWPanel panel = CreatePanelFromObject(title, o);
		panel.addMyEventListener(listener);
		JFrame frame = new JFrame(title);
		frame.add(panel);
		frame.pack();
		return frame;
	}

	private static JComponent createEditor(final JWPanel panel, final Object o, final Field f, GUI_FIELD_TYPE.Type type) {
		Object value = read(o, f);
		switch (type) {
		case CHECKBOX:
			JCheckBox box = new JCheckBox("", Boolean.TRUE.equals(value));
			box.addActionListener(e -> write(panel, o, f, box.isSelected()));
			return box;
		case COMBO:
			// The constants of the field's enum; a null field shows no selection.
			JComboBox<Object> combo = new JComboBox<Object>(f.getType().getEnumConstants());
			combo.setSelectedItem(value);
			combo.addActionListener(e -> write(panel, o, f, combo.getSelectedItem()));
			return combo;
		case COLOR:
			JButton button = new JButton(" ");
			button.setBackground(value == null ? Color.WHITE : ((JWColor) value).getColor());
			button.addActionListener(e -> {
				Color c = JColorChooser.showDialog(button, f.getName(), button.getBackground());
				// A cancelled chooser returns null and the colour stays.
				if (c != null) {
					button.setBackground(c);
					write(panel, o, f, new JWColor(c));
				}
			});
			return button;
		default:
			JTextField text = new JTextField(String.valueOf(value), 8);
			// Commits on Enter and when the focus leaves. Text that does not parse as the field's
			// type leaves the field as it was, and the text shows the field's value again.
			ActionListener commit = e -> {
				try {
					write(panel, o, f, parse(f.getType(), text.getText()));
				} catch (ReflectiveOperationException ex) {
				}
				text.setText(String.valueOf(read(o, f)));
			};
			text.addActionListener(commit);
			text.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					commit.actionPerformed(null);
				}
			});
			return text;
		}
	}

	/**
	 * Reads text as a value of type t: the text itself for a String, else the valueOf(String) of
	 * the type's wrapper, so "1.5" gives 1.5f for a float field.
	 */
	private static Object parse(Class<?> t, String s) throws ReflectiveOperationException {
		if (t == String.class) {
			return s;
		}
		Class<?> w = MethodType.methodType(t).wrap().returnType();
		return w.getMethod("valueOf", String.class).invoke(null, s.trim());
	}

	private static Object read(Object o, Field f) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			// Every edited field was made accessible, so this does not happen.
			throw new IllegalStateException(e);
		}
	}

	private static void write(JWPanel panel, Object o, Field f, Object value) {
		try {
			f.set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		panel.fireMyEvent(new MyChangedEvent(o));
	}
}
