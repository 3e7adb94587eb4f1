/*
 * Matches note messages by channel and note number; the engine uses it to pick which VCA a MIDI
 * note opens or closes.
 */
package LantaNia;

import javax.sound.midi.ShortMessage;

public class MidiFilter implements Filter
{
	int	channel;
	int	note;

	public MidiFilter(int channel, int note)
	{
		this.channel = channel;
		this.note = note;
	}

	public boolean isFiltered(Object obj)
	{
		// Only note on and note off messages on this channel and note match.
		if (!(obj instanceof ShortMessage))
		{
			return false;
		}
		ShortMessage sm = (ShortMessage) obj;
		if (sm.getCommand() != ShortMessage.NOTE_ON && sm.getCommand() != ShortMessage.NOTE_OFF)
		{
			return false;
		}
		// The channel is the zero-based one ShortMessage reports; a note on with velocity 0
		// matches too.
		return sm.getChannel() == channel && sm.getData1() == note;
	}

	public int getChannel()
	{
		return channel;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public int getNote()
	{
		return note;
	}

	public void setNote(int note)
	{
		this.note = note;
	}
}
