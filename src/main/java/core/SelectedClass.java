/*
 * Builds an options window for one diagram class and keeps its Swing lists in step with that class
 * and with ClassManager. The constructor stores the class, and init lays out the controls. In
 * mindmap mode only the rename, delete and delete-relations buttons are created. The window is the
 * listener for every control, so actionPerformed and valueChanged dispatch on the event source.
 * Each handler changes the class or ClassManager together with the matching list model, then calls
 * updateIt so FrameDrawer redraws. The list models are filled once from ClassManager and
 * afterwards edited by hand alongside each change.
 */
package core;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectedClass extends JFrame implements ListSelectionListener, ActionListener {
	/**
	 * Set once by the constructor; every handler reads or changes it.
	 */
	private Class c;
	private JButton changeClassName, deleteClass, deleteAllRelations, deleteAllAttributes, deleteAllMethods, addMethod, addAttribute;
	private JCheckBox mindmap, isAbstract;
	private JPanel mainPanel;
	private JTextField addNewAttribute, addNewMethod;
	private JList methodList, attributeList;
	private DefaultListModel methodListModel, attributeListModel;
	/**
	 * Snapshots from ClassManager, used only to fill the two list models in init.
	 */
	private String[] tempML, tempAL;
	private ArrayList<String> tempAAL;
	private JScrollPane scrollPaneA;
	private JScrollPane scrollPaneM;

	public SelectedClass(Class c){
		this.c = c;
		init();
	}

	private void init(){
		mainPanel = new JPanel();
				GridBagLayout layout = new GridBagLayout();
		mainPanel.setLayout(layout);

		// Mindmap mode only changes the captions here; the block further down decides which other
		// controls exist at all.
		if(Class.getMindmap()){
			changeClassName = new JButton("Change name");
			deleteClass = new JButton("Delete");
		}	else{
			changeClassName = new JButton("Change classname");
			deleteClass = new JButton("Delete class");
		}

		deleteAllRelations = new JButton("Delete all relations");

		changeClassName.addActionListener(this);
		deleteClass.addActionListener(this);
		deleteAllRelations.addActionListener(this);

		// Grid: row 0 holds rename and delete, row 1 holds delete-relations and the abstract box.
		// The bottom inset of 10 spaces the rows apart.
		GridBagConstraints con1 = new GridBagConstraints();
		con1.gridy = 0;
		con1.gridx = 0;
		con1.insets= new Insets(0,0,10, 0);
		con1.gridheight = 1;
		con1.gridwidth = 1;
		layout.setConstraints(changeClassName, con1);
		mainPanel.add(changeClassName);

		GridBagConstraints con3 = new GridBagConstraints();
		con3.gridy = 0;
		con3.gridx = 1;
		con3.insets= new Insets(0,0,10,0);
		layout.setConstraints(deleteClass, con3);
		mainPanel.add(deleteClass);

		GridBagConstraints con4 = new GridBagConstraints();
		con4.gridy = 1;
		con4.gridx = 0;
		con4.gridheight = 1;
		con4.gridwidth = 1;
		con4.insets= new Insets(0,0,10,0);
		layout.setConstraints(deleteAllRelations, con4);
		mainPanel.add(deleteAllRelations);

		// attributes, methods and abstract only apply outside mindmap mode
		if(!Class.getMindmap()){
			addMethod = new JButton("Add method");
			addMethod.addActionListener(this);
			addAttribute = new JButton("Add attribute");
			addAttribute.addActionListener(this);

			isAbstract = new JCheckBox("Set if abstract");
			// Starts the checkbox from the class's stored flag so it matches before any click.
			if(this.c.getIsAbstract()){
				isAbstract.setSelected(true);
			} else{ 
				isAbstract.setSelected(false);
			}
			isAbstract.addActionListener(this);
			
			deleteAllAttributes = new JButton("Delete all attributes");
			deleteAllAttributes.addActionListener(this);
			deleteAllMethods = new JButton("Delete all methods");
			deleteAllMethods.addActionListener(this);

			addNewAttribute = new JTextField("Enter attribute here");
			addNewAttribute.addActionListener(this);
			// GridBagLayout sizes components from their preferred and minimum sizes, so setSize
			// alone would be overridden when the panel is laid out.
			addNewAttribute.setSize(new Dimension(150,20));
			addNewAttribute.setPreferredSize( new Dimension(150,20));
			addNewAttribute.setMinimumSize(new Dimension(150,20));

			// Filled once from ClassManager by class name; later edits go straight into the model
			// instead of re-reading.
			tempAL = ClassManager.getAttributeAsArray(this.c.getClassName());
			attributeListModel = new DefaultListModel();
			for(String s : tempAL){
				attributeListModel.addElement(s);
			}

			attributeList = new JList(attributeListModel);
			attributeList.setVisible(true);
			// Single selection lets getSelectedIndex name exactly the one entry that the
			// Delete/Edit dialog acts on.
			attributeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			attributeList.addListSelectionListener(this);
			attributeList.setMinimumSize(new Dimension(150,165));

			scrollPaneA = new JScrollPane(attributeList);
			scrollPaneA.setSize(new Dimension(150,165));
			scrollPaneA.setMinimumSize(new Dimension(150,165));
			scrollPaneA.setPreferredSize(new Dimension(150,165));
			scrollPaneA.setVisible(true);

			addNewMethod = new JTextField("Enter method here");
			addNewMethod.addActionListener(this);
			addNewMethod.setSize(new Dimension(150,20));
			addNewMethod.setPreferredSize(new Dimension(150,20));
			addNewMethod.setMinimumSize(new Dimension(150,20));

			tempML = ClassManager.getMethodAsArray(this.c.getClassName());
			methodListModel = new DefaultListModel();
			for(String s : tempML){
				methodListModel.addElement(s);
			}
					
			methodList = new JList(methodListModel);
			methodList.setVisible(true);
			methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			methodList.addListSelectionListener(this);
			methodList.setMinimumSize(new Dimension(150,165));

			scrollPaneM = new JScrollPane(methodList);
			scrollPaneM.setSize(new Dimension(150,165));
			scrollPaneM.setPreferredSize(new Dimension(150,165));
			scrollPaneM.setMinimumSize(new Dimension(150,165));
			scrollPaneM.setVisible(true);
			
			
			// Rows 1 to 3 put attribute controls in column 0 and method controls in column 1, so
			// each column stacks one kind.
			GridBagConstraints con5 = new GridBagConstraints();
			con5.gridy = 1;
			con5.gridx = 1;
			con5.gridheight = 1;
			con5.gridwidth = 1;
			con5.insets= new Insets(0,0,10,0);
			layout.setConstraints(isAbstract, con5);
			mainPanel.add(isAbstract);

		
			GridBagConstraints con8 = new GridBagConstraints();
			con8.gridy = 2;
			con8.gridx = 1;
			con8.gridheight = 1;
			con8.gridwidth = 1;
			con8.insets= new Insets(0,0,10,0);
			layout.setConstraints(deleteAllMethods, con8);
			mainPanel.add(deleteAllMethods);

			GridBagConstraints con9 = new GridBagConstraints();
			con9.gridy = 2;
			con9.gridx = 0;
			con9.gridheight = 1;
			con9.gridwidth = 1;
			con9.insets= new Insets(0,0,10,0);
			layout.setConstraints(deleteAllAttributes, con9);
			mainPanel.add(deleteAllAttributes);
		
			GridBagConstraints con2 = new GridBagConstraints();
			con2.gridy = 3;
			con2.gridx = 1;
			con2.gridheight = 1;
			con2.gridwidth = 1;
			con2.insets= new Insets(0,0,0,0);
			layout.setConstraints(scrollPaneM, con2);
			mainPanel.add(scrollPaneM);

			GridBagConstraints con6 = new GridBagConstraints();
			con6.gridy = 3;
			con6.gridx = 0;
			con6.gridwidth = 1;
			con6.gridheight = 1;
			con6.insets= new Insets(0,0,0,0);
			layout.setConstraints(scrollPaneA, con6);
			mainPanel.add(scrollPaneA);

			GridBagConstraints con7 = new GridBagConstraints();
			// GridBagLayout gives empty rows no height, so rows 9 and 12 sit directly under row 3.
			// Only the order of the gridy values matters.
			con7.gridy = 9;
			con7.gridx = 0;
			con7.gridheight = 1;
			con7.gridwidth = 1;
			con7.insets= new Insets(10,0,0,0);
			layout.setConstraints(addNewAttribute, con7);
			mainPanel.add(addNewAttribute);

			GridBagConstraints con12 = new GridBagConstraints();
			con12.gridy = 9;
			con12.gridx = 1;
			con12.gridheight = 1;
			con12.gridwidth = 1;
			con12.insets= new Insets(10,0,0,0);
			layout.setConstraints(addNewMethod, con12);
			mainPanel.add(addNewMethod);

			GridBagConstraints con10 = new GridBagConstraints();
			con10.gridy = 12;
			con10.gridx = 1;
			con10.gridheight = 1;
			con10.gridwidth = 1;
			con10.insets= new Insets(5,0,0,0);
			layout.setConstraints(addMethod, con10);
			mainPanel.add(addMethod);

			GridBagConstraints con11 = new GridBagConstraints();
			con11.gridy = 12;
			con11.gridx = 0;
			con11.insets= new Insets(5,0,0,0);
			con11.gridheight = 1;
			con11.gridwidth = 1;
			layout.setConstraints(addAttribute, con11);
			mainPanel.add(addAttribute);
		}	
		getContentPane().add(mainPanel);
	}

	/**
	 * Called at the end of every action and selection event so the diagram redraws with the
	 * class's new state.
	 */
	public void updateIt(){
		FrameDrawer.updateIt();
	}

	/**
	 * Appends to the list only if the class accepts the text. On rejection the field keeps its
	 * text so it can be corrected. For example, with 3 methods listed, the new one lands at index
	 * 3 and is scrolled into view.
	 */
	public void addMethod(){
		String text = addNewMethod.getText();

		if(c.setMethodWithCheck(text)){
			methodListModel.addElement(text);
			// Scrolls to the entry just appended, the last in the list.
			int index = methodListModel.getSize() - 1;
			methodList.ensureIndexIsVisible(index);
			addNewMethod.requestFocusInWindow();
			addNewMethod.setText("");
		} 
	}

	public void addAttribute(){
		String text = addNewAttribute.getText();

		if(c.setAttributeWithCheck(text)){
			attributeListModel.addElement(text);
			int index = attributeListModel.getSize() - 1;
			attributeList.ensureIndexIsVisible(index);
			addNewAttribute.requestFocusInWindow();
			addNewAttribute.setText("");
		}
	}

	/**
	 * The list index is used directly as the class's method index, so the model and the class list
	 * must keep the same order. valueChanged calls this only with a selected index of 0 or more.
	 */
	public void removeMethod(){
		int index = methodList.getSelectedIndex();
		c.deleteMethod(index);
		methodListModel.removeElementAt(index);
		methodList.ensureIndexIsVisible(index);
	}

	/**
	 * Same index rule as removeMethod, applied to attributes.
	 */
	public void removeAttribute(){
		int index = attributeList.getSelectedIndex();
		attributeListModel.removeElementAt(index);
		c.deleteAttribute(index);
		attributeList.ensureIndexIsVisible(index);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == methodList) {
			
			if (methodList.getSelectedIndex() >= 0) {
				// showOptionDialog returns the position of the chosen option: Delete is 0
				// (YES_OPTION), Edit is 1 (NO_OPTION) and Cancel is 2. Closing the dialog gives
				// CLOSED_OPTION, which matches neither branch. Passing options[1] makes Edit the
				// default button.
				Object[] options = {"Delete", "Edit", "Cancel"};
				
				int n = JOptionPane.showOptionDialog(this, "Delete or edit?", "Methodoption",
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE, null, 
						options, options[1]);
	
				if (n == JOptionPane.YES_OPTION) {
					removeMethod();
				} else if (n == JOptionPane.NO_OPTION) {	//EDIT
					int index = methodList.getSelectedIndex();
					// Prefills the current name taken from the class's own list at the same index
					// as the list row.
					String temp = JOptionPane.showInputDialog(this, "Methodname", c.getMethodList().get(index));
				
					// A name that already exists only triggers a message, and nothing is changed.
					if (c.doesMethodExist(temp)) {
						JOptionPane.showMessageDialog(this, temp + " does allready exist in "
								+ c.getClassName());
					}else{					
						// Cancelling the input dialog returns null. A null or empty name leaves
						// the method unchanged.
						if (temp != null && !temp.equals("")) {	//only if you entered something, change methodname
							String oldString = (String) methodList.getSelectedValue();
							// ClassManager is given the old name from the list, and the model row
							// is replaced in place so its position still matches the class.
							ClassManager.changeMethod(c, oldString, temp);
							methodListModel.set(index, temp);
							methodList.ensureIndexIsVisible(index);
						}
					}
				}
			}	
		} else if(e.getSource() == attributeList) {
			if (attributeList.getSelectedIndex() >= 0) {
				Object[] options = {"Delete", "Edit", "Cancel"};
				
				int n = JOptionPane.showOptionDialog(this, "Delete or edit?", "Attributeoption",
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.QUESTION_MESSAGE, null, 
						options, options[1]);	//edit is the preferred button
	
				if (n == JOptionPane.YES_OPTION) {
					removeAttribute();
				} else if (n == JOptionPane.NO_OPTION) {	//EDIT
					// Mirrors the method edit path for attributes: prefill from the class list,
					// reject duplicates, and ignore null or empty input.
					int index = attributeList.getSelectedIndex();
					String temp = JOptionPane.showInputDialog(this, "Attributename", c.getAttributeList().get(index));
				
					if (c.doesAttributeExist(temp)) {
						JOptionPane.showMessageDialog(this, temp + " does allready exist in "
								+ c.getClassName());
					}else {	
						if (temp != null && !temp.equals("")) {	//only if you entered something, change attributename
							String oldString = (String) attributeList.getSelectedValue();
							ClassManager.changeAttribute(c, oldString, temp);
							attributeListModel.set(index, temp);
							attributeList.ensureIndexIsVisible(index);
						}
					}
				}
			}
		}
		// Clearing the selection fires valueChanged again. That event finds no selected index and
		// skips the dialog, so a later click on the same entry still opens it.
		methodList.clearSelection();
		attributeList.clearSelection();
		updateIt();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Cancel returns null and keeps the old name. An empty string is passed on to setClassName
		// as entered.
		if (e.getSource() == changeClassName) {
				String temp = JOptionPane.showInputDialog("Classname", c.getClassName());
	
				// The title is rebuilt from getClassName after the change, so it shows whatever
				// name the class actually stored.
				if (temp != null) {
					c.setClassName(temp);
					setTitle("Options -"+c.getClassName());
				}
		} 
		
		else if (e.getSource() == deleteClass) {
			// Removes the class by name, then all relations that involve it, and closes this
			// window. If dispose throws, the user is asked to close the window by hand.
			int i = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete?", "Delete class", JOptionPane.YES_NO_OPTION);
			if(i == JOptionPane.YES_OPTION){
				ClassManager.deleteClass(c.getClassName());
				ClassManager.deleteAllRelationsOfAClass(c);
				
				try {
					this.dispose();
					this.setVisible(false);
				} catch (Exception ex){
					JOptionPane.showMessageDialog(this, "Please close the old window");
				}
			}
		}
		
		else if (e.getSource() == addMethod) {
			addMethod();
		} 

		else if (e.getSource() == addAttribute) {
			addAttribute();
		}

		else if (e.getSource() == isAbstract) {
			// Flips the flag based on what ClassManager currently reports for this class name, not
			// on the checkbox state.
			if(ClassManager.getIsAbstract(c.getClassName())){
				c.setIsAbstract(false);
				// calculateSize and calculateK follow each change to the abstract flag, methods or
				// attributes, here and in the bulk deletes below.
				c.calculateSize();
				c.calculateK();
			} else{
				c.setIsAbstract(true);
				c.calculateSize();
				c.calculateK();
			}
		}

		else if (e.getSource() == deleteAllRelations){
			// Only the relations go; the class and its members stay.
			int i = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete?", "Delete all relations", JOptionPane.YES_NO_OPTION);
			if(i == JOptionPane.YES_OPTION){
				ClassManager.deleteAllRelationsOfAClass(c);
			}
		}
	
		else if (e.getSource() == deleteAllMethods){
			int i = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete?", "Delete all methods", JOptionPane.YES_NO_OPTION);
			if(i == JOptionPane.YES_OPTION){
				// The model is cleared together with the class's methods so both stay empty and
				// aligned by index.
				methodListModel.clear();
				ClassManager.deleteAllMethodsForAClass(c);
				c.calculateSize();
				c.calculateK();
			}
		}
		
		else if (e.getSource() == deleteAllAttributes){
			int i = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete?", "Delete all attributes", JOptionPane.YES_NO_OPTION);
			if(i == JOptionPane.YES_OPTION){
				// Same pairing as the method clear, for attributes.
				attributeListModel.clear();
				ClassManager.deleteAllAttributesForAClass(c);
				c.calculateSize();
				c.calculateK();
			}
		}

		else if (e.getSource() == addNewMethod) {	//makeing it possible to press "enter" and still doing the intended method
			addMethod();
		}

		else if (e.getSource() == addNewAttribute) {	//makeing it possible to press "enter" and still doing the intended method
			addAttribute();
		}
		
		// Runs for every source, including the add paths that were rejected, so the diagram is
		// always refreshed after an action.
		updateIt();
	}
}
