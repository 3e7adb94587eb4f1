package LantaNia;

/**
 * A low-frequency oscillator between 0 and 1 that modulates a VCA parameter (MOD_VCO, MOD_VCA).
 */
public class LFO
{
	/**
	 * Cycles per second.
	 */
	float				frequency;
	boolean				bypassSend	= false;
	transient float		value;

	public LFO(float frequency)
	{
		this.frequency = frequency;
	}

	public synchronized void evolue()
	{
		value = (float) (0.5 + 0.5 * Math.sin(2 * Math.PI * frequency * System.currentTimeMillis() / 1000.0));
	}

	public synchronized float getValue()
	{
		return value;
	}

	public boolean isBypassSend()
	{
		return bypassSend;
	}
}
