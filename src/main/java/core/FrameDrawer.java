/*
 * Builds the main window of the diagram editor and routes every toolbar, menu and combo-box action
 * to one actionPerformed handler. The handler works on a ClassManager canvas, which is held in a
 * static field and shared with the static helpers. Saving and opening go through DiscWriter and
 * DiscReader. The current project name lives in the static openProject field, and null means no
 * project is open. Every handled action ends in updateIt, which repaints the canvas and refreshes
 * the static menu bar.
 */
package core;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class FrameDrawer extends JFrame implements ActionListener {
	private static ClassManager cManager;
	private SelectedClass sC;
	private JToolBar controlPanel;
	private JButton save;
	private JButton print;
	private JButton exportImg;
	private JButton about;
	private JLabel zoomLabel;
	private JLabel spaceLabel;
	private JLabel spaceLabelLess;
	
	private JButton zoomIn;
	private JButton zoomOut;
	private JComboBox zoomBox;
	private JCheckBox mindmap;
	private JComboBox systemLook;
	
	/**
	 * Last zoom value read from the editable zoom box, kept between 4 and 32 by the zoomBox
	 * branch.
	 */
	private int comboBoxInt = 16;

	private static UIManager.LookAndFeelInfo[] laf = UIManager.getInstalledLookAndFeels();
	private static JMenuBar mb = new JMenuBar();
	private JMenuItem openP = new JMenuItem("Open");
	private JMenuItem newP = new JMenuItem("New");
	private JMenuItem savePA = new JMenuItem("Save As");
	
	private JFileChooser fc = new JFileChooser(System.getProperty("user.dir")+"/projects");
	
	/**
	 * Project name without its ".txt" suffix, or null after New, after a confirmed close, or
	 * before any save or open.
	 */
	private static String openProject;
	
	private PrinterJob job = PrinterJob.getPrinterJob();

	public FrameDrawer(String title) {
		super(title);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		init();
	}

	private void init() {
		cManager = new ClassManager();
		JPanel mainPanel = new JPanel(new BorderLayout());
		controlPanel = new JToolBar();
		systemLook = new JComboBox();
		systemLook.setMaximumSize(new Dimension(200,20));
		for(int i = 0; i < laf.length; i++){
			// Each display name drops the first 23 characters of the installed look-and-feel class
			// name. Items are inserted at index i, so the box order matches laf. The systemLook
			// branch makes the same cut to map a name back.
			String temp = laf[i].getClassName().substring(23, laf[i].getClassName().length());
			systemLook.insertItemAt(temp, i);
		}
		systemLook.setSelectedIndex(0);
		systemLook.setLightWeightPopupEnabled(true);
		systemLook.addActionListener(this);

		zoomBox = new JComboBox();
		zoomBox.setMaximumSize(new Dimension(100, 20));
		zoomBox.insertItemAt("4", 0);
		zoomBox.insertItemAt("8", 1);
		zoomBox.insertItemAt("12", 2);
		zoomBox.insertItemAt("16", 3);
		zoomBox.insertItemAt("20", 4);
		zoomBox.insertItemAt("24", 5);
		zoomBox.insertItemAt("28", 6);
		zoomBox.insertItemAt("32", 7);
		// Index 3 holds "16", which matches the starting value of comboBoxInt.
		zoomBox.setSelectedIndex(3);
		zoomBox.setLightWeightPopupEnabled(false);
		// The box is editable, so any typed text reaches the zoomBox branch and is parsed and
		// clamped there.
		zoomBox.setEditable(true);
		zoomBox.addActionListener(this);

		save = new JButton("Save");
		print = new JButton("Print");
		exportImg = new JButton("Export Image");
		about = new JButton("About");
		zoomLabel = new JLabel(" Size: ");
		spaceLabel = new JLabel("  ");
		spaceLabelLess = new JLabel("  ");
		zoomIn = new JButton("Zoom In");
		zoomOut = new JButton("Zoom Out");
		mindmap = new JCheckBox("Mindmap");
		
		save.addActionListener(this);
		print.addActionListener(this);
		exportImg.addActionListener(this);
		about.addActionListener(this);
		zoomIn.addActionListener(this);
		zoomOut.addActionListener(this);
		mindmap.addActionListener(this);

		JMenu fileMenu = new JMenu("File");
		newP.addActionListener(this);
		openP.addActionListener(this);
		savePA.addActionListener(this);
		fileMenu.add(newP);
		fileMenu.add(openP);
		fileMenu.add(savePA);
		mb.add(fileMenu);
		mb.add(save);
		mb.add(print);
		mb.add(exportImg);
		mb.add(zoomLabel);
		mb.add(zoomBox);
		mb.add(spaceLabel);
		mb.add(zoomIn);
		mb.add(zoomOut);
		mb.add(mindmap);
		mb.add(systemLook);
		
		mb.add(spaceLabelLess);
		mb.add(about);
		
		cManager.requestFocusInWindow();
		cManager.requestFocus();

		mainPanel.add(cManager, BorderLayout.CENTER);
		mainPanel.add(mb, BorderLayout.NORTH);

		this.getContentPane().add(mainPanel);
	}
	
	public static UIManager.LookAndFeelInfo[] getLookAndFeels(){
		return laf; 
	}
	/**
	 * Repaints the canvas with its current Graphics, then refreshes the menu bar. actionPerformed
	 * calls this after every branch, so a new look and feel or zoom shows at once.
	 */
	public static void updateIt(){
		cManager.paint(cManager.getGraphics());
		mb.updateUI();
	}
	public static String getOpenProject(){
		return openProject;
	}
	public static void setOpenProject(String OP){
		openProject = OP;
	}
	public ClassManager getCManager(){
		return cManager;
	}
	/**
	 * Asks for a target file. If the name ends in ".txt", the suffix is cut from both the project
	 * name and the path before writing. For example, "demo.txt" becomes project "demo", written to
	 * the path without the extension. A name of four characters or fewer, such as ".txt", is used
	 * as it stands. Any exception shows a message and leaves openProject set to the new name.
	 */
	public void saveAs(){
		fc.setDialogTitle("Save project");			
		int resultat = fc.showSaveDialog(cManager);
		if (resultat == JFileChooser.APPROVE_OPTION) {
			String fName = fc.getSelectedFile().getName();
			String fPath = fc.getSelectedFile().getAbsolutePath();
			try{
				openProject = fName;
				
				if ((fName.length() > 4)){
					if(fName.substring(fName.length()-4, fName.length()).equals(".txt")){
						openProject	= fName.substring(0, fName.length()-4);
						fPath = fPath.substring(0, fPath.length()-4);
					}						
				}else{
					openProject	= fName;
				}
				setTitle("hUMLa - " + openProject);
				File classInfo = new File(fPath);										
				DiscWriter.writer(classInfo, openProject);
			}catch(Exception exc){
				JOptionPane.showMessageDialog(cManager, fName + " can not be saved");
				System.out.println(exc);
			}
		}	
	}
	public void actionPerformed(ActionEvent e) { 
		if (e.getSource() == save) {
			// With no project yet, or the placeholder "New Project", there is no name to save
			// under, so the Save As dialog is used instead.
			if(openProject != null && !openProject.equals("New Project")){
				// Cuts a trailing ".txt" so the title and the DiscWriter name carry no extension.
				if ((openProject.length() > 4) && (openProject.substring(openProject.length()-4, openProject.length()).equals(".txt"))){
					openProject = openProject.substring(0, openProject.length()-4);					
				}
				setTitle("hUMLa - " + openProject);
				try{
					DiscWriter.writer(openProject);
					JOptionPane.showMessageDialog(this, "SAVED IN project");
				}catch(UncheckedIOException exc){
					JOptionPane.showMessageDialog(this, openProject + " can not be saved");
				}
			}else{
				saveAs();
			}
		
		} else if (e.getSource() == print) {
			PrintUtilities.printComponent(cManager);
			
		} else if (e.getSource() == exportImg) {
			cManager.exportImage();
			
		} else if (e.getSource() == about){
			About ab = new About();
			// Places the dialog at half the canvas width and a quarter of its height. For an
			// 800x600 canvas that is (400, 150).
			ab.setLocation(cManager.getWidth()/2, cManager.getHeight()/4);
			ab.setTitle("About hUMLa");
			ab.setSize(370, 420);
			ab.setResizable(false);
			ab.setAlwaysOnTop(true);
			ab.setVisible(true);
		// Zoom (plus)
		} else if (e.getSource() == zoomIn) {
			int z = cManager.getZoom() + 1;
			
			// Caps zoom in at 32, the largest value in the zoom box. Zoom out is floored at 4 in
			// the same way.
			if (z > 32)
				z = 32;
			
			// Sets an Integer item, which is not among the box's String entries. The box is
			// editable, so it accepts the value. Its text is then parsed back by the zoomBox
			// branch.
			zoomBox.setSelectedItem(z);
			cManager.setZoom(z);
			cManager.paint(cManager.getGraphics());
		// Zoom (minus)	
		} else if (e.getSource() == zoomOut) {	
			int z = cManager.getZoom() - 1;
			
			if (z < 4)
				z = 4;
			
			zoomBox.setSelectedItem(z);
			cManager.setZoom(z);
			cManager.paint(cManager.getGraphics());
		// Zoom (box)	
		} else if (e.getSource() == zoomBox) {
			String zoomText = zoomBox.getSelectedItem().toString();
			
			try {
				// Out-of-range numbers are clamped: "50" gives 32 and "2" gives 4. Text that is
				// not a number throws, is printed, and leaves the zoom unchanged.
				comboBoxInt = Integer.parseInt(zoomText);
				if(comboBoxInt < 4){
					comboBoxInt = 4;
				}else if(comboBoxInt > 32){
					comboBoxInt = 32;
				}
			cManager.setZoom(comboBoxInt);
			cManager.paint(cManager.getGraphics());
			}catch(Exception ex){
				System.out.println(ex);
			}
		// Mindmap
		} else if (e.getSource() == mindmap) {
			// Flips the flag kept in Class rather than reading the checkbox. Then the current zoom
			// is applied again before the repaint.
			if(Class.getMindmap()){
				Class.setMindmap(false);
			}
			else{
				Class.setMindmap(true);
			}
			cManager.setZoom(cManager.getZoom());
			cManager.paint(cManager.getGraphics());
		}else if (e.getSource() == newP) {
			// With no project open, the canvas is cleared without asking.
			if(openProject == null){
				cManager.removeAll();
			}else{
				// Only YES_OPTION clears; cancel or no leaves the diagram untouched.
				int temp = JOptionPane.showConfirmDialog(cManager, "Are you sure? " + openProject + " is open");
				if( temp == JOptionPane.YES_OPTION ){
					cManager.removeAll();
					openProject = null;
					setTitle("hUMLa");
				}
			}
		}else if (e.getSource() == openP) {
			
			// Declining the confirmation leaves openProject set, so the open dialog below is
			// skipped.
			if( openProject != null ){
				int temp = JOptionPane.showConfirmDialog(cManager, "Are you sure? " + openProject + " will be closed");
				if( temp == JOptionPane.YES_OPTION ){
					cManager.removeAll();
					openProject = null;
					setTitle("hUMLa");
				}
			}
			if(openProject == null){				
				fc.setDialogTitle("Open project");			
				int resultat = fc.showOpenDialog(cManager);
				if (resultat == JFileChooser.APPROVE_OPTION) {
					String fName = fc.getSelectedFile().getName();
					String fPath = fc.getSelectedFile().getAbsolutePath();
					try{					
						File classInfo = new File(fPath);										
						// The read runs before openProject and the title are set, so a
						// FileNotFoundException leaves both as they were.
						DiscReader.reader(classInfo, fName);
						openProject = fName;
						if (fName.length() > 4 && fName.substring(fName.length()-4, fName.length()).equals(".txt")){
							openProject	= fName.substring(0, fName.length()-4);
						}else{
							openProject	= fName;
						}
						setTitle("hUMLa - " + openProject);
					}catch(FileNotFoundException exc){
						JOptionPane.showMessageDialog(cManager, fName + " can not be opened");
					}
					
				}
				
			}
		}else if (e.getSource() == savePA) {			
			saveAs();
		}else if (e.getSource() == systemLook) {
			try{
				String lookName = (String)systemLook.getSelectedItem();
				for(int i = 0; i < laf.length; i++){
					// The same 23-character cut as in init maps the chosen name back to its full
					// class name. The loop stops at the first match.
					if ( lookName.equals(laf[i].getClassName().substring(23, laf[i].getClassName().length())) ){
						UIManager.setLookAndFeel(laf[i].getClassName());
						break;
					}
				}
			}catch(Exception ex){
				JOptionPane.showMessageDialog(this, ex);
			}
		} else {
			// Any other source just shows its action command.
			JOptionPane.showMessageDialog(this, e.getActionCommand());
		}
		updateIt();
	}
}
