package MidiConfig;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;
import javax.swing.JOptionPane;

/**
 * Asks which MIDI input to use.
 */
public class ConfigMIDIINPUT {

	/**
	 * Offers every MIDI device that has transmitters, opens the one chosen and returns a
	 * transmitter of it; null when the choice is cancelled.
	 */
	public static Transmitter configTransmitter(Component parent) throws MidiUnavailableException {
		List<MidiDevice.Info> inputs = new ArrayList<MidiDevice.Info>();
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			if (MidiSystem.getMidiDevice(info).getMaxTransmitters() != 0) {
				inputs.add(info);
			}
		}
		Object[] choices = inputs.toArray();
		Object chosen = JOptionPane.showInputDialog(parent, "MIDI input", "MIDI configuration",
				JOptionPane.QUESTION_MESSAGE, null, choices, choices.length > 0 ? choices[0] : null);
		if (chosen == null) {
			return null;
		}
		MidiDevice device = MidiSystem.getMidiDevice((MidiDevice.Info) chosen);
		device.open();
		return device.getTransmitter();
	}
}
