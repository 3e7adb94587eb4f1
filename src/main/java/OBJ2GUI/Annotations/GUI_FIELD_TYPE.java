package OBJ2GUI.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to edit in the panel ParseurAnnotations builds, and which editor it gets.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GUI_FIELD_TYPE {

	enum Type { TEXTFIELD, COMBO, COLOR, CHECKBOX }

	Type type();
}
