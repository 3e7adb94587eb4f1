// Stand-in for a MIDI controller: an input device whose transmitters play the standard MIDI file
// named by -Dmidi.file through the JDK's sequencer; without that property it sends nothing.
package midifile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;

public class MidiFileInput implements MidiDevice {

	static final MidiFileInput INSTANCE = new MidiFileInput();

	private final Info info = new Info("MIDI file input", "stand-in",
			"Plays the MIDI file named by -Dmidi.file", "1.0") {
	};
	private final List<FileTransmitter> transmitters = new ArrayList<>();
	// The file's sequence while open, null when none is named.
	private Sequence sequence;
	private boolean open;

	private MidiFileInput() {
	}

	@Override
	public Info getDeviceInfo() {
		return info;
	}

	@Override
	public synchronized void open() throws MidiUnavailableException {
		if (open) {
			return;
		}
		String name = System.getProperty("midi.file");
		if (name != null) {
			try {
				sequence = MidiSystem.getSequence(new File(name));
			} catch (IOException | InvalidMidiDataException e) {
				MidiUnavailableException failure = new MidiUnavailableException("Can't read MIDI file " + name);
				failure.initCause(e);
				throw failure;
			}
		}
		open = true;
		for (FileTransmitter t : transmitters) {
			t.play();
		}
	}

	@Override
	public synchronized void close() {
		for (Transmitter t : new ArrayList<>(transmitters)) {
			t.close();
		}
		open = false;
		sequence = null;
	}

	@Override
	public synchronized boolean isOpen() {
		return open;
	}

	@Override
	public long getMicrosecondPosition() {
		return -1;
	}

	@Override
	public int getMaxReceivers() {
		return 0;
	}

	@Override
	public int getMaxTransmitters() {
		return -1;
	}

	@Override
	public Receiver getReceiver() throws MidiUnavailableException {
		throw new MidiUnavailableException("MIDI file input has no receivers");
	}

	@Override
	public List<Receiver> getReceivers() {
		return new ArrayList<>();
	}

	@Override
	public synchronized Transmitter getTransmitter() {
		FileTransmitter t = new FileTransmitter();
		transmitters.add(t);
		return t;
	}

	@Override
	public synchronized List<Transmitter> getTransmitters() {
		return new ArrayList<Transmitter>(transmitters);
	}

	/** Plays the file, on a sequencer of its own, once the device is open and a receiver is set. */
	private class FileTransmitter implements Transmitter {

		private volatile Receiver receiver;
		// The sequencer playing for this transmitter; the one it forwards from must still be it.
		private volatile Sequencer sequencer;

		@Override
		public void setReceiver(Receiver receiver) {
			this.receiver = receiver;
			play();
		}

		@Override
		public Receiver getReceiver() {
			return receiver;
		}

		void play() {
			synchronized (MidiFileInput.this) {
				if (!open || sequence == null || receiver == null || sequencer != null) {
					return;
				}
				try {
					final Sequencer playing = MidiSystem.getSequencer(false);
					sequencer = playing;
					playing.open();
					playing.setSequence(sequence);
					// When it stops the sequencer also sends notes-off and controller resets on every
					// channel; only as many messages as the file holds are passed on, and none once
					// closed.
					int events = 0;
					for (Track track : sequence.getTracks()) {
						for (int i = 0; i < track.size(); i++) {
							events += track.get(i).getMessage() instanceof MetaMessage ? 0 : 1;
						}
					}
					final int count = events;
					playing.getTransmitter().setReceiver(new Receiver() {
						private int sent;

						@Override
						public void send(MidiMessage message, long timeStamp) {
							// The receiver set last gets the messages, even if set while playing.
							Receiver r = receiver;
							if (sent++ < count && r != null && sequencer == playing) {
								r.send(message, timeStamp);
							}
						}

						@Override
						public void close() {
						}
					});
					playing.start();
				} catch (MidiUnavailableException | InvalidMidiDataException e) {
					System.err.println("MIDI file input can't play: " + e);
				}
			}
		}

		@Override
		public void close() {
			synchronized (MidiFileInput.this) {
				Sequencer playing = sequencer;
				if (playing != null) {
					sequencer = null;
					playing.close();
				}
				transmitters.remove(this);
			}
		}
	}
}
