package net.sf.jinsim;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the InSim client library: a UDP socket aimed at the game's InSim port, through
 * which the client sends its packets.
 */
public class UDPChannel {

	private DatagramSocket socket;

	/**
	 * Fails with an exception when the host is unknown or no socket can be opened.
	 */
	public UDPChannel(String host, int port) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		socket = new DatagramSocket();
		socket.connect(address, port);
	}

	void send(byte[] packet) throws IOException {
		socket.send(new DatagramPacket(packet, packet.length));
	}

	void close() {
		socket.close();
	}
}
