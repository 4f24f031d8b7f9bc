package net.sf.jinsim.response;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the InSim client library: one OutGauge packet (92 bytes, or 96 with a trailing ID,
 * little-endian) with the values the gauges read.
 */
public class OutGaugeResponse implements InSimResponse {

	private int gear;

	private float speed;

	private float rpm;

	private float throttle;

	private float brake;

	/**
	 * Reads the values from a received OutGauge packet.
	 */
	public OutGaugeResponse(byte[] data) {
		ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		gear = buf.get(10) & 0xFF;
		speed = buf.getFloat(12);
		rpm = buf.getFloat(16);
		throttle = buf.getFloat(48);
		brake = buf.getFloat(52);
	}

	/**
	 * 0 is reverse, 1 neutral, 2 first gear and so on.
	 */
	public int getGear() {
		return gear;
	}

	/**
	 * Speed in m/s.
	 */
	public float getSpeed() {
		return speed;
	}

	public float getRpm() {
		return rpm;
	}

	/**
	 * Throttle from 0 to 1.
	 */
	public float getThrottle() {
		return throttle;
	}

	/**
	 * Brake from 0 to 1.
	 */
	public float getBrake() {
		return brake;
	}
}
