/*
 * Fills one fixed rectangle in a set colour. The frame is built once in the constructor, and the
 * previous graphics colour is put back after each draw.
 */
package cz.bririza.gauge.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class Bar implements Graphic {
	
	private Color color;
	private Rectangle2D rect;
	
	public Bar(float x, float y, float width, float height, Color color) {
		super();
		this.color = color;
		rect = new Rectangle2D.Float();
		rect.setFrame(x, y, width, height);
	}

	public void draw(Graphics2D g2d) {
		Color oldColor = g2d.getColor();
		g2d.setColor(color);
		g2d.fill(rect);
		g2d.setColor(oldColor);
	}
}
