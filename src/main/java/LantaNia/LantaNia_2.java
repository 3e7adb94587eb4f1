/*
 * Receives MIDI from a chosen input, routes each short message through the synth's filter maps to
 * the VCAs, and then passes every message on to the host receiver. Key presses take a similar
 * route through AnswerToEvent. A VCA in learn mode turns the next note, key or controller into a
 * new filter of its own and leaves learn mode. After a MIDI learn, both filter tables are
 * refreshed on the Swing thread. The synth is saved to and read back from XML with XStream.
 */
package LantaNia;

import LantaNia.GUI.DBTableModelTABLE_MidiCCFilter;
import LantaNia.GUI.DBTableModelTABLE_MidiFilter;

import MidiConfig.ConfigMIDIINPUT;

import WaxLibrary.Dialog.DialogDivers;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The engine: keys and MIDI messages drive the VCAs of the synth through their filters, and every
 * MIDI message goes on to the host afterwards.
 */
public class LantaNia_2 implements Receiver
{
	/**
	 * The MidiFilter and MidiCCFilter tables showing this engine; a learnt filter refreshes them.
	 */
	public JTable		table_MidiFilter;
	public JTable		table_MidiCCFilter;

	private Receiver	host;
	private Synth		synth	= new Synth();
	/**
	 * The open MIDI input, or null; close() releases it.
	 */
	private Transmitter	input;

	public LantaNia_2(Receiver host)
	{
		this.host = host;
	}

	public Synth getSynth()
	{
		return synth;
	}

	public void evolue()
	{
		synth.evolue();
	}

	public void AnswerToEvent(KeyEvent e, boolean pressed, int note)
	{
		for (VCABase v : synth.getVca())
		{
			if (pressed && v.isLearn())
			{
				// The new filter is added before the match test below, so this same press is
				// tested against it too.
				Synth.listOf(synth.getFilters(), v).add(new KeyFilter(e.getKeyCode()));
				v.setLearn(false);
			}
			// A release reaches noteOff only on the VCAs whose filters take the key; learning
			// happens on presses only.
			if (takes(synth.getFilters().get(v), e) != null)
			{
				if (pressed)
				{
					v.noteOn(note);
				} else
				{
					v.noteOff();
				}
			}
		}
	}

	/**
	 * The first filter of the list that takes the message, or null.
	 */
	private Filter takes(ArrayList<Filter> list, Object message)
	{
		// A VCA with no list in the map matches nothing.
		if (list == null)
		{
			return null;
		}
		for (Filter f : list)
		{
			if (f.isFiltered(message))
			{
				return f;
			}
		}
		return null;
	}

	public void send(MidiMessage message, long timeStamp)
	{
		if (message instanceof ShortMessage)
		{
			ShortMessage sm = (ShortMessage) message;
			int command = sm.getCommand();
			boolean learnt = false;
			for (VCABase v : synth.getVca())
			{
				// A note on with velocity 0 fails this test and falls into the next branch, where
				// it acts as a note off, as in MIDI.
				if (command == ShortMessage.NOTE_ON && sm.getData2() > 0)
				{
					if (v.isLearn())
					{
						// The learnt filter holds this message's channel and note, so the match
						// test just below also opens the VCA at once.
						Synth.listOf(synth.getFilters(), v).add(new MidiFilter(sm.getChannel(), sm.getData1()));
						v.setLearn(false);
						learnt = true;
					}
					if (takes(synth.getFilters().get(v), sm) != null)
					{
						v.noteOn(sm.getData1());
					}
				} else if (command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF)
				{
					if (takes(synth.getFilters().get(v), sm) != null)
					{
						v.noteOff();
					}
				} else if (command == ShortMessage.CONTROL_CHANGE)
				{
					if (v.isLearn())
					{
						// A learnt controller starts out aimed at AMOUNT; the Target column of the
						// MidiCCFilter table changes it.
						Synth.listOf(synth.getFilters_control(), v).add(
								new MidiCCFilter(sm.getChannel(), sm.getData1(), TARGET_DESTINATION.AMOUNT));
						v.setLearn(false);
						learnt = true;
					}
					// The cast needs every filter in the control lists to be a MidiCCFilter; any
					// other kind there throws ClassCastException.
					MidiCCFilter f = (MidiCCFilter) takes(synth.getFilters_control().get(v), sm);
					if (f != null)
					{
						v.controlChange(f.getTarget(), sm.getData2());
					}
				}
			}
			// The tables are refreshed once per message, however many VCAs learnt.
			if (learnt)
			{
				refreshTables();
			}
		}
		// Every message is forwarded, short or not and matched or not, after the VCAs are updated.
		host.send(message, timeStamp);
	}

