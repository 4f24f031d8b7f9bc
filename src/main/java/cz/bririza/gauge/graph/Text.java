/*
 * Draws a fixed caption centred horizontally on x with its baseline at y, optionally outlined. It
 * follows the same drawing steps as DynamicText but offers no value interface.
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

/**
 * Text is static (non-animatable) graphic
 */
public class Text implements Graphic {
	
	private float x;
	
	private float y;
	
	private Color color;
	
	private Font font;
	
	private Color outlineColor;
	
	private int outline = 0;
	
	private String text = "";
	
	public Text(float x, float y, Color color, Font font) {
		super();
		this.x = x;
		this.y = y;
		this.color = color;
		this.font = font;
	}
	
	public void setText(String s) {
		text = s;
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
		
		// Centring uses the integer half of the string width, e.g. width 41 shifts the start left
		// by 20 pixels.
		float x = this.x - fontMetrics.stringWidth(text) / 2;

		FontRenderContext frc = g2d.getFontRenderContext();
		// Converting to a shape allows both stroke and fill. TextLayout refuses an empty string,
		// so the default empty text must be replaced through setText before drawing.
		TextLayout tl = new TextLayout(text, font, frc);
		AffineTransform transform = new AffineTransform();
		transform.setToTranslation(x, y);
		Shape shape = tl.getOutline(transform);
		
		// Stroke first, fill second, so the fill covers the inner half of the outline and only the
		// outer edge stays visible.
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
