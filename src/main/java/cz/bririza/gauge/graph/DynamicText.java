/*
 * Draws a string horizontally centred on x with its baseline at y, optionally with an outline
 * stroke around the glyphs. The shown text changes through setText. Colour, font and stroke are
 * saved first and restored after drawing.
 */
package cz.bririza.gauge.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

public class DynamicText implements AnimatedGraphic {

	private float x;

	private float y;

	private Color color;

	private Font font;

	private Color outlineColor;

	private int outline = 0;

	private String text = "";

	private float minValue;

	private float maxValue;

	public DynamicText(float x, float y, Color color, Font font) {
		super();
		this.x = x;
		this.y = y;
		this.color = color;
		this.font = font;
	}

	public void setText(String s) {
		text = s;
	}

	public void setMinMaxValue(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setValue(float value) {
	}

	public void setOutline(Color color, int outline) {
		this.outline = outline;
		outlineColor = color;
	}

	public void draw(Graphics2D g2d) {

		Color oldColor = g2d.getColor();
		Font oldFont = g2d.getFont();
		Stroke oldStroke = g2d.getStroke();

		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics();

		// Half the measured width is subtracted, e.g. a 40-pixel string at x 100 starts at 80. The
		// division is integer, so odd widths round down.
		float x = this.x - fontMetrics.stringWidth(text) / 2;

		FontRenderContext frc = g2d.getFontRenderContext();
		// The text becomes a shape so it can be both stroked and filled. TextLayout rejects an
		// empty string, so setText must supply a non-empty string before draw.
		TextLayout tl = new TextLayout(text, font, frc);
		AffineTransform transform = new AffineTransform();
		transform.setToTranslation(x, y);
		Shape shape = tl.getOutline(transform);

		// The outline is stroked first and filled second, so the fill covers the inner half of the
		// stroke and only the outer part shows.
		if (outline > 0) {
			g2d.setColor(outlineColor);
			g2d.setStroke(new BasicStroke(outline));
			g2d.draw(shape);
		}
		g2d.setColor(color);
		g2d.fill(shape);

		g2d.setStroke(oldStroke);
		g2d.setFont(oldFont);
		g2d.setColor(oldColor);
	}
}
