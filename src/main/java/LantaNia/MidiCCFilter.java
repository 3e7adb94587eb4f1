package LantaNia;

import javax.sound.midi.ShortMessage;

public class MidiCCFilter implements Filter
{
	int					channel;
	int					controller;
	/**
	 * What the controller moves in the VCA; it is handed to VCABase.controlChange.
	 */
	TARGET_DESTINATION	target;

	public MidiCCFilter(int channel, int controller, TARGET_DESTINATION target)
	{
		this.channel = channel;
		this.controller = controller;
		this.target = target;
	}

	public boolean isFiltered(Object obj)
	{
		// Only control change messages on this channel and controller match.
		if (!(obj instanceof ShortMessage))
		{
			return false;
		}
		ShortMessage sm = (ShortMessage) obj;
		if (sm.getCommand() != ShortMessage.CONTROL_CHANGE)
		{
			return false;
		}
		return sm.getChannel() == channel && sm.getData1() == controller;
	}

	public int getChannel()
	{
		return channel;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public int getController()
	{
		return controller;
	}

	public void setController(int controller)
	{
		this.controller = controller;
	}

	public TARGET_DESTINATION getTarget()
	{
		return target;
	}

	public void setTarget(TARGET_DESTINATION target)
	{
		this.target = target;
	}
}
