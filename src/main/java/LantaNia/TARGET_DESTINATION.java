package LantaNia;

/**
 *
 *  C'est le possible (si simple) de l'objet cible qui existe dans le Synthe vers où le controleur enverra une information (la possible)
 *  On peut ajouter dans cette liste d'autre paramètre du syntheteur dans le cas où un controleur midi peut controler plusieurs paramètres ... 
 *  donc une Destination complexe. 
 * 
 */
public enum TARGET_DESTINATION
{
	/**
	 * ordinal() follows declaration order, so inserting or reordering constants changes existing
	 * ordinals.
	 */
	AMOUNT, HUEOFFSET, DECAY, XOFFSET, YOFFSET, ZOOM, ROTATION
}
