/*
 * Builds the main Swing window for a synth engine reached through a manage instance. Its menus
 * load and save XML configurations, its tabbed tables show MIDI filters, CC filters, mapping
 * entries and texture storage, and it holds a VCA list with editors for the selected VCAs. The
 * constructor creates the manager and loads a default configuration before building any component,
 * because the table models, the list and every menu handler read from it. Components are built
 * lazily by getters that cache them in fields, so the order in which getJContentPane calls those
 * getters matters. Load and clear actions end by firing data changes on the table models, while a
 * selection in the VCA list drives refresh_panel_VCAEditor, which rebuilds both editor panels.
 */
package Main;

import GuiGenerator.JPanelMagique;

import Main.GUI.Table_ILVCAs;
import Main.ListModel.List_VCA;

import LantaNia.Filter;
import LantaNia.GUI.DBTableModelTABLE_MidiCCFilter;
import LantaNia.GUI.DBTableModelTABLE_MidiFilter;
import LantaNia.GUI.MyComboBoxRenderer_TARGETRENDERER;
import LantaNia.MidiCCFilter;
import LantaNia.MidiFilter;
import LantaNia.TARGET_DESTINATION;
import LantaNia.Tuple;
import LantaNia.VCABase;

import OBJ2GUI.Events.MyChangedEvent;
import OBJ2GUI.Events.MyEventListener;
import OBJ2GUI.JWPanel;
import OBJ2GUI.ParseurAnnotations;

import WaxLibrary.Dialog.DialogDivers;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Registers itself as the VCA list's selection listener and as the listener of the
 * annotation-built VCA editor, so both kinds of callbacks arrive at this frame.
 */
public class MainFrame extends JFrame implements ListSelectionListener, MyEventListener{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu jMenu_File = null;
	private JMenuItem jMenuItem_Load_XML_VCA = null;
	private JMenu jMenu_Load = null;
	private JMenu jMenu_Save = null;
	private JMenuItem jMenuItem_File_Save_SaveSYNTHXML = null;
	
	JFrame frame_manager;
	/**
	 * Assigned in initManager before initialize runs. It must be non-null before any getter below
	 * is called, since table models, the VCA list and the menu actions all reach the engine
	 * through it.
	 */
	public manage manager=null;
	private JMenu jMenu_View = null;
	private JMenuItem jMenuItem_View_Viewer = null;
	private JPanel jPanel_VCA = null;
	private JMenu jMenu_Configuration = null;
	private JMenuItem jMenuItem_Configuration_Midi = null;
	private JTabbedPane jTabbedPane = null;
	
	/**
	 * Assigned only by createTables. The load, clear and remove handlers cast these tables' models
	 * back to their concrete classes, so those must stay the classes createTables installs.
	 */
	private JTable jTable_MidiFilter;
	private JTable jTable_MidiCCFilter;
	private JTable jTable_MappingEntries;
	private JMenuItem jMenuItem_LoadTextureSlots = null;
	
	private JMenu jMenu_Operations = null;
	private JMenuItem jMenuItem_Operations_ClearRemotes = null;
	private JMenuItem jMenuItem_LoadMappingEntries = null;
	private JMenuItem jMenuItem_File_Save_TextureSlots = null;
	private JMenuItem jMenuItem_File_Save_MappingEntries = null;
	private JTable jTable_TextureStorage;
	private JMenuItem jMenuItem_Operations_Test = null;
	private List_VCA jList_VCA = null;
	private JPanel jPanel_VCAEditor;
	private JMenuItem jMenuItem_NoteOffAll = null;
	private JMenuItem jMenuItem_Operations_SetValueToOne = null;

	private JMenuItem jMenuItem_Operation_NoteOnAll = null;

	private Table_ILVCAs jTable_VCA;
	
	
	JScrollPane scrollPaneVCA;
	
