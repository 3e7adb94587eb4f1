package GuiGenerator;

import WaxLibrary.TemplatePropertyMerger.Annotations.PROPERTY_interface;
import WaxLibrary.TemplatePropertyMerger.property_mode;

import java.awt.GridLayout;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits several objects of one class at once, through their getters marked PROPERTY_MERGEABLE.
 */
public class JPanelMagique extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * One labelled editor per mergeable getter of the first selected object's class, named after
	 * the property (getX and isX give X). An editor shows the value all selected objects agree on,
	 * and nothing where they differ; an edit calls setX on every one of them. The bindings and the
	 * last argument are not used. An empty selection gives an empty panel.
	 */
	public static JPanelMagique GenerateJPanelFromSelectionAndBindings(List<?> selection, Object bindings, Object options) throws Exception {
		JPanelMagique panel = new JPanelMagique();
		if (selection.isEmpty()) {
			return panel;
		}
		panel.setLayout(new GridLayout(0, 2));
		Class<?> c = selection.get(0).getClass();
		Method[] getters = c.getMethods();
		Arrays.sort(getters, Comparator.comparing(Method::getName));
		for (Method get : getters) {
			PROPERTY_interface p = get.getAnnotation(PROPERTY_interface.class);
			if (p == null || p.Operation() != property_mode.PROPERTY_MERGEABLE) {
				continue;
			}
			String name = get.getName().substring(get.getName().startsWith("is") ? 2 : 3);
			Method set = c.getMethod("set" + name, get.getReturnType());
			JComponent editor = panel.createEditor(selection, get, set, p.gui_type());
			editor.setName(name);
			panel.add(new JLabel(name));
			panel.add(editor);
		}
		return panel;
	}

	public void addMyEventListener(MyEventListener l) {
		listenerList.add(MyEventListener.class, l);
	}

	private JComponent createEditor(List<?> selection, Method get, Method set, String gui_type) throws Exception {
		Object common = get.invoke(selection.get(0));
		for (Object o : selection) {
			if (!Objects.equals(common, get.invoke(o))) {
				common = null;
			}
		}
		Class<?> type = get.getReturnType();
		if ("combo".equals(gui_type)) {
			JComboBox<Object> combo = new JComboBox<Object>(type.getEnumConstants());
			combo.setSelectedItem(common);
			combo.addActionListener(e -> setAll(selection, set, combo.getSelectedItem()));
			return combo;
		}
		if (type == boolean.class) {
			JCheckBox box = new JCheckBox("", Boolean.TRUE.equals(common));
			box.addActionListener(e -> setAll(selection, set, box.isSelected()));
			return box;
		}
		JTextField text = new JTextField(common == null ? "" : String.valueOf(common), 8);
		// Commits on Enter; text that does not parse as the property's type changes nothing.
		text.addActionListener(e -> {
			try {
				Object value = type == String.class ? text.getText()
						: MethodType.methodType(type).wrap().returnType().getMethod("valueOf", String.class).invoke(null, text.getText().trim());
				setAll(selection, set, value);
			} catch (ReflectiveOperationException ex) {
			}
		});
		return text;
	}

	private void setAll(List<?> selection, Method set, Object value) {
		try {
			for (Object o : selection) {
				set.invoke(o, value);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MyChangedEvent evt = new MyChangedEvent(selection);
		for (MyEventListener l : listenerList.getListeners(MyEventListener.class)) {
			l.myEventOccurred(evt);
		}
	}
}
