/*
 * Tests the Start and Stop menu items against the packets the program exchanges over UDP. Each
 * test points the settings at its own socket and checks the init and gauges request that Start
 * sends and the close that Stop sends. It feeds OutGauge packets to port + 1, the port the init
 * asks for, then waits until the painted gauges show the values.
 */
package cz.bririza.gauge;

import static cz.bririza.gauge.GaugeWindow.is;
import static cz.bririza.gauge.GaugeWindow.showsGear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Start and Stop against a UDP socket of the test's own that plays the game's InSim and OutGauge
 * side.
 */
public class OutGaugeTest {

	private DatagramSocket game;

	private int port;

	/**
	 * Port 0 takes a free port, and the 5 second timeout makes a missing packet fail receive
	 * instead of hanging the test.
	 */
	@Before
	public void openGame() throws Exception {
		game = new DatagramSocket(0);
		game.setSoTimeout(5000);
		port = game.getLocalPort();
		GaugeWindow.writeSettings("localhost", "" + port, "secret");
	}

	@After
	public void closeGame() throws Exception {
		GaugeWindow.closeAll();
		game.close();
	}

	private ByteBuffer receive() throws Exception {
		byte[] data = new byte[512];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		game.receive(packet);
		// Wraps only the bytes received and reads them little-endian, so limit() is the packet
		// length and offsets count from its start.
		return ByteBuffer.wrap(data, 0, packet.getLength()).slice().order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Receives the init and gauges request that Start sends.
	 */
	private void expectConnect() throws Exception {
		ByteBuffer init = receive();
		assertEquals(44, init.limit());
		assertEquals(1, init.get(1));
		// The init asks for OutGauge packets on the port after the InSim one; the mask reads the
		// short as unsigned.
		assertEquals(port + 1, init.getShort(4) & 0xFFFF);
		assertEquals("secret", string(init, 12));
		assertEquals("F1 TV gauge", string(init, 28));
		ByteBuffer small = receive();
		assertEquals(4, small.get(1));
		// Subtype 2 with an interval of 1, which asks for gauge packets every hundredth of a
		// second.
		assertEquals(2, small.get(3));
		assertEquals(1, small.getInt(4));
	}

	private void expectClose() throws Exception {
		ByteBuffer tiny = receive();
		assertEquals(3, tiny.get(1));
		assertEquals(2, tiny.get(3));
	}

	private static String string(ByteBuffer buf, int offset) {
		byte[] b = new byte[16];
		buf.get(offset, b);
		return new String(b, StandardCharsets.ISO_8859_1).replace("\0", "");
	}

	private void sendGauges(float rpm, float speed, int gear, float throttle, float brake)
			throws Exception {
		// Only gear, speed, rpm, throttle and brake are filled; the rest of the 92 bytes stays 0.
		ByteBuffer og = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN);
		og.put(10, (byte) gear);
		og.putFloat(12, speed);
		og.putFloat(16, rpm);
		og.putFloat(48, throttle);
		og.putFloat(52, brake);
		game.send(new DatagramPacket(og.array(), 92, InetAddress.getLoopbackAddress(), port + 1));
	}

	@Test
	public void gaugesFollowTheGameFromStartToStopAndStartAgain() throws Exception {
		GaugeWindow w = new GaugeWindow();
		w.choose("Start");
		expectConnect();
		assertFalse(w.menuItem("Start").isEnabled());
		assertTrue(w.menuItem("Stop").isEnabled());
		// Gear 4 shows as 3 because 0 is reverse, 1 neutral and 2 first, and 50 m/s times 3.6 is
		// 180 km/h.
		sendGauges(6500, 50, 4, 0.8f, 0.3f);
		w.waitFor("6500 rpm, 180 km/h, gear 3, throttle 0.8, brake 0.3",
				img -> showsGear(img, "3") && is(img, 160, 79, GaugeWindow.BLUE)
						&& !is(img, 210, 100, GaugeWindow.BLUE)
						&& is(img, 79, 249, Color.YELLOW) && is(img, 53, 220, GaugeWindow.TRANSPARENT)
						&& is(img, 172, 277, Color.GREEN)
						&& is(img, 201, 166, new Color(0, 128, 0)) && is(img, 272, 166, Color.BLACK)
						&& is(img, 201, 188, Color.RED) && is(img, 272, 188, Color.BLACK));

		w.choose("Stop");
		expectClose();
		assertTrue(w.menuItem("Start").isEnabled());
		assertFalse(w.menuItem("Stop").isEnabled());
		// Sent after Stop; the pause gives the program time to take it, and the gear must still
		// read 3.
		sendGauges(0, 0, 1, 0, 0);
		Thread.sleep(300);
		assertTrue("no change after Stop", showsGear(w.paint(), "3"));

		w.choose("Start");
		expectConnect();
		// Gauges that update again show that the second Start listens afresh; gear 1 is neutral.
		sendGauges(1000, 0, 1, 0, 0);
		w.waitFor("neutral", img -> showsGear(img, "N") && !is(img, 89, 150, GaugeWindow.BLUE));
		w.choose("Stop");
		expectClose();
	}

	@Test
	public void peakHoldFallsBackToLiveRpm() throws Exception {
		GaugeWindow w = new GaugeWindow();
		w.choose("Start");
		expectConnect();
		sendGauges(8000, 0, 1, 0, 0);
		w.waitFor("8000 rpm", img -> is(img, 195, 89, GaugeWindow.BLUE));
		sendGauges(6000, 0, 1, 0, 0);
		// At 60 degrees, between the live 6000 and the peak 8000, the red peak arc shows alone.
		w.waitFor("peak held", img -> is(img, 195, 89, new Color(255, 0, 0, 205)));
		w.waitFor("peak back at the live rpm", img -> is(img, 195, 89, GaugeWindow.TRANSPARENT));
		w.choose("Stop");
	}

	@Test
	public void nonNumericPortIsLoggedAndStopStaysTheWayBack() throws Exception {
		// Overrides the port written before the test, so Start fails while parsing it and the
		// failure is written to f1tvgauge.log.
		GaugeWindow.writeSettings("localhost", "abc", "secret");
		GaugeWindow w = new GaugeWindow();
		w.choose("Start");
		String log = new String(Files.readAllBytes(Paths.get("f1tvgauge.log")), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("NumberFormatException: For input string: \"abc\""));
		// Even after the failed Start, Stop is enabled, and choosing it brings back Start.
		assertTrue(w.menuItem("Stop").isEnabled());
		w.choose("Stop");
		assertTrue(w.menuItem("Start").isEnabled());
	}
}