	/**
	 * Each getter of this kind builds its component once, stores it in its field and returns that
	 * same instance afterwards. Because of this, listeners are attached exactly once, however
	 * often a getter is called.
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu_File());
			jJMenuBar.add(getJMenu_View());
			jJMenuBar.add(getJMenu_Configuration());
			jJMenuBar.add(getJMenu_Operations());
		}
		return jJMenuBar;
	}


	private JMenu getJMenu_File() {
		if (jMenu_File == null) {
			jMenu_File = new JMenu();
			jMenu_File.setText("File");
			jMenu_File.add(getJMenu_Load());
			jMenu_File.add(getJMenu_Save());
		}
		return jMenu_File;
	}


	private JMenuItem getJMenuItem_Load_XML_VCA() {
		if (jMenuItem_Load_XML_VCA == null) {
			jMenuItem_Load_XML_VCA = new JMenuItem();
			jMenuItem_Load_XML_VCA.setText("Load Synth XML");
			jMenuItem_Load_XML_VCA.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Any failure during the load is shown in a dialog with only the exception
					// message, and also printed, and the window stays open. The table refresh
					// inside LoadVCAXML is skipped because the exception leaves it before that
					// point.
					try {
						LoadVCAXML();
					} catch (Exception e1) {
						DialogDivers.Show_dialog(e1.getMessage());
						e1.printStackTrace();
					}
				}
			});
		}
		return jMenuItem_Load_XML_VCA;
	}


	private JMenu getJMenu_Load() {
		if (jMenu_Load == null) {
			jMenu_Load = new JMenu();
			jMenu_Load.setText("Loads");
			jMenu_Load.add(getJMenuItem_Load_XML_VCA());
			jMenu_Load.add(getJMenuItem_LoadTextureSlots());
			jMenu_Load.add(getJMenuItem_LoadMappingEntries());
		}
		return jMenu_Load;
	}


	private JMenu getJMenu_Save() {
		if (jMenu_Save == null) {
			jMenu_Save = new JMenu();
			jMenu_Save.setText("Saves");
			jMenu_Save.add(getJMenuItem_File_Save_SaveSYNTHXML());
			jMenu_Save.add(getJMenuItem_File_Save_TextureSlots());
			jMenu_Save.add(getJMenuItem_File_Save_MappingEntries());
		}
		return jMenu_Save;
	}


	private JMenuItem getJMenuItem_File_Save_SaveSYNTHXML() {
		if (jMenuItem_File_Save_SaveSYNTHXML == null) {
			jMenuItem_File_Save_SaveSYNTHXML = new JMenuItem();
			jMenuItem_File_Save_SaveSYNTHXML.setText("Save Synths XML");
			jMenuItem_File_Save_SaveSYNTHXML.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					// Only IOException is caught, because SaveVCAXML declares nothing else;
					// unchecked exceptions from the save are not caught here.
					try {
						SaveVCAXML();
					} catch (IOException e1) {
						DialogDivers.Show_dialog(e1,"");
						e1.printStackTrace();

					}

				}
			});
		}
		return jMenuItem_File_Save_SaveSYNTHXML;
	}


	private JMenu getJMenu_View() {
		if (jMenu_View == null) {
			jMenu_View = new JMenu();
			jMenu_View.setText("View");
			jMenu_View.add(getJMenuItem_View_Viewer());
		}
		return jMenu_View;
	}


	private JMenuItem getJMenuItem_View_Viewer() {
		if (jMenuItem_View_Viewer == null) {
			jMenuItem_View_Viewer = new JMenuItem();
			jMenuItem_View_Viewer.setText("Viewer");
			jMenuItem_View_Viewer.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					// Each click calls createFrame on the manager again; this frame keeps no
					// reference to what it opens.
					manager.createFrame();
				}
			});
		}
		return jMenuItem_View_Viewer;
	}


	private JPanel getJPanel_VCA() throws Exception {
		if (jPanel_VCA == null) {
			// The panel comes from the synth itself and is built on the first call only; later
			// calls return the cached panel even after a new configuration is loaded.
			jPanel_VCA = manager.getLantania().getSynth().createJPanel();
		}
		return jPanel_VCA;
	}
	
	private Table_ILVCAs getJTable_ILVCAs(){
		if(jTable_VCA==null){
			// Built once and shared by the VCAs tab and refresh_VCAs, which refreshes this same
			// instance in place after a synth configuration is loaded.
			jTable_VCA= new Table_ILVCAs(this);
		}			
		return jTable_VCA;
		
	}

	private List_VCA getJList_VCA() {
		if (jList_VCA == null) {
			jList_VCA = new List_VCA(manager);
			// Enter works as a test key: pressing it starts note 66 on the selected VCA, and
			// releasing it stops that note.
			jList_VCA.addKeyListener(new KeyAdapter(){
				// Holds the VCA that the last press started, so the release stops that VCA even if
				// the selection changed in between. With no selection it becomes null and the
				// release does nothing.
				private ILVCA vcaTested;
				public void keyPressed(KeyEvent event) {
					if(event.getKeyCode()==KeyEvent.VK_ENTER){
						ILVCA vca = (ILVCA)(jList_VCA.getSelectedValue());
						vcaTested=vca;
						if(vcaTested!=null)
							vca.noteOn(66);
					}
				}
				public void keyReleased(KeyEvent event) {
					if(event.getKeyCode()==KeyEvent.VK_ENTER){
						if(vcaTested!=null)
							vcaTested.noteOff();
					}
				}
			});
			// Mouse presses play the same test note as Enter. This listener keeps its own
			// remembered VCA, separate from the key listener's.
			jList_VCA.addMouseListener(new MouseAdapter(){
				private ILVCA vcaTested;
				public void mousePressed(MouseEvent e) {
					System.err.println("PRESSED");
						ILVCA vca = (ILVCA)(jList_VCA.getSelectedValue());
						vcaTested=vca;
						if(vcaTested!=null)
							vca.noteOn(66);
				}
				public void mouseReleased(MouseEvent e) {
					System.err.println("RELEASED");
					if(vcaTested!=null)
						vcaTested.noteOff();
				}
			});
			// Selection changes go to valueChanged, which rebuilds the editor panels for the new
			// selection.
			jList_VCA.addListSelectionListener(this);
		}
		return jList_VCA;
	}

	/**
	 * Empty holder whose children refresh_panel_VCAEditor removes and replaces on every selection
	 * change.
	 */
	private JPanel getJPanel_VCAEditor() {
		if(jPanel_VCAEditor==null){
			jPanel_VCAEditor = new JPanel();
		}
		return jPanel_VCAEditor;
		
	}


