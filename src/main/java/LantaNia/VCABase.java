package LantaNia;

import OBJ2GUI.Annotations.GUI_FIELD_TYPE;

/**
 * A voltage controlled amplifier: a note on opens it to 1, and after the note off its value falls
 * back to 0 by the decay. The value, note, depth and note-on time are runtime state and are not
 * saved with the synth.
 */
public class VCABase
{
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
	private String				name;
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.TEXTFIELD)
	private float				amount			= 1;
	@GUI_FIELD_TYPE(type = GUI_FIELD_TYPE.Type.CHECKBOX)
	private boolean				learn			= false;
	/**
	 * Each evolue() after the release multiplies the value by this: 0 closes at once, near 1
	 * closes slowly.
	 */
	private float				decayCCValue	= 0.9f;
	private LFO					MOD_VCO			= new LFO(0.5f);
	private LFO					MOD_VCA			= new LFO(0.25f);

	private transient float		value;
	private transient int		notes;
	private transient int		depth;
	private transient long		noteOnTime;
	private transient boolean	gate;

	public VCABase(String name)
	{
		this.name = name;
	}

	public synchronized void noteOn(int note)
	{
		value = 1;
		notes = note;
		noteOnTime = System.currentTimeMillis();
		depth++;
		gate = true;
	}

	public synchronized void noteOff()
	{
		gate = false;
		depth = 0;
	}

	public synchronized void evolue()
	{
		if (!gate)
		{
			value *= decayCCValue;
			// Below 1/127 the value could not be seen, so it ends at exactly 0.
			if (value < 1 / 127f)
			{
				value = 0;
			}
		}
		MOD_VCO.evolue();
		MOD_VCA.evolue();
	}

	public void controlChange(Object number, int value)
	{
	}

	public synchronized float getValue()
	{
		return value;
	}

	public synchronized void setValue(float value)
	{
		this.value = value;
	}

	public synchronized int getNotes()
	{
		return notes;
	}

	public synchronized int getDepth()
	{
		return depth;
	}

	/**
	 * Milliseconds since the last note on.
	 */
	public synchronized long getTimer()
	{
		return System.currentTimeMillis() - noteOnTime;
	}

	public synchronized void setDecayCCValue(float decayCCValue)
	{
		this.decayCCValue = decayCCValue;
	}

	public synchronized String getName()
	{
		return name;
	}

	public synchronized void setName(String name)
	{
		this.name = name;
	}

	public synchronized float getAmount()
	{
		return amount;
	}

	public synchronized void setAmount(float amount)
	{
		this.amount = amount;
	}

	public synchronized boolean isLearn()
	{
		return learn;
	}

	public synchronized void setLearn(boolean learn)
	{
		this.learn = learn;
	}

	public LFO getMOD_VCO()
	{
		return MOD_VCO;
	}

	public LFO getMOD_VCA()
	{
		return MOD_VCA;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
