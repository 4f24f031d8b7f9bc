package cz.bririza.gauge.graph;

/**
 * A Graphic driven by a value. Set the range before calling setValue, because implementations
 * scale against the stored range.
 */
public interface AnimatedGraphic extends Graphic {
	
	/**
	 * Set actual value for painting
	 * @param value scaled value which should be visible at the gauge
	 */
	public void setValue(float value);
	
	/**
	 * Set minimal and maximal value for scaling
	 * @param minValue minimal value for the scaling algorithm
	 * @param maxValue maximal value for the scaling algorithm
	 */
	public void setMinMaxValue(float minValue, float maxValue);

}
