/*
 * Opens the demo dialog from the gauge window's menu, moves its sliders and gear buttons, and
 * checks the gauges by painting the panel into an image and testing single pixels. Closing the
 * dialog only hides it, so choosing Demo again finds the same dialog with its slider values kept.
 */
package cz.bririza.gauge;

import static cz.bririza.gauge.GaugeWindow.is;
import static cz.bririza.gauge.GaugeWindow.showsGear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Test;

public class DemoTest {

	@After
	public void closeWindows() throws Exception {
		GaugeWindow.closeAll();
	}

	/**
	 * Clicks with no press delay on the event thread, so the button's action has run by the time
	 * the call returns.
	 */
	private static void click(JDialog dialog, String button) throws Exception {
		GaugeWindow.onEdt(() -> {
			GaugeWindow.button(dialog, button).doClick(0);
			return null;
		});
	}

	@Test
	public void slidersAndGearButtonsMoveGaugesAndDemoReopensTheSameDialog() throws Exception {
		GaugeWindow w = new GaugeWindow();
		w.choose("Demo");
		JDialog demo = GaugeWindow.dialog("F1 TV gauge - demo");
		// brake, throttle, rpm and speed, in the order the dialog adds them
		List<JSlider> sliders = GaugeWindow.find(demo, JSlider.class);
		GaugeWindow.onEdt(() -> {
			sliders.get(0).setValue(30);
			sliders.get(1).setValue(80);
			sliders.get(2).setValue(6500);
			sliders.get(3).setValue(180);
			return null;
		});
		click(demo, "Gear UP");
		click(demo, "Gear UP");
		BufferedImage img = w.paint();
		assertTrue("gear 1", showsGear(img, "1"));
		// Each gauge is checked by one pixel that must show its colour and one further along that
		// must not, so the shown value lies between the two points.
		assertTrue("rpm", is(img, 160, 79, GaugeWindow.BLUE) && !is(img, 210, 100, GaugeWindow.BLUE));
		assertTrue("speed", is(img, 79, 249, Color.YELLOW) && is(img, 53, 220, GaugeWindow.TRANSPARENT));
		assertTrue("throttle", is(img, 201, 166, new Color(0, 128, 0)) && is(img, 272, 166, Color.BLACK));
		assertTrue("brake", is(img, 201, 188, Color.RED) && is(img, 272, 188, Color.BLACK));
		click(demo, "Gear DOWN");
		assertTrue("neutral", showsGear(w.paint(), "N"));
		click(demo, "Gear DOWN");
		assertTrue("reverse", showsGear(w.paint(), "R"));

		// A closing event of the kind the window manager sends, rather than dispose(), so the
		// dialog's own close handling decides what happens to it.
		GaugeWindow.onEdt(() -> {
			demo.dispatchEvent(new WindowEvent(demo, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertFalse(demo.isShowing());
		w.choose("Demo");
		assertSame(demo, GaugeWindow.dialog("F1 TV gauge - demo"));
		assertEquals(6500, sliders.get(2).getValue());
	}
}
