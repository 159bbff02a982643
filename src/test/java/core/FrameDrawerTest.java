/*
 * Checks the menu bar of the shared window: its buttons and boxes, the zoom limits, look-and-feel
 * switching, New with its confirmation, image export and the About window. Each test gets the
 * model and zoom freshly reset by Gui.frame. Panes are answered by Gui.answer calls queued before
 * the click that shows them, and Gui.messages records their texts in order.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Test;

public class FrameDrawerTest {
	private FrameDrawer frame;
	private JMenuBar bar;

	@Before
	public void start() throws Exception {
		frame = Gui.frame();
		bar = Gui.bar();
	}

	/**
	 * Returns the first combo box found in the bar, which sets the zoom size.
	 */
	private JComboBox sizeBox() {
		return Gui.all(bar, JComboBox.class).get(0);
	}

	@Test
	public void startShowsTheWindowWithItsControls() {
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle().startsWith("hUMLa"));
		List<String> texts = new ArrayList<String>();
		for (AbstractButton b : Gui.all(bar, AbstractButton.class)) {
			texts.add(b.getText());
		}
		for (String text : new String[] { "File", "Save", "Print", "Export Image", "Zoom In", "Zoom Out", "Mindmap", "About" }) {
			assertTrue(text, texts.contains(text));
		}
		// One box sets the zoom size and the other sets the look and feel.
		assertEquals(2, Gui.all(bar, JComboBox.class).size());
	}

	@Test
	public void zoomGrowsAndShrinksBoxesWithinFourToThirtyTwo() throws Exception {
		ClassManager.addClass(200, 200, "Zoomed");
		Class c = ClassManager.getClassInList("Zoomed");
		int width = c.getSizeX();
		// a box centred across moves up and away from the centre as it grows
		ClassManager.addClass(0, 50, "Middle");
		Class middle = ClassManager.getClassInList("Middle");
		middle.setXpos(Gui.canvas().getWidth() / 2 - middle.getSizeX() / 2);
		// Zoom starts at 16 after Gui.frame, so one step in gives 17 and the boxes widen.
		Gui.onEdt(() -> Gui.button(bar, "Zoom In").doClick());
		assertEquals(17, Gui.canvas().getZoom());
		assertTrue(c.getSizeX() > width);
		// The growth pushes a horizontally centred class upward from its starting y of 50.
		assertTrue(middle.getYpos() < 50);
		Gui.onEdt(() -> sizeBox().setSelectedItem("40"));
		// A typed size above the range is clamped to 32. Text that is not a number leaves the zoom
		// as it is, and Zoom In at 32 stays at 32.
		assertEquals(32, Gui.canvas().getZoom());
		Gui.onEdt(() -> sizeBox().setSelectedItem("abc"));
		assertEquals(32, Gui.canvas().getZoom());
		Gui.onEdt(() -> Gui.button(bar, "Zoom In").doClick());
		assertEquals(32, Gui.canvas().getZoom());
		Gui.onEdt(() -> sizeBox().setSelectedItem("4"));
		// 4 is the lower bound, so Zoom Out from 4 keeps 4, and the box ends narrower than it was
		// at 16.
		Gui.onEdt(() -> Gui.button(bar, "Zoom Out").doClick());
		assertEquals(4, Gui.canvas().getZoom());
		assertTrue(c.getSizeX() < width);
	}

	@Test
	public void lookAndFeelBoxRestylesTheMenuBar() throws Exception {
		JComboBox looks = Gui.all(bar, JComboBox.class).get(1);
		String before = UIManager.getLookAndFeel().getClass().getName();
		java.lang.Class<?> barUi = bar.getUI().getClass();
		try {
			String nimbus = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
			// Picks the box entry built from the Nimbus class name. The bar must then carry the
			// delegate that UIManager now gives it, not the old one.
			Gui.onEdt(() -> looks.setSelectedItem(nimbus.substring(23)));
			assertEquals(nimbus, UIManager.getLookAndFeel().getClass().getName());
			assertNotEquals(barUi, bar.getUI().getClass());
			assertEquals(UIManager.getUI(bar).getClass(), bar.getUI().getClass());
		} finally {
			// Restores the earlier look and feel and the bar's delegate, since every later test
			// shares both.
			UIManager.setLookAndFeel(before);
			Gui.onEdt(() -> bar.updateUI());
		}
	}

	@Test
	public void newEmptiesTheDrawingAfterAsking() throws Exception {
		// Item 0 of the first menu is New.
		JMenuItem newP = bar.getMenu(0).getItem(0);
		ClassManager.addClass(100, 100, "Kept");
		FrameDrawer.setOpenProject("zoo");
		// With a project open, New asks first, and answering No keeps the class.
		Gui.answer(null, "No");
		Gui.onEdt(() -> newP.doClick());
		assertEquals(1, ClassManager.getList().size());
		assertEquals("Are you sure? zoo is open", Gui.messages.get(0));
		Gui.answer(null, "Yes");
		Gui.onEdt(() -> newP.doClick());
		assertTrue(ClassManager.getList().isEmpty());
		assertEquals(null, FrameDrawer.getOpenProject());
		assertEquals("hUMLa", frame.getTitle());
		ClassManager.addClass(100, 100, "Gone");
		// With no project open, New clears at once. No answer is queued here, so a pane would
		// leave the click blocked.
		Gui.onEdt(() -> newP.doClick());
		assertTrue(ClassManager.getList().isEmpty());
	}

	@Test
	public void exportImageWritesTheDrawingAndRefusesATakenName() throws Exception {
		File file = new File("t_export.png");
		ClassManager.addClass(50, 50, "Shown");
		try {
			// The panes are the name prompt, then the pane shown after writing. The file is named
			// after the typed text with .png added.
			Gui.answer("t_export", "OK");
			Gui.answer(null, "OK");
			Gui.onEdt(() -> Gui.button(bar, "Export Image").doClick());
			BufferedImage img = ImageIO.read(file);
			assertEquals(Gui.canvas().getWidth(), img.getWidth());
			// (5, 5) is white background, while (51, 51) lies on the border of the class at (50,
			// 50).
			assertEquals(0xffffff, img.getRGB(5, 5) & 0xffffff);
			assertNotEquals(0xffffff, img.getRGB(51, 51) & 0xffffff);
			long written = file.lastModified();
			Gui.answer("t_export", "OK");
			Gui.answer(null, "OK");
			// The second export shows a name prompt, then the refusal at index 3, then a fifth
			// pane answered Cancel. The unchanged modification time shows the file was not written
			// again.
			Gui.answer(null, "Cancel");
			Gui.onEdt(() -> Gui.button(bar, "Export Image").doClick());
			assertEquals("The imagename is taken", Gui.messages.get(3));
			assertEquals(5, Gui.messages.size());
			assertEquals(written, file.lastModified());
		} finally {
			file.delete();
		}
	}

	@Test
	public void aboutShowsTheLogoAboveTheUsageLines() throws Exception {
		Gui.onEdt(() -> Gui.button(bar, "About").doClick());
		Window about = Gui.window("About hUMLa");
		try {
			// An icon with a positive width shows that the logo image was loaded.
			ImageIcon logo = (ImageIcon) Gui.all(about, JLabel.class).get(0).getIcon();
			assertTrue(logo.getIconWidth() > 0);
			JList lines = Gui.all(about, JList.class).get(0);
			// Entry 3 of the list, counting from 0, is the click instruction.
			assertEquals("Click on the white area to make an object.", lines.getModel().getElementAt(3));
		} finally {
			Gui.onEdt(() -> about.dispose());
		}
	}
}
