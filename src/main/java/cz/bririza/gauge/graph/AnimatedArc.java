/*
 * Draws a ring segment whose length follows a value, like a progress bar bent around a centre.
 * setAngle and setMinMaxValue fix the full sweep and value range. setValue turns a value into the
 * swept angle, and draw fills the band between the outer radius and the radius minus the bar
 * width.
 */
package cz.bririza.gauge.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;

public class AnimatedArc implements AnimatedGraphic {
	
	/**
	 * center X
	 */
	private float cx;
	
	/**
	 * center Y
	 */
	private float cy;
	
	/**
	 * bar radius
	 */
	private float radius;
	
	/**
	 * bar thickness
	 */
	private float barWidth;
	
	/**
	 * bar color
	 */
	private Color color;
	
	/**
	 * start angle
	 */
	private float startAngle;
	
	/**
	 * max bar angle
	 */
	private float angle;
	
	/**
	 * max value
	 */
	private float maxValue;
	
	/**
	 * min value
	 */
	private float minValue;

	/**
	 * actual bar angle (width)
	 */
	private float actualAngle;

	public AnimatedArc(float cx, float cy, float radius, float barWidth, Color color) {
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

	public void setMinMaxValue(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Scale supplied value to actual angle
	 */
	public void setValue(float value) {
		// The value is clamped to the range and shifted to start at zero. For example, range 2000
		// to 10000 with value 6000 gives 4000/8000, so half the full angle is swept.
		if (value < minValue) {
			value = 0;
		} else if (value > maxValue) {
			value = maxValue - minValue;
		} else {
			value = value - minValue;
		}
		actualAngle = angle * (value / (maxValue - minValue));
	}

	public void draw(Graphics2D g2d) {
		
		// The ring comes from subtracting the inner pie from the outer one. Arc2D angles are in
		// degrees and turn counter-clockwise on screen.
		Arc2D arc = new Arc2D.Float();
		arc.setArcByCenter(cx, cy, radius, startAngle, actualAngle, Arc2D.PIE);
		Area a1 = new Area(arc);
		arc = new Arc2D.Float();
		arc.setArcByCenter(cx, cy, radius - barWidth, startAngle, actualAngle, Arc2D.PIE);
		Area a2 = new Area(arc);
		a1.subtract(a2);
		Color oldColor = g2d.getColor();
		
		g2d.setColor(color);
		g2d.fill(a1);
		g2d.setColor(oldColor);
	}
}
