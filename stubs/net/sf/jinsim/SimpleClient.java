package net.sf.jinsim;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.jinsim.response.InSimListener;
import net.sf.jinsim.response.OutGaugeResponse;

/**
 * Stand-in for the InSim client library: sends the InSim init, gauges request and close packets
 * through a UDPChannel and hands each OutGauge packet received on its UDP port to the listeners,
 * on a thread of its own.
 */
public class SimpleClient {

	private static final byte ISP_ISI = 1;

	private static final byte ISP_TINY = 3;

	private static final byte ISP_SMALL = 4;

	private static final byte TINY_CLOSE = 2;

	private static final byte SMALL_SSG = 2;

	/**
	 * Shortest OutGauge packet; it may carry a 4-byte ID after it.
	 */
	private static final int OUTGAUGE_SIZE = 92;

	private List<InSimListener> listeners = new CopyOnWriteArrayList<InSimListener>();

	private UDPChannel channel;

	private DatagramSocket outGaugeSocket;

	public void addListener(InSimListener listener) {
		listeners.add(listener);
	}

	/**
	 * Sends the init packet and starts listening for OutGauge packets on udpPort. Returns at once.
	 *
	 * @param interval
	 *            milliseconds between the game's position packets, 0 for none
	 */
	public void connect(UDPChannel channel, String adminPassword, String name, short flags,
			int interval, int udpPort) throws IOException {
		this.channel = channel;
		outGaugeSocket = new DatagramSocket(udpPort);
		ByteBuffer isi = packet(44, ISP_ISI);
		isi.putShort(4, (short) udpPort);
		isi.putShort(6, flags);
		isi.putShort(10, (short) interval);
		putString(isi, 12, adminPassword);
		putString(isi, 28, name);
		channel.send(isi.array());
		Thread receiver = new Thread(new Receiver(outGaugeSocket), "OutGauge receiver");
		receiver.setDaemon(true);
		receiver.start();
	}

	/**
	 * Asks the game for gauges every interval hundredths of a second; 0 stops them.
	 */
	public void enableOutGauge(int interval) throws IOException {
		ByteBuffer small = packet(8, ISP_SMALL);
		small.put(3, SMALL_SSG);
		small.putInt(4, interval);
		channel.send(small.array());
	}

	/**
	 * Sends the close packet and frees both sockets. Does nothing when not connected.
	 */
	public void close() throws IOException {
		if (channel == null) {
			return;
		}
		try {
			ByteBuffer tiny = packet(4, ISP_TINY);
			tiny.put(3, TINY_CLOSE);
			channel.send(tiny.array());
		} finally {
			if (outGaugeSocket != null) {
				outGaugeSocket.close();
				outGaugeSocket = null;
			}
			channel.close();
			channel = null;
		}
	}

	private static ByteBuffer packet(int size, byte type) {
		ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		buf.put(0, (byte) size);
		buf.put(1, type);
		return buf;
	}

	/**
	 * Writes the string NUL-padded into 16 bytes, cut to fit.
	 */
	private static void putString(ByteBuffer buf, int offset, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		buf.put(offset, bytes, 0, Math.min(bytes.length, 16));
	}

	private class Receiver implements Runnable {

		private DatagramSocket socket;

		Receiver(DatagramSocket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			byte[] data = new byte[512];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			// Ends when close() closes the socket.
			while (!socket.isClosed()) {
				try {
					socket.receive(packet);
				} catch (IOException e) {
					return;
				}
				if (packet.getLength() >= OUTGAUGE_SIZE) {
					OutGaugeResponse response = new OutGaugeResponse(data);
					for (InSimListener listener : listeners) {
						listener.packetReceived(response);
					}
				}
			}
		}
	}
}
