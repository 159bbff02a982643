/*
 * Holds the diagram's classes and relations in two static lists and acts as the canvas that draws
 * them and turns mouse and key input into edits. Static methods let other code, such as DiscReader
 * while loading, add and query entries by class name without a canvas instance; names are matched
 * with equals and the first match wins. A press on a box records it and the grip offset, and the
 * release then moves it, links it to another box through setRelation's dialogs, or, on empty space
 * with nothing pressed, asks for a new name. Painting clears to white, draws relations and then
 * classes, and runs load first whenever the static loaded flag is false.
 */
package core;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import relations.Aggregation;
import relations.Association;
import relations.Composition;
import relations.DirectedAssociation;
import relations.Generalization;

public class ClassManager extends Canvas implements MouseListener, KeyListener {

	/**
	 * Shared by every instance and by static callers; list order is drawing order and also
	 * hit-test priority.
	 */
	private static ArrayList<Class> classList = new ArrayList<Class>();
	/**
	 * Class under the pointer at the last press or click, or null; a release uses it as the drag
	 * source or relation start, and Delete removes it.
	 */
	private Class tempClass1;
	/**
	 * Class under the pointer at release, compared with tempClass1 to tell a move from a link.
	 */
	private Class tempClass2;
	private static ArrayList<Relation> relationList = new ArrayList<Relation>();

	/**
	 * Static, so DiscReader can reset it after loading and make the next paint rerun load at the
	 * current zoom.
	 */
	private static boolean loaded = false;

	/**
	 * Pointer position inside the pressed box, kept so a drag places the box by its grip point
	 * rather than its top-left corner.
	 */
	private int offsetX, offsetY;

	/**
	 * Registers itself for both mouse and key events; key events only arrive while the canvas has
	 * keyboard focus.
	 */
	public ClassManager() {
		super.addMouseListener(this);
		addKeyListener(this);
	}

	/**
	 * Scales each box's centre offset from the canvas centre by the box's width ratio, so the
	 * layout grows or shrinks around the middle. Example: canvas 800 wide, box at x 500 and 100
	 * wide gives a centre offset of 150; if the new width is 150 the factor is 1.5, the offset
	 * becomes 225 and x becomes 225 + 400 - 75 = 550.
	 */
	public void setZoom(int z) {
		Class.setZoom(z);
		for (int i = 0; i < classList.size(); i++) {

			int oldW = classList.get(i).getSizeX();
			int oldH = classList.get(i).getSizeY();

			// Sizes are recomputed after Class.setZoom so the new width is known before the factor
			// is taken.
			classList.get(i).calculateSize();
			int newW = classList.get(i).getSizeX();
			int newH = classList.get(i).getSizeY();

			double multiplicationFactorX = (double) newW / oldW;

			int deltaX = classList.get(i).getXpos() + oldW / 2 - getWidth() / 2;
			int deltaY = classList.get(i).getYpos() + oldH / 2 - getHeight() / 2;

			int newPosX = (int) (deltaX * multiplicationFactorX);
			// The Y offset is scaled by the same factor on its own, so a box centred horizontally
			// keeps its height. A Y offset of 40 with a factor of 1.5 lands 60 below centre.
			int newPosY = (int) (deltaY * multiplicationFactorX);
			classList.get(i).setXpos(newPosX + getWidth() / 2 - newW / 2);
			classList.get(i).setYpos(newPosY + getHeight() / 2 - newH / 2);
		}
	}

	public int getZoom() {
		return Class.getZoom();
	}

	/**
	 * Adds a bare class and computes its size and k before it is drawn; the name is not checked
	 * for duplicates here, which mouseReleased does before calling.
	 */
	public static void addClass(int xpos, int ypos, String className) {
		Class c = new Class(xpos, ypos, className);
		classList.add(c);
		c.calculateSize();
		c.calculateK();
	}

