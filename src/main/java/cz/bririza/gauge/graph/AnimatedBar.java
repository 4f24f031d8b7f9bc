package cz.bririza.gauge.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle whose length along the chosen direction scales with the value. The direction decides
 * which edge stays fixed.
 */
public class AnimatedBar implements AnimatedGraphic {

	public static final int DIRECTION_TOP_BOTTOM = 1;

	public static final int DIRECTION_BOTTOM_TOP = 2;

	public static final int DIRECTION_LEFT_RIGHT = 3;

	public static final int DIRECTION_RIGHT_LEFT = 4;

	/**
	 * X coord
	 */
	private float x;

	/**
	 * Y coord
	 */
	private float y;

	/**
	 * maximal width of the gauge
	 */
	private float width;

	/**
	 * maximal height of the gauge
	 */
	private float height;

	/**
	 * actual width of the gauge
	 */
	private float actualWidth;

	/**
	 * actual height of the gauge
	 */
	private float actualHeight;

	/**
	 * min value
	 */
	private float minValue;

	/**
	 * max value - maximum bar size
	 */
	private float maxValue;

	/**
	 * bar color
	 */
	private Color color;

	private int direction;

	public AnimatedBar(float x, float y, float width, float height, Color color) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
		// Left-to-right unless setDirection says otherwise.
		direction = DIRECTION_LEFT_RIGHT;
	}

	public void draw(Graphics2D g2d) {
		Rectangle2D rect = new Rectangle2D.Float();
		switch (direction) {
		case DIRECTION_TOP_BOTTOM:
			rect.setFrame(x, y, width, actualHeight);
			break;
		case DIRECTION_BOTTOM_TOP:
			// The bottom edge stays put, so the top moves down by the unfilled height and the bar
			// grows upward.
			rect.setFrame(x, y + height - actualHeight, width, actualHeight);
			break;
		case DIRECTION_LEFT_RIGHT:
			rect.setFrame(x, y, actualWidth, height);
			break;
		case DIRECTION_RIGHT_LEFT:
			rect.setFrame(x + width - actualWidth, y, actualWidth, height);
			break;
		}
		Color oldColor = g2d.getColor();
		g2d.setColor(color);
		g2d.fill(rect);
		g2d.setColor(oldColor);
	}

	/**
	 * Scale supplied value to actual width or height, depending on direction
	 */
	public void setValue(float value) {
		// Clamps into [min, max] and shifts to zero. Example: range 0..100, width 200, value 25
		// gives actualWidth 50. max must differ from min.
		if (value < minValue) {
			value = 0;
		} else if (value > maxValue) {
			value = maxValue - minValue;
		} else {
			value = value - minValue;
		}
		// Sizes are computed for the direction in effect now, so setDirection must come before
		// setValue. Until setValue runs, both sizes are zero and nothing is drawn.
		switch (direction) {
		case DIRECTION_TOP_BOTTOM:
		case DIRECTION_BOTTOM_TOP:
			actualHeight = height * (value / (maxValue - minValue));
			actualWidth = width;
			break;
		case DIRECTION_LEFT_RIGHT:
		case DIRECTION_RIGHT_LEFT:
			actualWidth = width * (value / (maxValue - minValue));
			actualHeight = height;
			break;
		}
	}

	/**
	 * Set minimal and maximal value for scaling (maximumValue will be bar max
	 * size for supplied value)
	 * 
	 * @param minValue
	 *            minimal value
	 * @param maxValue
	 *            maximal value
	 */
	public void setMinMaxValue(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Expects one of the DIRECTION_ constants. Any other value leaves setValue without effect and
	 * makes draw fill an empty rectangle.
	 */
	public void setDirection(int dir) {
		direction = dir;
	}
}
