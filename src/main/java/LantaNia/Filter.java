package LantaNia;

/**
 * The parameter is an Object, so each filter checks the type it handles.
 */
public abstract interface Filter
{
	/**
	 * @param c
	 * @return true si la class du passé permet d'ecouter
	 */
	boolean isFiltered(Object c);
}
