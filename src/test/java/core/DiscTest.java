/*
 * Saves diagrams to text files under projects/ and relations/ and reads them back. The checks
 * cover names, members, the abstract flag, positions and relations. reopen empties the model and
 * loads projects/t_disc.txt through DiscReader, so every check after it sees only what was read
 * from disc. Both files are deleted after each test.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DiscTest {
	private FrameDrawer frame;
	private JMenuBar bar;

	@Before
	public void start() throws Exception {
		frame = Gui.frame();
		bar = Gui.bar();
	}

	@After
	public void removeFiles() {
		new File("projects/t_disc.txt").delete();
		new File("relations/t_disc.txt").delete();
	}

	/**
	 * Empties the model first so that classes still in memory cannot pass for classes that were
	 * read.
	 */
	private void reopen() throws Exception {
		ClassManager.removeAll();
		DiscReader.reader(new File("projects/t_disc.txt"), "t_disc.txt");
	}

	@Test
	public void saveWritesTheProjectAndOpenBringsItBack() throws Exception {
		ClassManager.addClass(120, 140, "Animal", new ArrayList<String>(Arrays.asList("-name : String", "-age : int")),
				new ArrayList<String>(Arrays.asList("+eat() : void")), true);
		ClassManager.addClass(420, 340, "Dog");
		ClassManager.setMethod("Dog", "+bark() : void");
		ClassManager.addRelation(ClassManager.getClassInList("Dog"), ClassManager.getClassInList("Animal"), "Generalization");
		FrameDrawer.setOpenProject("t_disc");
		// OK answers the pane shown after Save. On success the window title then carries the
		// project name.
		Gui.answer(null, "OK");
		Gui.onEdt(() -> Gui.button(bar, "Save").doClick());
		assertEquals("hUMLa - t_disc", frame.getTitle());

		// Open asks first while a project is open, and declining keeps the diagram
		Gui.answer(null, "No");
		// Item 1 of the first menu is Open. Its confirmation is message 1, after the save pane at
		// 0.
		Gui.onEdt(() -> bar.getMenu(0).getItem(1).doClick());
		assertEquals("Are you sure? t_disc will be closed", Gui.messages.get(1));
		assertEquals(2, ClassManager.getList().size());

		reopen();
		Class animal = ClassManager.getClassInList("Animal");
		Class dog = ClassManager.getClassInList("Dog");
		assertEquals(Arrays.asList("-name : String", "-age : int"), animal.getAttributeList());
		assertEquals(Arrays.asList("+eat() : void"), animal.getMethodList());
		assertTrue(animal.getIsAbstract());
		assertFalse(dog.getIsAbstract());
		assertEquals(Arrays.asList("+bark() : void"), dog.getMethodList());
		assertEquals(120, animal.getXpos());
		assertEquals(140, animal.getYpos());
		assertEquals(420, dog.getXpos());
		assertEquals(Arrays.asList("Generalization"), ClassManager.getRelationsBetweenClasses(dog, animal));
	}

	@Test
	public void aClassWithoutMembersComesBackWithEmptyLists() throws Exception {
		ClassManager.addClass(10, 20, "Empty");
		// Writes straight through DiscWriter, so no pane is shown and none is answered.
		DiscWriter.writer("t_disc");
		reopen();
		Class empty = ClassManager.getClassInList("Empty");
		assertTrue(empty.getAttributeList().isEmpty());
		assertTrue(empty.getMethodList().isEmpty());

		// fields left empty by hand read as no members, and the relations are still read
		Files.write(Paths.get("projects/t_disc.txt"), "Dog ¦  ¦  ¦ 10 ¦ 20 ¦ false\nCat ¦ -name® ¦ null ¦ 300 ¦ 20 ¦ false\n".getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get("relations/t_disc.txt"), "Dog ¦ Cat ¦ Association\n".getBytes(StandardCharsets.UTF_8));
		reopen();
		assertTrue(ClassManager.getClassInList("Dog").getMethodList().isEmpty());
		assertEquals(Arrays.asList("-name"), ClassManager.getClassInList("Cat").getAttributeList());
		assertEquals(1, ClassManager.getRelationList().size());
	}

	@Test
	public void saveThatCannotWriteSaysSo() throws Exception {
		ClassManager.addClass(10, 20, "Lost");
		// The test makes no t_missing directory, so the write fails. The error is the only
		// message, which shows that no other pane came before it.
		FrameDrawer.setOpenProject("t_missing/t_disc");
		Gui.answer(null, "OK");
		Gui.onEdt(() -> Gui.button(bar, "Save").doClick());
		assertEquals(Arrays.asList("t_missing/t_disc can not be saved"), Gui.messages);
	}
}
