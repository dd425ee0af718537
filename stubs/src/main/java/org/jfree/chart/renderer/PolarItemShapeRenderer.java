/* Stand-in for the chart library's polar marker renderer: the stock polar renderer with a shape drawn at each point. */
package org.jfree.chart.renderer;

public class PolarItemShapeRenderer extends DefaultPolarItemRenderer {

	public PolarItemShapeRenderer() {
		super();
		setShapesVisible(true);
	}
}