	/**
	 * Builds a class from loaded fields. Entries equal to the text "null" are skipped, and each
	 * member is added through a name lookup, so with duplicate names they go to the first class of
	 * that name. Size and k are computed last, once all members are set.
	 */
	public static void addClass(int xpos, int ypos, String className,
			ArrayList<String> attributes, ArrayList<String> methods,
			boolean isAbstract) {
		Class c = new Class(xpos, ypos, className);
		classList.add(c);

		for (int i = 0; i < attributes.size(); i++) {
			if (!attributes.get(i).equals("null")) {
				setAttribute(className, attributes.get(i));
			}
		}

		for (int i = 0; i < methods.size(); i++) {
			if (!methods.get(i).equals("null")) {
				setMethod(className, methods.get(i));
			}
		}

		setIsAbstract(className, isAbstract);
		c.calculateSize();
		c.calculateK();
	}

	/**
	 * The name must exist, since a missing one gives index -1 and remove throws
	 * IndexOutOfBoundsException. Relations that point at the class stay in relationList, so
	 * keyPressed deletes them first.
	 */
	public static void deleteClass(String className) {
		classList.remove(getClassPosInList(className));
	}

	/**
	 * Returns the field itself, so callers such as DiscWriter read and change the live diagram.
	 */
	public static ArrayList getList() {
		return classList;
	}

	public static void deleteRelation(Relation r) {
		relationList.remove(r);
	}

	public static ArrayList getRelationList() {
		return relationList;
	}

	/**
	 * Matches by toString text rather than identity, so a freshly built relation finds a stored
	 * one with the same text; with several matches the last index is returned, and -1 when none
	 * match.
	 */
	public static int getRelationNumberInList(Relation r) {
		int number = -1;
		for (int i = 0; i < relationList.size(); i++) {
			if (r.toString().equals(relationList.get(i).toString())) {
				number = i;
			}
		}
		return number;
	}

	public ArrayList getAttribute(String className) {
		return classList.get(getClassPosInList(className)).getAttributeList();
	}

	/**
	 * Copies the attribute list into a new array, so changes to the array do not reach the class.
	 */
	public static String[] getAttributeAsArray(String className) {
		ArrayList<String> tempAAL = classList
				.get(getClassPosInList(className)).getAttributeList();
		String[] tempAA = new String[tempAAL.size()];
		for (int i = 0; i < tempAAL.size(); i++) {
			tempAA[i] = tempAAL.get(i);
		}
		return tempAA;
	}

	public static String[] getMethodAsArray(String className) {
		ArrayList<String> tempAAL = classList.get(getClassPosInList(className))
				.getMethodList();
		String[] tempAA = new String[tempAAL.size()];
		for (int i = 0; i < tempAAL.size(); i++) {
			tempAA[i] = tempAAL.get(i);
		}
		return tempAA;
	}

	public ArrayList getMethod(String className) {
		return classList.get(getClassPosInList(className)).getMethodList();
	}

	public ArrayList getRelationList(String className) {
		return relationList;
	}

	public static Class getClassInList(String className) {
		return classList.get(getClassPosInList(className));
	}

	public String getClassName(int classNumberInList) {
		return classList.get(classNumberInList).getClassName();
	}

	/**
	 * Linear, case-sensitive search returning the first match or -1; callers that index the list
	 * with the result need the name to exist.
	 */
	public static int getClassPosInList(String className) {
		for (int i = 0; i < classList.size(); i++) {
			if (classList.get(i).getClassName().equals(className)) {
				return i;
			}
		}
		return -1;
	}

	public Class getTempC1() {
		return tempClass1;
	}

	public static Boolean getIsAbstract(String className) {
		return classList.get(getClassPosInList(className)).getIsAbstract();
	}

	/**
	 * Compares with equals, unlike getRelationNumberInList, which compares toString text.
	 */
	public static int getRelationPosInList(Relation relation) {
		for (int i = 0; i < relationList.size(); i++) {
			if (relationList.get(i).equals(relation)) {
				return i;
			}
		}
		return -1;
	}

