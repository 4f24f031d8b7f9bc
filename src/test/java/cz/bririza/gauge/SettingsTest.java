package cz.bririza.gauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

	@Test
	public void okStoresSettingsEnablesStartAndShowsThemAgain() throws Exception {
		GaugeWindow w = new GaugeWindow();
		FutureTask<Void> settings = w.chooseLater("Settings");
		JDialog dialog = GaugeWindow.dialog("Settings");
		GaugeWindow.onEdt(() -> {
			// server, port and password, in the order of the form
			List<JTextField> fields = GaugeWindow.find(dialog, JTextField.class);
			fields.get(0).setText("localhost");
			fields.get(1).setText("29999");
			fields.get(2).setText("secret");
			GaugeWindow.button(dialog, "Ok").doClick(0);
			return null;
		});
		settings.get(5, TimeUnit.SECONDS);
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream("gauge.properties")) {
			prop.load(in);
		}
		assertEquals("localhost", prop.getProperty("server"));
		assertEquals("29999", prop.getProperty("port"));
		assertEquals("secret", prop.getProperty("password"));
		assertTrue(w.menuItem("Start").isEnabled());

		settings = w.chooseLater("Settings");
		JDialog again = GaugeWindow.dialog("Settings");
		List<JTextField> fields = GaugeWindow.find(again, JTextField.class);
		assertEquals("localhost", fields.get(0).getText());
		assertEquals("29999", fields.get(1).getText());
		assertEquals("secret", fields.get(2).getText());
		GaugeWindow.onEdt(() -> {
			GaugeWindow.button(again, "Cancel").doClick(0);
			return null;
		});
		settings.get(5, TimeUnit.SECONDS);

		assertTrue("a later start reads the file", new GaugeWindow().menuItem("Start").isEnabled());
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		GaugeWindow w = new GaugeWindow();
		FutureTask<Void> settings = w.chooseLater("Settings");
		JDialog dialog = GaugeWindow.dialog("Settings");
		GaugeWindow.onEdt(() -> {
			GaugeWindow.find(dialog, JTextField.class).get(0).setText("localhost");
			GaugeWindow.button(dialog, "Cancel").doClick(0);
			return null;
		});
		settings.get(5, TimeUnit.SECONDS);
		assertFalse(new File("gauge.properties").exists());
		assertFalse(w.menuItem("Start").isEnabled());
	}
}
