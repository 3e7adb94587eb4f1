package OBJ2GUI.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How ParseurAnnotations lays out the editors of a class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GUI_CLASS {

	enum Type { BoxLayout }

	enum Type_BoxLayout { Y }

	Type type();

	Type_BoxLayout BoxLayout_property();
}
