package cz.bririza.gauge.graph;

import java.awt.Graphics2D;

/**
 * One drawable element. Implementations restore any color, font or stroke they change, so elements
 * can be drawn in any order.
 */
public interface Graphic {

	/**
	 * Draw the graphic
	 * 
	 * @param g2d
	 *            2D graphic device
	 */
	public void draw(Graphics2D g2d);

}
