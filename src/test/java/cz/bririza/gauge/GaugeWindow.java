package cz.bririza.gauge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Starts the program as MainFrame.main does and reaches it as a user does: through the
 * right-click menu of the gauge window, and by looking at the gauges, here the MainPanel painted
 * into an image.
 */
class GaugeWindow {

	static final Color ORANGE = new Color(255, 102, 0);

	static final Color BLUE = new Color(0, 0, 255);

	static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	final JFrame frame;

	final MainPanel panel;

	GaugeWindow() throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		MainFrame.main(new String[0]);
		JFrame found = null;
		for (Frame f : Frame.getFrames()) {
			if (!before.contains(f) && f.isShowing()) {
				found = (JFrame) f;
			}
		}
		frame = found;
		// The window manager places and focuses the window a moment after it is shown.
		for (int i = 0; i < 250 && !(frame.isFocused()
				&& frame.getLocationOnScreen().equals(frame.getLocation())); i++) {
			Thread.sleep(20);
		}
		panel = (MainPanel) frame.getContentPane().getComponent(0);
	}

	static void writeSettings(String server, String port, String password) throws Exception {
		Properties prop = new Properties();
		prop.setProperty("server", server);
		prop.setProperty("port", port);
		prop.setProperty("password", password);
		try (OutputStream out = new FileOutputStream("gauge.properties")) {
			prop.store(out, null);
		}
	}

	static void deleteSettings() {
		new File("gauge.properties").delete();
	}

	/**
	 * Disposes of every window the tests opened.
	 */
	static void closeAll() throws Exception {
		onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/**
	 * Presses the right button on the window and returns the menu item of that name.
	 */
	JMenuItem menuItem(String name) throws Exception {
		return onEdt(() -> {
			frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 100, 100, 1, true,
					MouseEvent.BUTTON3));
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager()
					.getSelectedPath()[0];
			return (JMenuItem) button(menu, name);
		});
	}

	/**
	 * Chooses a menu item and waits for its action to end.
	 */
	void choose(String name) throws Exception {
		JMenuItem item = menuItem(name);
		onEdt(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick(0);
			return null;
		});
	}

	/**
	 * Chooses a menu item whose action opens a modal dialog, without waiting for it; the task
	 * returned ends with the action.
	 */
	FutureTask<Void> chooseLater(String name) throws Exception {
		JMenuItem item = menuItem(name);
		FutureTask<Void> action = new FutureTask<Void>(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick(0);
		}, null);
		SwingUtilities.invokeLater(action);
		return action;
	}

	/**
	 * Waits for a showing dialog with that title.
	 */
	static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 250; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * The components of that type inside the container, in the order they were added.
	 */
	static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static AbstractButton button(Container container, String text) {
		for (AbstractButton b : find(container, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	BufferedImage paint() throws Exception {
		return onEdt(() -> {
			BufferedImage img = new BufferedImage(350, 350, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			panel.paint(g);
			g.dispose();
			return img;
		});
	}

	/**
	 * Paints the gauges until the check holds, for at most ten seconds.
	 */
	void waitFor(String what, Predicate<BufferedImage> check) throws Exception {
		for (int i = 0; i < 500; i++) {
			if (check.test(paint())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("gauges never showed " + what);
	}

	/**
	 * Whether the pixel has that colour, alpha included, give or take antialiasing.
	 */
	static boolean is(BufferedImage img, int x, int y, Color color) {
		Color c = new Color(img.getRGB(x, y), true);
		return Math.abs(c.getRed() - color.getRed()) < 8 && Math.abs(c.getGreen() - color.getGreen()) < 8
				&& Math.abs(c.getBlue() - color.getBlue()) < 8
				&& Math.abs(c.getAlpha() - color.getAlpha()) < 8;
	}

	/**
	 * Whether the gear indicator shows that letter, told by points inside and outside the glyphs.
	 */
	static boolean showsGear(BufferedImage img, String letter) {
		switch (letter) {
		case "N":
			return is(img, 175, 118, ORANGE) && !is(img, 160, 100, ORANGE);
		case "R":
			return is(img, 150, 125, ORANGE) && !is(img, 175, 118, ORANGE);
		case "1":
			return is(img, 160, 100, ORANGE) && !is(img, 170, 125, ORANGE);
		case "3":
			return is(img, 160, 100, ORANGE) && is(img, 170, 125, ORANGE)
					&& !is(img, 150, 125, ORANGE);
		default:
			throw new IllegalArgumentException(letter);
		}
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}
}
