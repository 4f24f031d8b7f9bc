/*
 * Tests the modal Settings dialog. Values confirmed with Ok are written to gauge.properties, shown
 * again on reopening and read by a later start, and they enable Start. Cancel writes no file and
 * leaves Start disabled. Every test starts with no settings file.
 */
package cz.bririza.gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SettingsTest {

	@Before
	public void noSettings() {
		GaugeWindow.deleteSettings();
	}

	@After
	public void closeWindows() throws Exception {
		GaugeWindow.closeAll();
	}

	/**
	 * Opens Settings, types the values given into its fields from the top (server, port,
	 * password), presses the button and waits for the action to end. Returns what the fields
	 * showed when the dialog opened.
	 */
	private static List<String> settings(GaugeWindow w, String button, String... typed)
			throws Exception {
		// A modal dialog's action doesn't return until the dialog closes, so the item is clicked
		// from a queued task and the dialog is found by polling.
		FutureTask<Void> action = w.chooseLater("Settings");
		JDialog dialog = GaugeWindow.dialog("Settings");
		// The modal dialog keeps the event thread pumping events, so this runs while the action is
		// still blocked.
		List<String> shown = GaugeWindow.onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			List<JTextField> fields = GaugeWindow.find(dialog, JTextField.class);
			for (int i = 0; i < fields.size(); i++) {
				texts.add(fields.get(i).getText());
				if (i < typed.length) {
					fields.get(i).setText(typed[i]);
				}
			}
			GaugeWindow.button(dialog, button).doClick(0);
			return texts;
		});
		// Waits for the action to end once the button has closed the dialog, and fails after 5
		// seconds.
		action.get(5, TimeUnit.SECONDS);
		return shown;
	}

	@Test
	public void okStoresSettingsEnablesStartAndShowsThemAgain() throws Exception {
		GaugeWindow w = new GaugeWindow();
		settings(w, "Ok", "localhost", "29999", "secret");
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream("gauge.properties")) {
			prop.load(in);
		}
		assertEquals("localhost", prop.getProperty("server"));
		assertEquals("29999", prop.getProperty("port"));
		assertEquals("secret", prop.getProperty("password"));
		assertTrue(w.menuItem("Start").isEnabled());
		assertEquals(Arrays.asList("localhost", "29999", "secret"), settings(w, "Cancel"));
		assertTrue("a later start reads the file", new GaugeWindow().menuItem("Start").isEnabled());
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		GaugeWindow w = new GaugeWindow();
		// Only the server is typed; the port and password fields keep their text.
		settings(w, "Cancel", "localhost");
		assertFalse(new File("gauge.properties").exists());
		assertFalse(w.menuItem("Start").isEnabled());
	}
}
