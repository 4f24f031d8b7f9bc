/*
 * Starts the program with no settings file and checks the gauge window. It must be undecorated, on
 * top and 80% opaque with a transparent background, and it must show neutral and an empty rpm
 * ring. Start and Stop must be greyed, with Demo and Settings usable.
 */
package cz.bririza.gauge;

import static cz.bririza.gauge.GaugeWindow.is;
import static cz.bririza.gauge.GaugeWindow.showsGear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class StartTest {

	@After
	public void closeWindows() throws Exception {
		GaugeWindow.closeAll();
	}

	@Test
	public void mainOpensTranslucentGaugeWindowWithStartGreyedWithoutSettings() throws Exception {
		GaugeWindow.deleteSettings();
		GaugeWindow w = new GaugeWindow();
		assertTrue(w.frame.isUndecorated());
		assertTrue(w.frame.isAlwaysOnTop());
		assertEquals(0.8f, w.frame.getOpacity(), 0.001f);
		assertEquals(0, w.frame.getBackground().getAlpha());
		BufferedImage img = w.paint();
		assertTrue("gear N", showsGear(img, "N"));
		assertTrue("black rpm ring", is(img, 160, 48, Color.BLACK));
		// The pixel that turns blue at 6500 rpm in the demo is still empty.
		assertTrue("no rpm yet", is(img, 160, 79, GaugeWindow.TRANSPARENT));
		assertFalse(w.menuItem("Start").isEnabled());
		assertFalse(w.menuItem("Stop").isEnabled());
		assertTrue(w.menuItem("Demo").isEnabled());
		assertTrue(w.menuItem("Settings").isEnabled());
	}
}