	public static void setAttribute(String className, String attribute) {
		classList.get(getClassPosInList(className)).setAttribute(attribute);
	}

	public static void setMethod(String className, String method) {
		classList.get(getClassPosInList(className)).setMethod(method);
	}

	public static void changeMethod(Class ClassC, String method, String newMethod) {
		ClassC.changeMethod(method, newMethod);
	}

	public static void changeAttribute(Class ClassC, String attribute,
			String newAttribute) {
		ClassC.changeAttribute(attribute, newAttribute);
	}

	public void deleteAttribute(String className, int attribute) {
		classList.get(getClassPosInList(className)).deleteAttribute(attribute);
	}

	public void deleteMethod(String className, int method) {
		classList.get(getClassPosInList(className)).deleteMethod(method);
	}

	public void setClassName(int classNumberInList, String className) {
		classList.get(classNumberInList).setClassName(className);
	}

	public static void setIsAbstract(String className, Boolean isAbstract) {
		classList.get(getClassPosInList(className)).setIsAbstract(isAbstract);
	}

	public static boolean doesClassNameExist(String className) {
		for (int i = 0; i < classList.size(); i++) {
			if (classList.get(i).getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * type must be a relation's simple class name, the same text getRelationsBetweenClasses
	 * returns, so DirectedAssociation has no space. Unlike setRelation, this adds without any
	 * duplicate check.
	 */
	public static void addRelation(Class class1, Class class2, String type) {
		Relation temp = null;
		if (type.equals("Aggregation")) {
			temp = new Aggregation(class1, class2);
		} else if (type.equals("Association")) {
			temp = new Association(class1, class2);
		} else if (type.equals("Composition")) {
			temp = new Composition(class1, class2);
		} else if (type.equals("DirectedAssociation")) {
			temp = new DirectedAssociation(class1, class2);
		} else if (type.equals("Generalization")) {
			temp = new Generalization(class1, class2);
		}

		relationList.add(temp);
	}

	/**
	 * Lists the simple type names of relations stored from class1 to class2, in that direction
	 * only. substring(10) drops the package prefix: relations.Aggregation becomes Aggregation.
	 */
	public static ArrayList getRelationsBetweenClasses(Class class1,
			Class class2) {
		ArrayList tempA = new ArrayList();

		for (int i = 0; i < relationList.size(); i++) {
			Class tClass1 = relationList.get(i).getClass1();
			Class tClass2 = relationList.get(i).getClass2();
			if ((class1 == tClass1 && class2 == tClass2)) {
				tempA.add(relationList.get(i).getClass().getName()
						.substring(10));
			}
		}
		return tempA;
	}

	/**
	 * Runs when a press on one class ends on another. If any relation already joins the two in
	 * either direction the user picks Add or Remove; otherwise Add is taken directly. Closing the
	 * choice dialog returns -1, so neither branch runs.
	 */
	public void setRelation(Class class1, Class class2) {
		Relation temp;
		boolean contain = false;
		for (int i = 0; i < relationList.size(); i++) {
			Class tClass1 = relationList.get(i).getClass1();
			Class tClass2 = relationList.get(i).getClass2();
			// && binds tighter than ||, so this tests the pair in either direction.
			if (class1 == tClass1 && class2 == tClass2 || class2 == tClass1
					&& class1 == tClass2) {
				contain = true;
			}
		}
		int choice;

		if (contain) {
			Object[] options = { "Add", "Remove" };
			choice = JOptionPane.showOptionDialog(this,
					"Would you like to add or remove a relation?",
					"Relation for" + class1.getClassName() + " and "
							+ class2.getClassName(),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);
		} else {
			choice = 0;
		}

		if (choice == 0) {
			// The add list shows Directed Association with a space, which the chain below maps to
			// DirectedAssociation.
			Object[] possibilities = { "Aggregation", "Association",
					"Composition", "Directed Association", "Generalization" };
			String s = (String) JOptionPane.showInputDialog(null,
					"What sort of relation do you want to add?\n",
					"Add Relation", JOptionPane.PLAIN_MESSAGE, null,
					possibilities, "Generalization");

			if ((s != null) && (s.length() > 0)) {
				temp = null;
				if (s.equals("Aggregation")) {
					temp = new Aggregation(class1, class2);
				} else if (s.equals("Association")) {
					temp = new Association(class1, class2);
				} else if (s.equals("Composition")) {
					temp = new Composition(class1, class2);
				} else if (s.equals("Directed Association")) {
					temp = new DirectedAssociation(class1, class2);
				} else if (s.equals("Generalization")) {
					temp = new Generalization(class1, class2);
				}

				if (temp != null) {
					// Rejects the new relation when one of the same type already joins the two
					// classes in either direction, comparing full class names.
					boolean works = true;
					for (int i = 0; i < relationList.size(); i++) {
						Class tClass1 = relationList.get(i).getClass1();
						Class tClass2 = relationList.get(i).getClass2();
						if ((class1 == tClass1 && class2 == tClass2 || class2 == tClass1
								&& class1 == tClass2)
								&& temp.getClass()
										.getName()
										.equals(relationList.get(i).getClass()
												.getName())) {
							JOptionPane
									.showMessageDialog(this,
											"A relation is not allowed to be duplicated in a class");
							works = false;
						}
					}
					if (works)
						relationList.add(temp);
				}
			}

		} else if (choice == 1) {
			// Only relations stored from class1 to class2 are offered, so one stored the other way
			// round is not listed here.
			ArrayList possibilities = new ArrayList(getRelationsBetweenClasses(
					class1, class2));
			Object[] pArr = new Object[possibilities.size()];
			for (int i = 0; i < possibilities.size(); i++) {
				pArr[i] = possibilities.get(i);
			}

			String s = (String) JOptionPane.showInputDialog(null,
					"What sort of relation do you want to remove?\n",
					"Remove relation", JOptionPane.PLAIN_MESSAGE, null, pArr,
					"Generalization");

			if ((s != null) && (s.length() > 0)) {
				temp = null;
				if (s.equals("Aggregation")) {
					temp = new Aggregation(class1, class2);
				} else if (s.equals("Association")) {
					temp = new Association(class1, class2);
				} else if (s.equals("Composition")) {
					temp = new Composition(class1, class2);
				} else if (s.equals("DirectedAssociation")) {
					temp = new DirectedAssociation(class1, class2);
				} else if (s.equals("Generalization")) {
					temp = new Generalization(class1, class2);
				}

				if (temp != null) {
					for (int i = 0; i < relationList.size(); i++) {
						Class tClass1 = relationList.get(i).getClass1();
						Class tClass2 = relationList.get(i).getClass2();
						if ((class1 == tClass1 && class2 == tClass2 && temp
								.getClass().getName()
								.equals(relationList.get(i).getClass()
										.getName()))) {
							// Looks the stored relation up by toString text, since temp is a new
							// object and never the same instance.
							int tr = getRelationNumberInList(temp);
							if (tr == -1) {
								JOptionPane.showMessageDialog(this,
										"That relation does not exist");
							} else {
								relationList.remove(tr);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Paints at once on the canvas's current Graphics instead of scheduling a repaint.
	 */
	public void paintIt() {
		paint(getGraphics());
	}

	@Override
	public void paint(Graphics graphics) {
		// load recentres through setZoom, which reads the canvas size, so it runs here at paint
		// time rather than in the constructor.
		if (!loaded) {
			load();
		}
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

		// The overridden update draws without clearing, so paint clears first.
		update(graphics);
	}

	@Override
	public void update(Graphics g) {
		// Relations are drawn first so class boxes are painted over their line ends.
		for (int i = 0; i < relationList.size(); i++) {
			relationList.get(i).render(g);
		}

		for (int i = 0; i < classList.size(); i++) {
			classList.get(i).render(g);
		}
	}

	/**
	 * Reapplying the current zoom recomputes every box's size and keeps the scaling centred; where
	 * a size is unchanged the factor is 1 and the box stays put.
	 */
	public void load() {
		Class.setCanvas(this);
		setZoom(getZoom());
		loaded = true;
	}

	/**
	 * Bounds are inclusive on all four edges.
	 */
	public static boolean classClicked(int x, int y) {
		for (int i = 0; i < classList.size(); i++) {
			if (x >= classList.get(i).getXpos()
					&& x <= (classList.get(i).getXpos() + classList.get(i)
							.getSizeX())
					&& y >= classList.get(i).getYpos()
					&& y <= (classList.get(i).getYpos() + classList.get(i)
							.getSizeY())) {
				return true;
			}
		}
		return false;
	}

	public static void setLoaded(Boolean b) {
		loaded = b;
	}

	/**
	 * Returns the first class in list order whose box holds the point, or null; where boxes
	 * overlap the earlier one wins, though the later one is drawn on top.
	 */
	public static Class whatClassClicked(int x, int y) {

		for (int i = 0; i < classList.size(); i++) {
			if (x >= classList.get(i).getXpos()
					&& x <= (classList.get(i).getXpos() + classList.get(i)
							.getSizeX())
					&& y >= classList.get(i).getYpos()
					&& y <= (classList.get(i).getYpos() + classList.get(i)
							.getSizeY())) {
				return classList.get(i);
			}
		}
		return null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (ClassManager.whatClassClicked(e.getX(), e.getY()) != null) {
			tempClass1 = whatClassClicked(e.getX(), e.getY());
			// The offset lets the release place the box with the same grip point.
			offsetX = e.getX() - tempClass1.getXpos();
			offsetY = e.getY() - tempClass1.getYpos();

		} else {
			// Pressing empty space clears the selection, so the following release creates a class
			// instead of moving one.
			tempClass1 = null;
			tempClass2 = null;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		// Release on empty space: a pending press means a drag; otherwise a new class is created
		// at the pointer.
		if (!ClassManager.classClicked(e.getX(), e.getY())) {

			if (tempClass1 != null) {
				tempClass1.setXpos(e.getX() - offsetX);
				tempClass1.setYpos(e.getY() - offsetY);
				tempClass1.calculateK();
				paint(getGraphics());
				return;
			}

			String temp;

			if (!Class.getMindmap())
				temp = JOptionPane.showInputDialog("Classname",
						"What name on the class?");
			else
				temp = JOptionPane.showInputDialog("Name",
						"What name on the object?");

			if (temp != null) {
				if (!doesClassNameExist(temp)) {
					// The first class added to an empty diagram with no open project names the
					// project New Project.
					if (FrameDrawer.getOpenProject() == null
							&& classList.size() == 0) {
						FrameDrawer.setOpenProject("New Project");
					}
					addClass(e.getX(), e.getY(), temp);
				} else {
					JOptionPane.showMessageDialog(this,
							"That classname is taken");
				}
			}
		}

		else if (ClassManager.whatClassClicked(e.getX(), e.getY()) != null) {
			tempClass2 = whatClassClicked(e.getX(), e.getY());
			if (tempClass1 != null && tempClass2 != null) {
				// The same class at press and release means a short drag inside its own box, so it
				// is moved rather than linked.
				if (!tempClass1.equals(tempClass2)) {
					setRelation(tempClass1, tempClass2);
				} else {
					tempClass1.setXpos(e.getX() - offsetX);
					tempClass1.setYpos(e.getY() - offsetY);
					tempClass1.calculateK();
				}

				tempClass1 = null;
				tempClass2 = null;
			}
		}
		// Also reached after the relation dialogs, so an added or removed relation shows at once.
		paint(getGraphics());
	}

	public static void deleteAllMethodsForAClass(Class class1) {
		class1.getMethodList().clear();

	}

	public static void deleteAllAttributesForAClass(Class class1) {
		class1.getAttributeList().clear();
	}

	/**
	 * Collects matches first and removes them afterwards, since removing inside the for-each loop
	 * would throw ConcurrentModificationException. A relation matches when the class is at either
	 * end.
	 */
	public static void deleteAllRelationsOfAClass(Class class1) {
		ArrayList<Relation> removes = new ArrayList<Relation>();
		for (Relation r : relationList) {
			Class tClass1 = r.getClass1();
			Class tClass2 = r.getClass2();
			if (tClass1.equals(class1) || tClass2.equals(class1)) {
				removes.add(r);
			}
		}
		for (Relation relation : removes) {
			deleteRelation(relation);
		}
	}

	/**
	 * Renders the canvas into an off-screen image of its current size before asking for a name.
	 * The file goes to the working directory with .png appended. A taken name shows an error and
	 * restarts by recursion, repainting the image; cancel returns null and ends the export, and
	 * any write exception is reported as a wrong filename.
	 */
	public void exportImage() {

		BufferedImage img = new BufferedImage(this.getWidth(), this.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		paint(img.createGraphics());

		String temp = JOptionPane.showInputDialog(this, "Filename",
				"What name on the image");

		if (temp == null) {
			return;
		}

		File file = new File(temp + ".png");

		if (file.exists()) {
			JOptionPane.showMessageDialog(this, "The imagename is taken",
					"Error", JOptionPane.ERROR_MESSAGE);
			exportImage();
			return;
		}

		try {
			ImageIO.write(img, "png", file);
			JOptionPane
					.showMessageDialog(this,
							"Your image was succesfully saved in the directory of hUMLa");

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Wrong filename.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Leaves the loaded flag and the pressed-class fields as they are.
	 */
	public static void removeAll() {
		classList.clear();
		relationList.clear();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click also sets tempClass1, so Delete then removes the class whose options window was
		// opened; the window is smaller in mindmap mode.
		if (ClassManager.whatClassClicked(e.getX(), e.getY()) != null) {
			tempClass1 = whatClassClicked(e.getX(), e.getY());
			SelectedClass sC = new SelectedClass(tempClass1);
			sC.setLocation(100, 100);
			sC.setTitle("Options - " + tempClass1.getClassName());

			if (!Class.getMindmap())
				sC.setSize(320, 370);
			else
				sC.setSize(220, 100);

			sC.setResizable(false);
			sC.setAlwaysOnTop(true);
			sC.setVisible(true);

		} else {
			tempClass1 = null;
			tempClass2 = null;
		}

	}

	/**
	 * Arrow keys pan every class by 5 pixels and recompute k. Delete removes the last pressed or
	 * clicked class together with its relations.
	 */
	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
			if (tempClass1 != null) {
				// Relations go first so none are left pointing at a class that is no longer drawn.
				deleteAllRelationsOfAClass(tempClass1);
				deleteClass(tempClass1.getClassName());
				tempClass1 = null;
				paint(getGraphics());
			}
		}

		if (ke.getKeyCode() == KeyEvent.VK_UP) {
			for (int i = 0; i < classList.size(); i++) {
				classList.get(i).addyPos(-5);
				classList.get(i).calculateK();
				paint(getGraphics());
			}
		}
		if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
			for (int i = 0; i < classList.size(); i++) {
				classList.get(i).addyPos(5);
				classList.get(i).calculateK();
				paint(getGraphics());
			}
		}
		if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
			for (int i = 0; i < classList.size(); i++) {
				classList.get(i).addxPos(5);
				classList.get(i).calculateK();
				paint(getGraphics());
			}
		}
		if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
			for (int i = 0; i < classList.size(); i++) {
				classList.get(i).addxPos(-5);
				classList.get(i).calculateK();
				paint(getGraphics());
			}
		}

	}

	@Override
	public void keyReleased(KeyEvent ke) {

	}

	@Override
	public void keyTyped(KeyEvent ke) {

	}
}
