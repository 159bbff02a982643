/*
 * Renders the canvas into off-screen images and checks relation ends, mindmap mode and printing by
 * sampling pixels. Each test starts with class A at (100, 300) and B at (500, 300). draw replaces
 * every relation with one A-to-B relation of the given kind, then paints the whole canvas on the
 * event thread.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;

import org.junit.Before;
import org.junit.Test;

public class DrawingTest {
	/**
	 * These are the relation names as ClassManager stores them. eachRelationKindHasItsOwnEnd uses
	 * this order when it indexes images.
	 */
	private static final String[] KINDS = { "Association", "Aggregation", "Composition", "DirectedAssociation", "Generalization" };
	private Class a, b;

	@Before
	public void start() throws Exception {
		Gui.frame();
		ClassManager.addClass(100, 300, "A");
		ClassManager.addClass(500, 300, "B");
		a = ClassManager.getClassInList("A");
		b = ClassManager.getClassInList("B");
	}

	private BufferedImage draw(String kind) throws Exception {
		ClassManager.getRelationList().clear();
		ClassManager.addRelation(a, b, kind);
		BufferedImage img = new BufferedImage(Gui.canvas().getWidth(), Gui.canvas().getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.onEdt(() -> Gui.canvas().paint(img.createGraphics()));
		return img;
	}

	/**
	 * Reads only the lowest byte of the RGB value, which is the blue channel. A value below 128
	 * counts as ink on the white canvas.
	 */
	private static boolean dark(BufferedImage img, int x, int y) {
		return (img.getRGB(x, y) & 0xff) < 128;
	}

	/**
	 * Compares every pixel of two images of the same size, row by row.
	 */
	private static boolean same(BufferedImage one, BufferedImage two) {
		return Arrays.equals(one.getRGB(0, 0, one.getWidth(), one.getHeight(), null, 0, one.getWidth()),
				two.getRGB(0, 0, two.getWidth(), two.getHeight(), null, 0, two.getWidth()));
	}

	@Test
	public void eachRelationKindHasItsOwnEnd() throws Exception {
		BufferedImage[] images = new BufferedImage[KINDS.length];
		for (int i = 0; i < KINDS.length; i++) {
			images[i] = draw(KINDS[i]);
			for (int j = 0; j < i; j++) {
				// If two kinds produced the same pixels, one kind would be drawn as another.
				assertFalse(KINDS[i] + " drawn as " + KINDS[j], same(images[i], images[j]));
			}
		}
		// the end touches B's left edge: diamonds reach 30 px back, the triangle 20 px
		int y = b.getYpos() + b.getSizeY() / 2;
		// y is the vertical centre of B. x 485 is 15 px left of B's left edge at 500, and x 489 is
		// 11 px left of it. A dark pixel there means a line or a filled end. A light one means an
		// end that is open inside, as Aggregation and Generalization expect.
		assertTrue(dark(images[0], 485, y));
		assertFalse(dark(images[1], 485, y));
		assertTrue(dark(images[2], 485, y));
		assertTrue(dark(images[3], 489, y));
		assertFalse(dark(images[4], 489, y));
	}

	@Test
	public void endsFaceAClassStraightAbove() throws Exception {
		// the same attribute makes both boxes as wide, so their centres share x
		a.setAttribute("-wide : String");
		b.setAttribute("-wide : String");
		a.setXpos(b.getXpos());
		a.setYpos(b.getYpos() - 200);
		// x is B's horizontal centre, which A now shares after the moves above.
		int x = b.getXpos() + b.getSizeX() / 2;
		// Starts at 1 because the plain association has no end shape beside its line.
		for (int i = 1; i < KINDS.length; i++) {
			BufferedImage img = draw(KINDS[i]);
			boolean beside = false;
			// Scans columns x-8 to x-4 on the row 15 px above B. Only an end turned to face upward
			// reaches that far to the side of the vertical line.
			for (int j = x - 8; j < x - 3; j++) {
				beside |= dark(img, j, b.getYpos() - 15);
			}
			assertTrue(KINDS[i], beside);
		}
	}

	@Test
	public void mindmapDrawsOvalsAndPlainLinesAndTrimsTheOptions() throws Exception {
		JMenuBar bar = Gui.bar();
		// Outside mindmap mode, A's rectangular border covers its top-left corner.
		assertTrue(dark(draw("Association"), a.getXpos(), a.getYpos()));
		Gui.onEdt(() -> Gui.button(bar, "Mindmap").doClick());
		try {
			assertTrue(Class.getMindmap());
			BufferedImage line = draw("Association");
			// In mindmap mode that corner is light, and every kind gives the same image as a plain
			// line.
			assertFalse(dark(line, a.getXpos(), a.getYpos()));
			for (String kind : KINDS) {
				assertTrue(kind, same(line, draw(kind)));
			}
			Gui.mouse(MouseEvent.MOUSE_CLICKED, a.getXpos() + a.getSizeX() / 2, a.getYpos() + a.getSizeY() / 2);
			Window options = Gui.window("Options - A");
			// After dispose the buttons are still in the window's tree, so they can be counted and
			// looked up. Gui.button fails the test if a name is missing.
			Gui.onEdt(() -> options.dispose());
			assertEquals(3, Gui.all(options, AbstractButton.class).size());
			Gui.button(options, "Change name");
			Gui.button(options, "Delete");
			Gui.button(options, "Delete all relations");
		} finally {
			// Toggles mindmap back even when an assertion fails, so the mode does not carry into
			// the next test.
			Gui.onEdt(() -> Gui.button(bar, "Mindmap").doClick());
		}
	}

	@Test
	public void printFitsTheWholeDiagramOnTheFirstPageOnly() throws Exception {
		ClassManager.addClass(0, 0, "C");
		Class c = ClassManager.getClassInList("C");
		// Puts C one pixel in from the canvas's bottom-right corner, so C appears only if the
		// whole canvas fits on the page.
		c.setXpos(Gui.canvas().getWidth() - c.getSizeX() - 1);
		c.setYpos(Gui.canvas().getHeight() - c.getSizeY() - 1);
		PrintUtilities printable = new PrintUtilities(Gui.canvas());
		PageFormat page = new PageFormat();
		int x = (int) page.getImageableX();
		int y = (int) page.getImageableY();
		int w = (int) page.getImageableWidth();
		int h = (int) page.getImageableHeight();
		BufferedImage img = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.RED);
		// The red background shows which pixels printing touched; anything still red was left
		// alone.
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		int[] result = new int[2];
		Gui.onEdt(() -> {
			result[0] = printable.print(img.createGraphics(), page, 0);
			// Page 1 must return NO_SUCH_PAGE without drawing.
			result[1] = printable.print(img.createGraphics(), page, 1);
		});
		assertEquals(Printable.PAGE_EXISTS, result[0]);
		assertEquals(Printable.NO_SUCH_PAGE, result[1]);
		// Uses the same factor as print, capped at 1. For example, a 468 by 648 imageable area and
		// a 1000 by 700 canvas give min(1, 0.468, 0.926) = 0.468.
		double scale = Math.min(1, Math.min((double) w / Gui.canvas().getWidth(), (double) h / Gui.canvas().getHeight()));
		boolean drawn = false;
		// Scans C's box, scaled and offset by the imageable origin, where print's translate and
		// scale put it.
		for (int i = (int) (c.getXpos() * scale); i < (c.getXpos() + c.getSizeX()) * scale; i++) {
			for (int j = (int) (c.getYpos() * scale); j < (c.getYpos() + c.getSizeY()) * scale; j++) {
				drawn |= dark(img, x + i, y + j);
			}
		}
		assertTrue("C is not on the page", drawn);
		for (int i = 0; i < img.getWidth(); i++) {
			for (int j = 0; j < img.getHeight(); j++) {
				// Every pixel outside the imageable rectangle must keep the pure red background.
				if (i < x || j < y || i > x + w || j > y + h) {
					assertEquals("drawn outside at " + i + "," + j, 0xff0000, img.getRGB(i, j) & 0xffffff);
				}
			}
		}
	}
}
