/*
 * Two-valued switch state, either on or off.
 */
package LantaNia;

public enum en_Status
{
	ON, OFF
}
