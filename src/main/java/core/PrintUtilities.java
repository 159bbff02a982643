package core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * Prints a component on one page: the system's print dialog is shown first, and the component
 * paints itself onto the page's imageable area, scaled down when it is larger than that area.
 */
public class PrintUtilities implements Printable {
	private Component component;

	public PrintUtilities(Component component) {
		this.component = component;
	}

	public static void printComponent(Component c) {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(new PrintUtilities(c));
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException ex) {
				JOptionPane.showMessageDialog(c, "Could not print: " + ex.getMessage());
			}
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Only page 0 exists, so the print job ends after one page whatever the page range asked
		// for.
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		// Translating before scaling keeps the page margin unscaled; only the component's own
		// drawing shrinks.
		g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
		// The smaller ratio makes both width and height fit. Scaling only below 1 means a small
		// component prints at full size.
		double scale = Math.min(pf.getImageableWidth() / component.getWidth(), pf.getImageableHeight() / component.getHeight());
		if (scale < 1) {
			((Graphics2D) g).scale(scale, scale);
		}
		component.paint(g);
		return PAGE_EXISTS;
	}
}
