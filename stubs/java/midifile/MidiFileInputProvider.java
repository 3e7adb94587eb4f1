// Stand-in for a MIDI controller: offers the one input device "MIDI file input", which plays the
// standard MIDI file named by -Dmidi.file (see MidiFileInput).
package midifile;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

public class MidiFileInputProvider extends MidiDeviceProvider {

	@Override
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { MidiFileInput.INSTANCE.getDeviceInfo() };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info) {
		if (!MidiFileInput.INSTANCE.getDeviceInfo().equals(info)) {
			throw new IllegalArgumentException("Not offered here: " + info);
		}
		return MidiFileInput.INSTANCE;
	}
}
