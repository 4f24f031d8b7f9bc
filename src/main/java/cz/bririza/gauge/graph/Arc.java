/*
 * Draws a fixed ring segment of a given thickness around a centre. The sweep is set with setAngle,
 * and the shape is rebuilt from scratch on every draw.
 */
package cz.bririza.gauge.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;

public class Arc implements Graphic {
		
	/**
	 * Center X coordinate
	 */
	private float cx;
	
	/**
	 * Center Y coordinate
	 */
	private float cy;
	
	/**
	 * Arc radius
	 */
	private float radius;
	
	/**
	 * Arc thickness
	 */
	private float barWidth;
	
	/**
	 * Arc color
	 */
	private Color color;
	
	/**
	 * Start angle
	 */
	private float startAngle;
	
	
	/**
	 * Arc angle
	 */
	private float angle;
	
	public Arc(float cx, float cy, float radius, float barWidth, Color color) {
		super();
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
		this.barWidth = barWidth;
		this.color = color;
	}
	
	public void setAngle(float startAngle, float angle) {
		this.startAngle = startAngle;
		this.angle = angle;
	}
	

	public void draw(Graphics2D g2d) {
		
		// Outer pie minus an inner pie of radius minus barWidth leaves only the band. The previous
		// graphics colour is restored afterwards so later drawing is unaffected.
		Arc2D arc = new Arc2D.Float();
		arc.setArcByCenter(cx, cy, radius, startAngle, angle, Arc2D.PIE);
		Area a1 = new Area(arc);
		arc = new Arc2D.Float();
		arc.setArcByCenter(cx, cy, radius - barWidth, startAngle, angle, Arc2D.PIE);
		Area a2 = new Area(arc);
		a1.subtract(a2);
		Color oldColor = g2d.getColor();
		
		g2d.setColor(color);
		g2d.fill(a1);
		g2d.setColor(oldColor);
	}
}
