/*
 * Starts the program once, resets shared static state before each test, finds components in the
 * window tree and answers modal option panes from a background thread. A test queues answers with
 * answer, then triggers an action through onEdt. That action blocks inside the modal pane's event
 * loop until answerLoop finds the pane, fills it in and presses the named button on the event
 * thread. Each answered pane's message is added to messages, which frame clears.
 */
package core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once as Run does, resets the shared model between tests, finds
 * components, and answers the option panes the program shows.
 */
public class Gui {
	/**
	 * Set by the first call to frame and reused afterward, since Run.main builds the window only
	 * once per test run.
	 */
	private static FrameDrawer frame;
	/**
	 * Holds the answers in the order the panes are expected to appear; answerLoop takes one per
	 * pane.
	 */
	private static final LinkedBlockingQueue<String[]> answers = new LinkedBlockingQueue<String[]>();
	/** Messages of the option panes answered so far. */
	public static final List<String> messages = new ArrayList<String>();

	public interface Action {
		void run() throws Exception;
	}

	public static FrameDrawer frame() throws Exception {
		if (frame == null) {
			// Run.main shows the window, and the loop then keeps the FrameDrawer found among all
			// frames.
			Run.main(new String[0]);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof FrameDrawer) {
					frame = (FrameDrawer) f;
				}
			}
			Thread answerer = new Thread(Gui::answerLoop);
			// A daemon thread, so the endless answer loop does not keep the JVM alive after the
			// tests finish.
			answerer.setDaemon(true);
			answerer.start();
		}
		// Resets the state the tests share: no classes, no open project, mindmap off, zoom 16,
		// then a repaint.
		onEdt(() -> {
			ClassManager.removeAll();
			FrameDrawer.setOpenProject(null);
			Class.setMindmap(false);
			Class.setZoom(16);
			frame.getCManager().paintIt();
		});
		messages.clear();
		return frame;
	}

	public static JMenuBar bar() {
		return all(frame, JMenuBar.class).get(0);
	}

	public static ClassManager canvas() {
		return frame.getCManager();
	}

	public static void onEdt(Action action) throws Exception {
		// Runs the action on the event thread and waits. A checked exception comes back through
		// this array and is rethrown here, so the test fails on its own thread.
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception ex) {
				thrown[0] = ex;
			}
		});
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}

	/**
	 * Queues an answer for the next option pane: the text is typed into its field or picked in its
	 * box when not null, then the button is pressed.
	 */
	public static void answer(String text, String button) {
		answers.add(new String[] { text, button });
	}

	public static void mouse(int id, int x, int y) throws Exception {
		// A left-button event with click count 1 and no modifiers, sent straight to the canvas on
		// the event thread.
		onEdt(() -> canvas().dispatchEvent(new MouseEvent(canvas(), id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	public static void drag(int fromX, int fromY, int toX, int toY) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY);
		// With equal start and end points this acts as a click in place.
		mouse(MouseEvent.MOUSE_RELEASED, toX, toY);
	}

	/**
	 * Searches depth-first, each parent before its children, and leaves out root itself. Tests
	 * index into this order, so a layout change shifts which box or field get(0) returns.
	 */
	public static <T extends Component> List<T> all(Container root, java.lang.Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		// Returns the first button with that text and fails the test when none matches.
		throw new AssertionError("no button " + text);
	}

	public static Window window(String title) {
		for (Window w : Window.getWindows()) {
			// Only showing frames match, so options and About windows are found but dialogs are
			// not.
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
				return w;
			}
		}
		throw new AssertionError("no window " + title);
	}

	private static void answerLoop() {
		while (true) {
			try {
				String[] a = answers.take();
				JDialog dialog = null;
				JOptionPane pane = null;
				while (pane == null) {
					// Polls every 20 ms. If several dialogs with panes are showing, the last one
					// in Window.getWindows() is taken.
					Thread.sleep(20);
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
							dialog = (JDialog) w;
							pane = all(dialog, JOptionPane.class).get(0);
						}
					}
				}
				JDialog d = dialog;
				JOptionPane p = pane;
				// Components are read and changed only on the event thread. The modal pane's own
				// event loop lets this run while the test thread is still blocked.
				SwingUtilities.invokeAndWait(() -> {
					messages.add(String.valueOf(p.getMessage()));
					// With null text, only the button is pressed; fields and boxes are not
					// touched.
					if (a[0] != null) {
						for (JTextField f : all(d, JTextField.class)) {
							f.setText(a[0]);
						}
						for (JComboBox box : all(d, JComboBox.class)) {
							box.setSelectedItem(a[0]);
						}
					}
					button(d, a[1]).doClick();
				});
				// Waits for the dialog to close so that the next answer cannot land on this same
				// pane.
				while (d.isShowing()) {
					Thread.sleep(20);
				}
			} catch (Exception ex) {
				// Exceptions, including the error for a missing button, are printed, and the loop
				// goes on to the next answer.
				ex.printStackTrace();
			}
		}
	}
}
