package game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's InSim/OutGauge side, which can't run here. It listens for InSim packets
 * on a UDP port, prints one line for each init, gauges request and close, and sends OutGauge
 * packets with the values read from standard input, one line each: rpm speed gear throttle brake.
 * <p>
 * Usage: java -cp target/gauge.jar game.GameStandIn &lt;port&gt; &lt;admin password&gt;
 */
public class GameStandIn {

	private String password;

	/**
	 * Source of the accepted init packet, and where its OutGauge packets go.
	 */
	private SocketAddress client;

	private InetSocketAddress outGaugeTarget;

	/**
	 * Hundredths of a second between OutGauge packets; 0 sends none.
	 */
	private int interval;

	private float rpm, speed, throttle, brake;

	private int gear = 1;

	private DatagramSocket socket;

	private long startTime = System.currentTimeMillis();

	public static void main(String[] args) throws Exception {
		GameStandIn game = new GameStandIn();
		game.password = args[1];
		game.socket = new DatagramSocket(Integer.parseInt(args[0]));
		Thread receiver = new Thread(game::receive);
		receiver.setDaemon(true);
		receiver.start();
		Thread sender = new Thread(game::send);
		sender.setDaemon(true);
		sender.start();
		game.readValues();
	}

	private void readValues() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] v = line.trim().split("\\s+");
			try {
				if (v.length != 5) {
					throw new NumberFormatException();
				}
				float newRpm = Float.parseFloat(v[0]);
				float newSpeed = Float.parseFloat(v[1]);
				int newGear = Integer.parseInt(v[2]);
				float newThrottle = Float.parseFloat(v[3]);
				float newBrake = Float.parseFloat(v[4]);
				synchronized (this) {
					rpm = newRpm;
					speed = newSpeed;
					gear = newGear;
					throttle = newThrottle;
					brake = newBrake;
				}
			} catch (NumberFormatException e) {
				System.out.println("ignored, not 'rpm speed gear throttle brake': " + line);
			}
		}
	}

	private void receive() {
		byte[] data = new byte[512];
		DatagramPacket packet = new DatagramPacket(data, data.length);
		while (true) {
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			SocketAddress from = packet.getSocketAddress();
			synchronized (this) {
				if (data[1] == 1 && packet.getLength() >= 44) {
					int udpPort = buf.getShort(4) & 0xFFFF;
					boolean accepted = password.equals(string(data, 12));
					System.out.println("init from " + string(data, 28) + ", UDPPort " + udpPort
							+ ": " + (accepted ? "accepted" : "refused"));
					if (accepted) {
						client = from;
						outGaugeTarget = new InetSocketAddress(packet.getAddress(), udpPort);
						interval = 0;
					}
				} else if (data[1] == 4 && data[3] == 2 && packet.getLength() >= 8) {
					System.out.println("gauges request, interval " + buf.getInt(4));
					if (from.equals(client)) {
						interval = buf.getInt(4);
					}
				} else if (data[1] == 3 && data[3] == 2) {
					System.out.println("close");
					if (from.equals(client)) {
						client = null;
						interval = 0;
					}
				}
			}
		}
	}

	private void send() {
		while (true) {
			int wait;
			synchronized (this) {
				wait = interval > 0 ? interval * 10 : 10;
				if (interval > 0) {
					byte[] og = outGauge();
					try {
						socket.send(new DatagramPacket(og, og.length, outGaugeTarget));
					} catch (IOException e) {
						System.out.println("send failed: " + e);
					}
				}
			}
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * The 92-byte OutGauge packet of the current values; the fields the values don't fill stay 0.
	 */
	private byte[] outGauge() {
		ByteBuffer buf = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(0, (int) (System.currentTimeMillis() - startTime));
		buf.put(10, (byte) gear);
		buf.putFloat(12, speed);
		buf.putFloat(16, rpm);
		buf.putFloat(48, throttle);
		buf.putFloat(52, brake);
		return buf.array();
	}

	private static String string(byte[] data, int offset) {
		int end = offset;
		while (end < offset + 16 && data[end] != 0) {
			end++;
		}
		return new String(data, offset, end - offset, StandardCharsets.ISO_8859_1);
	}
}
