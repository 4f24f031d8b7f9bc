package net.sf.jinsim.response;

/**
 * Stand-in for the InSim client library: receives the packets the client gets from the game.
 */
public interface InSimListener {

	/**
	 * Called on the client's own receiving thread for each packet.
	 */
	public void packetReceived(InSimResponse response);
}
