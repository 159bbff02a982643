/*
 * Entry point: creates the main window, sizes it to the screen, maximizes it and shows it.
 */
package core;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class Run {
	 	
	public static void main(String[] args) {
		FrameDrawer fm = new FrameDrawer("hUMLa");
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		fm.setSize(d);		
		fm.setExtendedState(JFrame.MAXIMIZED_BOTH);
		fm.setVisible(true);
	}
		
}
