/*
 * Exercises the options window that opens when a class is clicked. It covers adding, refusing,
 * editing and deleting members, the abstract flag, renaming, and deleting relations and the class
 * itself. Each test clicks inside Animal at (100, 100) to open "Options - Animal" and disposes
 * that window afterward. Panes raised by buttons and list selections are answered through queued
 * Gui.answer calls.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SelectedClassTest {
	private Class c;
	private Window options;

	@Before
	public void open() throws Exception {
		Gui.frame();
		ClassManager.addClass(100, 100, "Animal");
		c = ClassManager.getClassInList("Animal");
		Gui.mouse(MouseEvent.MOUSE_CLICKED, 105, 105);
		// Clicking inside the box opens a window titled after the class.
		options = Gui.window("Options - Animal");
	}

	@After
	public void close() throws Exception {
		Gui.onEdt(() -> options.dispose());
	}

	private void click(String button) throws Exception {
		Gui.onEdt(() -> Gui.button(options, button).doClick());
	}

	/**
	 * Field 0 takes attributes and field 1 takes methods. A null button submits with Enter by
	 * firing the field's action event.
	 */
	private void add(int field, String text, String button) throws Exception {
		Gui.onEdt(() -> {
			JTextField f = Gui.all(options, JTextField.class).get(field);
			f.setText(text);
			if (button == null) {
				f.postActionEvent();
			} else {
				Gui.button(options, button).doClick();
			}
		});
	}

	@Test
	public void optionsEditNameMembersAndAbstractAndTheBoxFits() throws Exception {
		int height = c.getSizeY();
		add(0, "-name : String", "Add attribute");
		add(1, "+eat() : void", null);
		assertEquals(Arrays.asList("-name : String"), c.getAttributeList());
		assertEquals(Arrays.asList("+eat() : void"), c.getMethodList());
		// Each added row makes the class box taller.
		assertTrue(c.getSizeY() > height);

		// empty and duplicate text is refused and stays in the field
		add(0, "", "Add attribute");
		add(1, "+eat() : void", "Add method");
		assertEquals(1, c.getAttributeList().size());
		assertEquals(1, c.getMethodList().size());
		assertEquals("+eat() : void", Gui.all(options, JTextField.class).get(1).getText());

		click("Set if abstract");
		assertTrue(c.getIsAbstract());

		Gui.answer("Cat", "OK");
		click("Change classname");
		assertEquals("Cat", c.getClassName());
	}

	@Test
	public void rowsAndWholeListsAndTheClassAreDeleted() throws Exception {
		add(0, "a", "Add attribute");
		add(0, "b", "Add attribute");
		add(1, "m()", "Add method");
		add(1, "n()", "Add method");
		// the method list is laid out first
		List<JList> lists = Gui.all(options, JList.class);

		Gui.answer(null, "Delete");
		// Selecting a row asks what to do with it. List 1 holds the attributes, so deleting index
		// 0 removes a and leaves b.
		Gui.onEdt(() -> lists.get(1).setSelectedIndex(0));
		assertEquals(Arrays.asList("b"), c.getAttributeList());
		Gui.answer(null, "Edit");
		Gui.answer("o()", "OK");
		// Edit on method n() asks for new text and replaces n() in place. The list model shows the
		// change.
		Gui.onEdt(() -> lists.get(0).setSelectedIndex(1));
		assertEquals(Arrays.asList("m()", "o()"), c.getMethodList());
		assertEquals("o()", lists.get(0).getModel().getElementAt(1));

		// Each Delete-all button asks for confirmation first.
		Gui.answer(null, "Yes");
		click("Delete all methods");
		assertTrue(c.getMethodList().isEmpty());
		assertEquals(0, lists.get(0).getModel().getSize());
		Gui.answer(null, "Yes");
		click("Delete all attributes");
		assertTrue(c.getAttributeList().isEmpty());

		ClassManager.addClass(400, 400, "Other");
		ClassManager.addRelation(c, ClassManager.getClassInList("Other"), "Generalization");
		Gui.answer(null, "Yes");
		click("Delete all relations");
		assertTrue(ClassManager.getRelationList().isEmpty());

		Gui.answer(null, "Yes");
		click("Delete class");
		assertEquals(-1, ClassManager.getClassPosInList("Animal"));
		// Deleting the class also closes its options window.
		assertTrue(!options.isShowing());
	}
}
