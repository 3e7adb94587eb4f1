package WaxLibrary.TemplatePropertyMerger;

/**
 * What a generated selection panel does with a property; a mergeable one is edited on all the
 * selected objects at once.
 */
public enum property_mode {
	PROPERTY_MERGEABLE
}
