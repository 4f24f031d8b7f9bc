/*
 * Sends synthetic mouse events to the gauge frame and checks two things: a left-button drag moves
 * the window by the pointer's travel, while a right-button press and drag leaves it in place and
 * opens the popup menu.
 */
package cz.bririza.gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

public class DragTest {

	@After
	public void closeWindows() throws Exception {
		GaugeWindow.closeAll();
	}

	/**
	 * Builds the event from screen coordinates, deriving the frame-relative ones from the frame's
	 * screen position, and marks button 3 presses as popup triggers.
	 */
	private static void mouse(JFrame frame, int id, int button, int mask, int screenX, int screenY) {
		Point at = frame.getLocationOnScreen();
		frame.dispatchEvent(new MouseEvent(frame, id, System.currentTimeMillis(), mask,
				screenX - at.x, screenY - at.y, screenX, screenY, 1, button == MouseEvent.BUTTON3,
				button));
	}

	@Test
	public void leftDragMovesTheWindowAndRightPressOnlyOpensTheMenu() throws Exception {
		GaugeWindow w = new GaugeWindow();
		JFrame f = w.frame;
		GaugeWindow.onEdt(() -> {
			Point at = f.getLocationOnScreen();
			mouse(f, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK,
					at.x + 40, at.y + 10);
			mouse(f, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 540, 210);
			mouse(f, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 0, 540, 210);
			return null;
		});
		// The press was 40 by 10 pixels inside the frame, so a drag to screen point 540, 210
		// should put the frame's corner at 500, 200.
		Point moved = new Point(500, 200);
		// The window manager confirms the move a moment later.
		for (int i = 0; i < 250 && !moved.equals(f.getLocationOnScreen()); i++) {
			Thread.sleep(20);
		}
		assertEquals(moved, f.getLocationOnScreen());

		GaugeWindow.onEdt(() -> {
			mouse(f, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK,
					540, 210);
			mouse(f, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON3_DOWN_MASK, 700, 400);
			return null;
		});
		// There is no condition to wait for here, so a fixed pause gives any move time to show
		// before the position is checked.
		Thread.sleep(300);
		assertEquals(moved, f.getLocationOnScreen());
		assertTrue("menu open", MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
	}
}
