/*
 * Drives the canvas of the shared window with synthetic mouse and key presses, then checks the
 * class and relation lists that ClassManager keeps. Each test starts from the empty model that
 * Gui.frame leaves behind. Every answer for an option pane is queued before the event that opens
 * it, because that event's dispatch does not return until the modal pane closes. Indexes into
 * Gui.messages count the panes answered so far in the test.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ClassManagerTest {

	@Before
	public void start() throws Exception {
		Gui.frame();
	}

	/**
	 * Sends one key press to the canvas on the event thread, with no modifiers and no key
	 * character.
	 */
	private void key(int code) throws Exception {
		Gui.onEdt(() -> Gui.canvas().dispatchEvent(new KeyEvent(Gui.canvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void clickOnTheWhiteAreaCreatesANamedClass() throws Exception {
		Gui.answer("Animal", "OK");
		// A press and release at the same point act as a click on empty canvas, which asks for a
		// name and places the class at the clicked point.
		Gui.drag(300, 200, 300, 200);
		Class c = ClassManager.getClassInList("Animal");
		assertEquals(300, c.getXpos());
		assertEquals(200, c.getYpos());
		assertEquals("New Project", FrameDrawer.getOpenProject());

		Gui.answer("Animal", "OK");
		Gui.answer(null, "OK");
		// The panes come in this order: name prompt, name prompt, then the refusal at index 2. The
		// cancelled prompt after that leaves the list at one class.
		Gui.drag(600, 400, 600, 400);
		assertEquals("That classname is taken", Gui.messages.get(2));
		Gui.answer("Dog", "Cancel");
		Gui.drag(600, 400, 600, 400);
		assertEquals(1, ClassManager.getList().size());
	}

	@Test
	public void classesMovePanAndDelete() throws Exception {
		ClassManager.addClass(100, 100, "A");
		ClassManager.addClass(400, 300, "B");
		ClassManager.addRelation(ClassManager.getClassInList("A"), ClassManager.getClassInList("B"), "Association");
		// Dragging from inside A moves it by the drag distance: 100 + 400 = 500 and 100 + 100 =
		// 200.
		Gui.drag(105, 105, 505, 205);
		Class a = ClassManager.getClassInList("A");
		assertEquals(500, a.getXpos());
		assertEquals(200, a.getYpos());
		// Arrow keys shift every class by 5 pixels, so A goes to 505, 195 and B goes from 400 to
		// 405.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_UP);
		assertEquals(505, a.getXpos());
		assertEquals(195, a.getYpos());
		assertEquals(405, ClassManager.getClassInList("B").getXpos());
		key(KeyEvent.VK_DELETE);
		key(KeyEvent.VK_DELETE);
		// Removing A also drops its relation with B, and B stays.
		assertEquals(-1, ClassManager.getClassPosInList("A"));
		assertEquals(1, ClassManager.getList().size());
		assertTrue(ClassManager.getRelationList().isEmpty());
	}

	@Test
	public void dragBetweenClassesAddsAndRemovesRelations() throws Exception {
		ClassManager.addClass(100, 100, "A");
		ClassManager.addClass(400, 300, "B");
		Class a = ClassManager.getClassInList("A");
		Class b = ClassManager.getClassInList("B");
		Gui.answer("Directed Association", "OK");
		// A drag from inside A to inside B asks for the relation kind. The stored name has no
		// space.
		Gui.drag(105, 105, 405, 305);
		assertEquals(Arrays.asList("DirectedAssociation"), ClassManager.getRelationsBetweenClasses(a, b));

		// the same kind again, even the other way, is refused
		Gui.answer(null, "Add");
		Gui.answer("Directed Association", "OK");
		Gui.answer(null, "OK");
		// The panes are Add or Remove, then the kind, then the refusal at index 3. A drag from B
		// to A counts as the same pair.
		Gui.drag(405, 305, 105, 105);
		assertEquals("A relation is not allowed to be duplicated in a class", Gui.messages.get(3));
		assertEquals(1, ClassManager.getRelationList().size());

		Gui.answer(null, "Add");
		Gui.answer("Composition", "OK");
		Gui.drag(105, 105, 405, 305);
		assertEquals(Arrays.asList("DirectedAssociation", "Composition"), ClassManager.getRelationsBetweenClasses(a, b));

		Gui.answer(null, "Remove");
		Gui.answer("DirectedAssociation", "OK");
		Gui.drag(105, 105, 405, 305);
		assertEquals(Arrays.asList("Composition"), ClassManager.getRelationsBetweenClasses(a, b));
	}
}