	private JMenu getJMenu_Configuration() {
		if (jMenu_Configuration == null) {
			jMenu_Configuration = new JMenu();
			jMenu_Configuration.setText("Configuration");
			jMenu_Configuration.add(getJMenuItem_Configuration_Midi());
		}
		return jMenu_Configuration;
	}


	private JMenuItem getJMenuItem_Configuration_Midi() {
		if (jMenuItem_Configuration_Midi == null) {
			jMenuItem_Configuration_Midi = new JMenuItem();
			jMenuItem_Configuration_Midi.setText("Midi");
			jMenuItem_Configuration_Midi.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					manager.getLantania().configMidi();
				}
			});
		}
		return jMenuItem_Configuration_Midi;
	}



	/**
	 * createTables runs before the tabs are added because it is what assigns the table fields that
	 * are wrapped in scroll panes here.
	 */
	private JTabbedPane getJTabbedPane() {
		if(jTabbedPane==null){
			jTabbedPane = new JTabbedPane();
			createTables();
			jTabbedPane.addTab("MidiFilter", new JScrollPane(jTable_MidiFilter));
			jTabbedPane.addTab("MidiCCFilter", new JScrollPane(jTable_MidiCCFilter));
			jTabbedPane.addTab("MAPPINGENTRIES", new JScrollPane(jTable_MappingEntries));
			jTabbedPane.addTab("TextureStorageDefs", new JScrollPane(jTable_TextureStorage));
			// Uses the lazy getter, so this tab shows the same VCA table instance that
			// refresh_VCAs later refreshes.
			jTabbedPane.addTab("VCAs", new JScrollPane(getJTable_ILVCAs()));
		
		}
		return jTabbedPane;
	}

	/**
	 * Builds the four data tables on models bound to the engine or the manager, and then hands the
	 * two filter tables to the engine. The warnings are suppressed for the raw JComboBox
	 * constructions. This method must run after initManager.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void createTables() {

		
		final DBTableModelTABLE_MidiFilter model_MidiFilter = new DBTableModelTABLE_MidiFilter(manager.getLantania());
		jTable_MidiFilter = new JTable(model_MidiFilter );
		// Sorting lets the order of rows on screen differ from the order in the model, which is
		// why the remove handler converts the selected row before looking it up.
		jTable_MidiFilter.setAutoCreateRowSorter(true);
		jTable_MidiFilter.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent arg0) {
			
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
				
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				
				
			}

			// Middle click removes the selected filter from its VCA
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getButton()==MouseEvent.BUTTON2){
					int selRowM = jTable_MidiFilter.getSelectedRow();
					if(selRowM!=-1){
						// Example: if sorting puts model entry 3 in view row 0, selecting the
						// first visible row gives selRowM 0 and row 3, so getByListIndex(3)
						// returns the filter the user actually sees.
						int row = jTable_MidiFilter.convertRowIndexToModel(selRowM) ;
						// The tuple pairs the owning VCA (S1) with the filter (S2). S1 is the key
						// into the synth's filter map, and S2 is the element removed from that
						// VCA's list.
						Tuple<VCABase, MidiFilter> tuple = model_MidiFilter.getByListIndex(row);
						boolean ret ;
						System.err.println("ILVCA == "+tuple.getS1());
						System.err.println("ILVCA == "+tuple.getS2());
						// The filter map is keyed by VCA, so the filter is removed from that VCA's
						// own list; remove() returns false if the filter is no longer there.
						ArrayList<Filter> list = manager.getLantania().getSynth().getFilters().get(tuple.getS1());
						// The model is told its data changed whether or not remove found the
						// filter, so the table always reloads its rows.
						ret = list.remove(tuple.getS2());
						System.err.println("Retour delete == "+ret);
						((DBTableModelTABLE_MidiFilter)jTable_MidiFilter.getModel()).fireTableDataChanged();
					}
				}				
			}
		});

		final DBTableModelTABLE_MidiCCFilter model_MidiCCFilter = new DBTableModelTABLE_MidiCCFilter(manager.getLantania());
		jTable_MidiCCFilter = new JTable(model_MidiCCFilter);
		jTable_MidiCCFilter.setAutoCreateRowSorter(true);
		// Index 4 is read from the column model right after the table is built, before any user
		// reordering, so it is the model's fifth column. It is edited through a combo holding
		// every TARGET_DESTINATION constant and drawn by the matching renderer.
		final TableColumn column_Target = jTable_MidiCCFilter.getColumnModel().getColumn(4);
		column_Target.setCellEditor(new DefaultCellEditor(new JComboBox(TARGET_DESTINATION.values())));
		column_Target.setCellRenderer(new MyComboBoxRenderer_TARGETRENDERER());
		jTable_MidiCCFilter.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent arg0) {}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			// Middle click removes the selected CC filter from its VCA
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getButton()==MouseEvent.BUTTON2){
					int selRowM = jTable_MidiCCFilter.getSelectedRow();
					if(selRowM!=-1){
						int row = jTable_MidiCCFilter.convertRowIndexToModel(selRowM);
						Tuple<VCABase, MidiCCFilter> tuple = model_MidiCCFilter.getByListIndex(row);
						boolean ret;
						System.err.println("ILVCA == "+tuple.getS1());
						System.err.println("ILVCA == "+tuple.getS2());
						// Same removal as for the MIDI filters, but CC filters live in a separate
						// map, getFilters_control, which is also keyed by VCA.
						ArrayList<Filter> list = manager.getLantania().getSynth().getFilters_control().get(tuple.getS1());
						ret = list.remove(tuple.getS2());
						System.err.println("Retour delete == "+ret);
						((DBTableModelTABLE_MidiCCFilter)jTable_MidiCCFilter.getModel()).fireTableDataChanged();
					}
				}
			}			
		});
		
		
		
		// This model is bound to the manager rather than to the engine. No row sorter is set, so
		// view rows and model rows stay the same.
		DBTableModelTABLE_MAPPINGENTRIES model_MappingEntries = new DBTableModelTABLE_MAPPINGENTRIES(manager);
		jTable_MappingEntries = new JTable(model_MappingEntries);
		
		
		// The fifth column is edited through a combo of all DrawMode values and drawn with its own
		// renderer.
		TableColumn column_DrawMode = jTable_MappingEntries.getColumnModel().getColumn(4);
		column_DrawMode.setCellEditor(new DefaultCellEditor(new JComboBox(DrawMode.values())));
		column_DrawMode.setCellRenderer(new MyComboBoxRenderer_DRAWMODE());
		
		// The texture storage table keeps the default editors and has no sorter or mouse handler.
		DBTableModelTABLE_TextureStorage model_TextureStorage = new DBTableModelTABLE_TextureStorage(manager);
		jTable_TextureStorage = new JTable(model_TextureStorage);
		// Hands the filter tables to the engine, so a filter learnt before any load shows in them.
		manager.getLantania().table_MidiFilter=jTable_MidiFilter;
		manager.getLantania().table_MidiCCFilter=jTable_MidiCCFilter;
	}


	private JMenuItem getJMenuItem_LoadTextureSlots() {
		if(jMenuItem_LoadTextureSlots==null){
			jMenuItem_LoadTextureSlots = new JMenuItem();
			jMenuItem_LoadTextureSlots.setText("TextureSlots");
			jMenuItem_LoadTextureSlots.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try {
						LoadTextureSlots();
					} catch (Exception e1) {
						DialogDivers.Show_dialog(e1,"");
						e1.printStackTrace();
					}
				}
			});

		}
		return jMenuItem_LoadTextureSlots;
	}

	/**
	 * The dialog opens in saves/TextureSlots with an xml filter, and a null result means the user
	 * cancelled, so nothing changes. After a load all four tables are refreshed, not only texture
	 * storage, but refresh_VCAs is not called, so the VCA list and VCA table keep their previous
	 * contents.
	 */
	protected void LoadTextureSlots() throws Exception {
		File f= DialogDivers.LoadDialog(this,"xml","saves/TextureSlots");
		if(f!=null){
			String name=f.getAbsolutePath();
			manager.loadTexturesSlotsDefinition(name);
			
			((DBTableModelTABLE_MidiFilter)jTable_MidiFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MidiCCFilter)jTable_MidiCCFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MAPPINGENTRIES)jTable_MappingEntries.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_TextureStorage)jTable_TextureStorage.getModel()).fireTableDataChanged();
			doLayout();
			validate();		
		}
	}

	/**
	 * Loads through the engine's load_env, while initManager uses manager.load_env. The order is:
	 * load, refresh the four table models, hand the filter tables to the engine again, refresh the
	 * VCA views, then lay out.
	 */
	protected void LoadVCAXML() throws Exception {
		File f= DialogDivers.LoadDialog(this,"xml","saves/FiltersandSynthConfig");
		if(f!=null){
			String name=f.getAbsolutePath();
			manager.getLantania().load_env(name);
			((DBTableModelTABLE_MidiFilter)jTable_MidiFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MidiCCFilter)jTable_MidiCCFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MAPPINGENTRIES)jTable_MappingEntries.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_TextureStorage)jTable_TextureStorage.getModel()).fireTableDataChanged();
			// Repeats the assignment createTables makes at startup, so the engine holds these
			// tables after this load as well.
			manager.getLantania().table_MidiFilter=jTable_MidiFilter;
			manager.getLantania().table_MidiCCFilter=jTable_MidiCCFilter;
			// Only this loader calls refresh_VCAs; the texture-slot and mapping loaders leave the
			// VCA list, table and editors as they were.
			refresh_VCAs();
			doLayout();
			validate();		
		}
		
		
	}
	/**
	 * Loads from saves/TextureMapping through manager.loadtextureandmapping. Cancelling the dialog
	 * changes nothing, and the VCA views are not refreshed.
	 */
	protected void LoadMappingEntries() throws Exception {
		File f= DialogDivers.LoadDialog(this,"xml","saves/TextureMapping");
		if(f!=null){
			String name=f.getAbsolutePath();
			manager.loadtextureandmapping(name);
		
			((DBTableModelTABLE_MidiFilter)jTable_MidiFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MidiCCFilter)jTable_MidiCCFilter.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_MAPPINGENTRIES)jTable_MappingEntries.getModel()).fireTableDataChanged();
			((DBTableModelTABLE_TextureStorage)jTable_TextureStorage.getModel()).fireTableDataChanged();
			doLayout();
			validate();		
		}
	}
	
	/**
	 * SaveDialog returns the chosen path as a string, or null when cancelled. No table is
	 * refreshed after any of the save actions. This save goes through manager.save_env, unlike the
	 * load, which goes through the engine.
	 */
	protected void SaveVCAXML() throws IOException  {
		String f= DialogDivers.SaveDialog(this,"xml","saves/FiltersandSynthConfig");
		if(f!=null){
			manager.save_env(f);
		}
	}

	protected void SaveMappingEntries() throws IOException {
		String f= DialogDivers.SaveDialog(this,"xml","saves/TextureMapping");
		if(f!=null){
			manager.savetextureandmapping(f);
		}
		
	}

	/**
	 * Declares Exception, which the menu handler catches as a whole and shows in a dialog.
	 */
	protected void SaveTextureSlots() throws Exception {
		String f= DialogDivers.SaveDialog(this,"xml","saves/TextureSlots");
		if(f!=null){
			manager.saveTexturesSlotsDefinition(f);
		}
	}

	private JMenu getJMenu_Operations() {
		if(jMenu_Operations==null){
			jMenu_Operations = new JMenu();
			jMenu_Operations.setText("Operations");
			jMenu_Operations.add(getJMenuItem_Operations_ClearRemotes());
			jMenu_Operations.add(getJMenuItem_Operation_NoteOnAll());
			jMenu_Operations.add(getJMenuItem_NoteOffAll());
			jMenu_Operations.add(getJMenuItem_Operations_SetValueToOne());
		}
		return jMenu_Operations;
	}


	private JMenuItem getJMenuItem_Operations_ClearRemotes() {
		if(jMenuItem_Operations_ClearRemotes==null){
			jMenuItem_Operations_ClearRemotes = new JMenuItem();
			jMenuItem_Operations_ClearRemotes.setText("Clear Remote");
			jMenuItem_Operations_ClearRemotes.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					clearRemotes();
				}
			});
		}
		return jMenuItem_Operations_ClearRemotes;
	}

	/**
	 * Clears remotes on the synth and then refreshes all four tables and the layout. The VCA list
	 * and editors are not rebuilt.
	 */
	protected void clearRemotes() {
		manager.getLantania().getSynth().clearRemotes();
		((DBTableModelTABLE_MidiFilter)jTable_MidiFilter.getModel()).fireTableDataChanged();
		((DBTableModelTABLE_MidiCCFilter)jTable_MidiCCFilter.getModel()).fireTableDataChanged();
		((DBTableModelTABLE_MAPPINGENTRIES)jTable_MappingEntries.getModel()).fireTableDataChanged();
		((DBTableModelTABLE_TextureStorage)jTable_TextureStorage.getModel()).fireTableDataChanged();
		doLayout();
		validate();		
		
	}


	private JMenuItem getJMenuItem_LoadMappingEntries() {
		if(jMenuItem_LoadMappingEntries==null){
			jMenuItem_LoadMappingEntries = new JMenuItem();
			jMenuItem_LoadMappingEntries.setText("Mapping Entries");
			jMenuItem_LoadMappingEntries.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					try {
						LoadMappingEntries();
					} catch (Exception e1) {
						DialogDivers.Show_dialog(e1.getMessage());
						e1.printStackTrace();
					}
				}
			});
		}
		return jMenuItem_LoadMappingEntries;
	}

	/**
	 * Called only by LoadVCAXML. Any exception it throws goes up to that menu handler's dialog.
	 */
	void refresh_VCAs() throws Exception {
		getJTable_ILVCAs().refreshManager();
		// The list model fires no events: the list is laid out again for the loaded VCAs, and the
		// editors are rebuilt for its selection, if any, as a selection change would.
		getJList_VCA().updateUI();
		// valueChanged only checks the event source and reads the selection from the list itself,
		// so the 0..0 indices given here have no effect.
		if (!getJList_VCA().isSelectionEmpty())
			valueChanged(new ListSelectionEvent(getJList_VCA(), 0, 0, false));
	}


	private JMenuItem getJMenuItem_File_Save_TextureSlots() {
		if(jMenuItem_File_Save_TextureSlots==null){
			jMenuItem_File_Save_TextureSlots = new JMenuItem();
			jMenuItem_File_Save_TextureSlots.setText("Texture Slots");
			jMenuItem_File_Save_TextureSlots.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					try {
						SaveTextureSlots();
					} catch (Exception e1) {
						DialogDivers.Show_dialog(e1,"");
						e1.printStackTrace();
					}

				}
			});
		}
		return jMenuItem_File_Save_TextureSlots;
	}

	private JMenuItem getJMenuItem_File_Save_MappingEntries() {
		if(jMenuItem_File_Save_MappingEntries==null){
			jMenuItem_File_Save_MappingEntries = new JMenuItem();
			jMenuItem_File_Save_MappingEntries.setText("Mapping Entries");
			jMenuItem_File_Save_MappingEntries.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					try {
						SaveMappingEntries();
					} catch (Exception e1) {
						DialogDivers.Show_dialog(e1,"");
						e1.printStackTrace();
					}

				}
			});
		}
		return jMenuItem_File_Save_MappingEntries;
	}

	private JMenuItem getJMenuItem_NoteOffAll() {
		if (jMenuItem_NoteOffAll == null) {
			jMenuItem_NoteOffAll = new JMenuItem();
			jMenuItem_NoteOffAll.setText("All note off");
			jMenuItem_NoteOffAll.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					AllNoteOff();
				}
			});
		}
		return jMenuItem_NoteOffAll;
	}


	private JMenuItem getJMenuItem_Operations_SetValueToOne() {
		if (jMenuItem_Operations_SetValueToOne == null) {
			jMenuItem_Operations_SetValueToOne = new JMenuItem();
			jMenuItem_Operations_SetValueToOne.setText("Set Value to One");
			jMenuItem_Operations_SetValueToOne.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					SetValuesToOne();
				}
			});
		}
		return jMenuItem_Operations_SetValueToOne;
	}

	private JMenuItem getJMenuItem_Operation_NoteOnAll() {
		if (jMenuItem_Operation_NoteOnAll == null) {
			jMenuItem_Operation_NoteOnAll = new JMenuItem();
			jMenuItem_Operation_NoteOnAll.setText("All note on");
			jMenuItem_Operation_NoteOnAll.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					AllNoteOn();
				}
			});
		}
		return jMenuItem_Operation_NoteOnAll;
	}

	/**
	 * Builds and shows the frame on the event dispatch thread. If the look and feel fails, the
	 * error is printed and the default stays. If the constructor fails, the error is printed and
	 * no window is shown, but nothing calls exit.
	 */
	public static void main(String[] args) {


		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					try {
						// The look and feel is named by class name, so it must be on the classpath
						// at run time; otherwise the exception is caught just below.
						UIManager.setLookAndFeel("com.easynth.lookandfeel.EaSynthLookAndFeel");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					MainFrame thisClass = new MainFrame();
					// Closing the window ends the whole JVM.
					thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * This is the default constructor
	 * @throws Exception 
	 */
	public MainFrame() throws Exception {

		// The manager must exist and hold a loaded configuration before initialize, because the
		// table models and the VCA list are built from it.
		initManager();
		initialize();		
	}



	/**
	 * Loads a fixed default synth configuration and texture-slot definition from relative paths,
	 * which resolve against the working directory. A missing or bad file throws out of the
	 * constructor.
	 */
	private void initManager() throws Exception{
		manager=new manage();		
		manager.init();
		manager.load_env("saves/FiltersandSynthConfig/Config_SYNTH_CorridorRobotStackPool_GarageHouse5_64BPM.xml");
		manager.loadTexturesSlotsDefinition("saves/TextureSlots/TextureSlotsStackPool_CorriRobot.xml");
	}

	/**
	 * This method initializes this
	 * @throws Exception 
	 */
	private void initialize() throws Exception {
		// Sets an 800 by 800 window and installs the menu bar before the content pane, whose
		// construction also creates the tables.
		this.setSize(800, 800);
		this.setJMenuBar(getJJMenuBar());
		this.setContentPane(getJContentPane());
		this.setTitle("Impressive Relighter - Pat Doe 2010-2012");
	}

	/**
	 * This method initializes jContentPane
	 * @throws Exception 
	 */
	private JPanel getJContentPane() throws Exception {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// Added first because getJTabbedPane calls createTables, which assigns the table
			// fields that the load and clear handlers later use.
			jContentPane.add(getJTabbedPane(), BorderLayout.EAST);
			// The list must be created before getJPanel_Editors() below, because getJPanel_Selection()
			// reads its selection without going through the lazy getter.
			jContentPane.add(new JScrollPane(getJList_VCA()), BorderLayout.WEST);
			jContentPane.add(new JScrollPane(this.getJPanel_Editors()), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		// Only events from the VCA list are handled. The event's indices and adjusting flag are
		// ignored, so the editors are rebuilt on every event, including those fired while a
		// selection is still being adjusted.
		if(arg0.getSource()==getJList_VCA()){
			System.err.println("List Selection "+arg0);
			// getSelectedValues returns the selected values in ascending index order, and each is
			// cast to VCABase. Example: selecting rows 2 and 5 gives a list holding those two
			// VCAs, and the single-VCA editor shows the one from row 2.
			Object[] vca = jList_VCA.getSelectedValues();
			java.util.List<VCABase> vcas = new ArrayList<VCABase>();
			for (int i = 0; i < vca.length; i++) {
				vcas.add((VCABase) vca[i]);
			}
			refresh_panel_VCAEditor(vcas);
			
		}
	}

	/**
	 * Rebuilds two editors: an annotation-built editor for the first selected VCA, and the
	 * selection editor for all of them. Each part catches its own failure and shows the exception
	 * text as a label, so a failure in one still lets the other be built. With an empty list,
	 * vcas.get(0) throws and the first panel shows that exception's text.
	 */
	private void refresh_panel_VCAEditor(java.util.List<VCABase> vcas) {
		
		getJPanel_VCAEditor().removeAll();
		try {
			JWPanel p = (JWPanel) ParseurAnnotations.CreatePanelFromObject("VCA Editor",vcas.get(0));
			// Registering this frame sends the editor's change events to myEventOccurred.
			p.addMyEventListener(this);
			getJPanel_VCAEditor().add(p);
		} catch (Exception e) {
			getJPanel_VCAEditor().add(new JLabel(e+""));
			e.printStackTrace();
		}
		try {
			jPanel_Selection.removeAll();
			// getJPanel_SelectionEditor only builds a panel while jPanel_SelectionEditor is null,
			// so clearing it here forces a new panel for the new selection instead of the cached one.
			jPanel_SelectionEditor = null;
			
			jPanel_Selection.add(getJPanel_SelectionEditor(vcas),BorderLayout.CENTER);
		} catch (Exception e) {
			jPanel_Selection.removeAll();
			jPanel_Selection.add(new JLabel(e+""));
			e.printStackTrace();
		}
		// The children were removed and added, so validate lays them out again and repaint redraws
		// the areas that were cleared.
		validate();
		doLayout();
		repaint();
	}


	@Override
	public void myEventOccurred(MyChangedEvent evt) {
		System.err.println("Someting has been changed in a VCA :"+evt);
		
	}
	
	/**
	 * These three operations are passed straight to the engine, and nothing on screen is refreshed
	 * afterwards.
	 */
	protected void AllNoteOn() {
		manager.getLantania().AllNoteOn();
	}
	
	protected void AllNoteOff() {
		manager.getLantania().AllNoteOff();
	}
	
	protected void SetValuesToOne() {
		manager.getLantania().AllValuesToOne();
	}
	

	private JPanelMagique jPanel_SelectionEditor;
	private JPanel jPanel_Editors;
	/**
	 * Puts the single-VCA editor to the east and the selection panel to the west. Building the
	 * selection panel reads jList_VCA directly, which is why the list is created earlier in
	 * getJContentPane.
	 */
	private JPanel getJPanel_Editors() throws Exception {
		if (jPanel_Editors == null) {
			jPanel_Editors = new JPanel();
			jPanel_Editors.setLayout(new BorderLayout(0, 0));
			jPanel_Editors.add(getJPanel_VCAEditor(), BorderLayout.EAST);
			jPanel_Editors.add(getJPanel_Selection(), BorderLayout.WEST);
		}
		return jPanel_Editors;
	}
	/**
	 * Built only once; later calls return the cached panel and ignore the selection unless
	 * jPanel_SelectionEditor was set back to null first.
	 */
	private JPanelMagique getJPanel_SelectionEditor(java.util.List<VCABase> selection) throws Exception {
		if (jPanel_SelectionEditor == null) {
			// Built from the selection as it is on the first call. New selections appear only
			// because refresh_panel_VCAEditor sets the field back to null before calling this
			// method.
			jPanel_SelectionEditor = JPanelMagique.GenerateJPanelFromSelectionAndBindings(selection,null,null);
			
			// The attached listener only logs change events from the generated panel.
			jPanel_SelectionEditor.addMyEventListener(new GuiGenerator.MyEventListener(){
				@Override
				public void myEventOccurred(GuiGenerator.MyChangedEvent e) {
					System.err.println("*** Object has changed make the needed things ..."+e);
					
				}});
		}
		return jPanel_SelectionEditor;
	}
	
	private JPanel jPanel_Selection;
	private JPanel getJPanel_Selection() throws Exception {
		if (jPanel_Selection == null) {
			jPanel_Selection = new JPanel();
			// On the first build this reads the list as it stands right after creation, and the
			// panel is built from whatever values are selected at that moment.
			Object[] vca = jList_VCA.getSelectedValues();
			java.util.List<VCABase> vcas = new ArrayList<VCABase>();
			for (int i = 0; i < vca.length; i++) {
				vcas.add((VCABase) vca[i]);
			}
			jPanel_Selection.add(getJPanel_SelectionEditor(vcas),BorderLayout.CENTER);
		}
		return jPanel_Selection;
	}



}