	private void refreshTables()
	{
		// The models are notified on the Swing event thread, whatever thread delivered the
		// message.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if (table_MidiFilter != null)
				{
					((AbstractTableModel) table_MidiFilter.getModel()).fireTableDataChanged();
				}
				if (table_MidiCCFilter != null)
				{
					((AbstractTableModel) table_MidiCCFilter.getModel()).fireTableDataChanged();
				}
			}
		});
	}

	/**
	 * Asks for a MIDI input and listens to it in place of the previous one; a cancelled choice
	 * keeps the previous one.
	 */
	public void configMidi()
	{
		try
		{
			Transmitter t = ConfigMIDIINPUT.configTransmitter(null);
			// close() comes only after a new transmitter is in hand, so a failed open also keeps
			// the previous input listening.
			if (t == null)
			{
				return;
			}
			close();
			input = t;
			input.setReceiver(this);
		} catch (Exception e)
		{
			DialogDivers.Show_dialog(e, "Midi input");
			e.printStackTrace();
		}
	}

	public void close()
	{
		if (input != null)
		{
			input.close();
			input = null;
		}
	}

	public void save_env(String filename) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(filename);
		XStream xstream = new XStream(new DomDriver());
		// Annotations are read as classes are met; load_env turns on the same so the file reads
		// back alike.
		xstream.autodetectAnnotations(true);
		try
		{
			xstream.toXML(synth, fos);
			fos.flush();
		} finally
		{
			fos.close();
		}
	}

	/**
	 * Replaces the synth by the one in the file. Only the project's own types, and the lists, maps
	 * and strings they hold, may be built from it.
	 */
	public void load_env(String filename) throws IOException
	{
		XStream xstream = new XStream(new DomDriver());
		xstream.autodetectAnnotations(true);
		// Nothing is allowed to start with; null, primitives and the listed types and packages are
		// then let through, and any other class in the file makes fromXML throw.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { ArrayList.class, List.class, HashMap.class, String.class });
		xstream.allowTypesByWildcard(new String[] { "LantaNia.**", "Main.**", "WaxLibrary.**" });
		FileInputStream fis = new FileInputStream(filename);
		try
		{
			// The synth is replaced only when reading succeeds; the tables read getSynth() on
			// every call, so they follow it.
			synth = (Synth) xstream.fromXML(fis);
		} finally
		{
			fis.close();
		}
	}

	/**
	 * A window with the MIDI input choice, the VCA editors and the two filter tables, for the viewer
	 * started alone.
	 */
	public JFrame createOtherFrame() throws Exception
	{
		// An existing table is reused, so a table set by a caller keeps its model.
		if (table_MidiFilter == null)
		{
			table_MidiFilter = new JTable(new DBTableModelTABLE_MidiFilter(this));
		}
		if (table_MidiCCFilter == null)
		{
			table_MidiCCFilter = new JTable(new DBTableModelTABLE_MidiCCFilter(this));
		}
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("MidiFilter", new JScrollPane(table_MidiFilter));
		tabs.addTab("MidiCCFilter", new JScrollPane(table_MidiCCFilter));
		JFrame frame = new JFrame("LantaNia");
		JButton midi = new JButton("Midi");
		midi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				configMidi();
			}
		});
		frame.getContentPane().add(midi, BorderLayout.NORTH);
		// The VCA editors are built from the current synth; a later load_env leaves them on the
		// old VCAs.
		frame.getContentPane().add(new JScrollPane(synth.createJPanel()), BorderLayout.CENTER);
		frame.getContentPane().add(tabs, BorderLayout.EAST);
		frame.setSize(900, 600);
		frame.setVisible(true);
		return frame;
	}

	public void AllNoteOn()
	{
		for (VCABase v : synth.getVca())
		{
			// Each VCA replays the note it last received.
			v.noteOn(v.getNotes());
		}
	}

	public void AllNoteOff()
	{
		for (VCABase v : synth.getVca())
		{
			v.noteOff();
		}
	}

	public void AllValuesToOne()
	{
		for (VCABase v : synth.getVca())
		{
			// The gate is untouched, so a VCA whose gate is closed falls back from 1 at its next
			// evolue.
			v.setValue(1);
		}
	}
}
