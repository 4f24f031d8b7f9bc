package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

import javax.swing.RepaintManager;

/**
 * Stand-in for the JDK-internal class of the same name, which was dropped from the JDK after
 * version 10. It holds only the members the program calls and hands on to java.awt.Window.
 */
public final class AWTUtilities {

	private AWTUtilities() {
	}

	/**
	 * Sets the opacity of the whole window, from 0 (invisible) to 1 (opaque).
	 */
	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}

	/**
	 * With false, the window's background becomes fully transparent, so only what its components
	 * paint shows; with true, it is opaque again.
	 */
	public static void setWindowOpaque(Window window, boolean isOpaque) {
		Color c = window.getBackground();
		window.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), isOpaque ? 255 : 0));
		// Swing's back buffer would be drawn over the window's old pixels, so that what was painted
		// transparent keeps the previous frame; without it, components paint the window directly.
		RepaintManager.currentManager(window).setDoubleBufferingEnabled(isOpaque);
	}
}
