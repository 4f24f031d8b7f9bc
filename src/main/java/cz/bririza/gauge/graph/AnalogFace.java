/*
 * Draws the numeric labels of a round dial, one number per major-tick step along an arc around a
 * centre, from the minimum up to the current value. Callers set range, tick step and angles first;
 * setValue then decides how far the labels reach, and draw lays them out. With animation off,
 * setValue always reveals labels up to the maximum, whatever value is passed.
 */
package cz.bririza.gauge.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

public class AnalogFace implements AnimatedGraphic {
	
	/**
	 * Center X coordinate
	 */
	private float cx;
	
	/**
	 * center Y coordinate
	 */
	private float cy;
	
	/**
	 * painting radius
	 */
	private float radius;
	
	/**
	 * actual value
	 */
	private float currentValue;
	
	/**
	 * minimum value
	 */
	private float minValue;
	
	/**
	 * maximum value
	 */
	private float maxValue;

	/**
	 * value step between two major ticks (value markers)
	 */
	private float majorTick;
	
	/**
	 * start angle
	 */
	private float startAngle;
	
	/**
	 * maximum angle
	 */
	private float angle;
	
	/**
	 * angle differential per major tick
	 */
	private float divAngle;
	
	/**
	 * number of major tick steps over the value range
	 */
	private float divTick;
	
	/**
	 * text color
	 */
	private Color color;

	private boolean animate = false;
	
	public AnalogFace(float cx, float cy, float radius, Color color) {
		super();
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
		this.color = color;
	}
	
	public void animate(boolean anim) {
		animate = anim;
	}
	
	public void setMinMaxValue(float min, float max) {
		minValue = min;
		maxValue = max;
	}
	
	public void setMajorTickLength(int majorTick) {
		this.majorTick = majorTick;
	}
	
	public void setAngle(float startAngle, float angle) {
		this.startAngle = startAngle;
		this.angle = angle;
	}

	public void draw(Graphics2D g2d) {
		
		Color oldColor = g2d.getColor();
		Font oldFont = g2d.getFont();

		// Recomputed on every draw, e.g. range 0 to 9000 with tick 1000 gives 9 steps, and a
		// 270-degree sweep then gives 30 degrees between labels.
		divTick = (maxValue - minValue) / majorTick;
		divAngle = angle / divTick;
		
		g2d.setFont(new Font("Arial", Font.PLAIN, 10));
		g2d.setColor(color);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		
		DecimalFormat df = new DecimalFormat("#");

		float x, y, currentAngle = startAngle;
		String s;
		// Labels go at minValue, minValue+step and so on while not above currentValue, formatted
		// as whole numbers. Each is shifted left by half its width and down by half its ascent to
		// centre it on its point. Because screen y points down, increasing angles turn clockwise.
		for (float i = minValue; i <= currentValue; i += majorTick) {
			x = cx + (float)Math.cos(Math.toRadians(currentAngle)) * radius;
			y = cy + (float)Math.sin(Math.toRadians(currentAngle)) * radius;
			s = df.format(i);
			x -= fontMetrics.stringWidth(s) / 2;
			y += fontMetrics.getAscent() / 2;
			g2d.drawString(s, x, y);
			currentAngle += divAngle;
		}

		g2d.setFont(oldFont);
		g2d.setColor(oldColor);
	}

	public void setValue(float value) {
		if (animate) {
			if (value > maxValue) {
				currentValue = maxValue;
			} else {
				currentValue = value;
			}
		} else {
			currentValue = maxValue;
		}
		
	}
}
