package WaxLibrary.TemplatePropertyMerger.Annotations;

import WaxLibrary.TemplatePropertyMerger.property_mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a property of the selection panel. gui_type "combo" edits an enum in a combo;
 * the default picks the editor from the getter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PROPERTY_interface {

	property_mode Operation();

	String gui_type() default "";
}
