/*
 * Builds an about window with a large picture in the center of a border-layout panel and, below
 * it, a list of fixed help lines on how to create objects, open their options, relate them and
 * move them.
 */
package core;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class About extends JFrame {
	private JList text;
	private DefaultListModel textModel;
	private JLabel humlaBig; 
	
	JPanel mainPanel;
	/**
	 * This constructor only fills the content pane; it neither sizes nor shows the frame, so the
	 * caller must do both.
	 */
	public About()
	{
		init();
	}
	
	
	private void init()
	{
		mainPanel = new JPanel(new BorderLayout());
		textModel = new DefaultListModel();
		text = new JList(textModel);
		text.setVisible(true);
		// The picture is loaded by a file path relative to the working directory; if the file is
		// missing, the label shows no picture and no exception is thrown.
		humlaBig = new JLabel(new ImageIcon("pic/humla.png"));
		
		textModel.addElement("hUMLa is an UML-class diagram program,");
		textModel.addElement("as well as a mindmap program.");
		textModel.addElement("      ");
		textModel.addElement("Click on the white area to make an object.");
		textModel.addElement("Click on an objects name to show it's optionwindow.");
		textModel.addElement("Click and drag between objects to create and remove relations.");
		textModel.addElement("Use the arrows on the keyboard to move the objects.");
		textModel.addElement("      ");
		textModel.addElement("Programmed by Jon Doe & Jane Roe.");
		mainPanel.add(humlaBig,BorderLayout.CENTER);
		mainPanel.add(text,BorderLayout.SOUTH);
		
		this.getContentPane().add(mainPanel);
	}
}
