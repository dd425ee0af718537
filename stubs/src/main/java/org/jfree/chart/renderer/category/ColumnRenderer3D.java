/* Stand-in for the chart library's 3D box-column renderer: a stock 3D bar renderer with the given depth offsets. */
package org.jfree.chart.renderer.category;

public class ColumnRenderer3D extends WallBarRenderer3D {

	public ColumnRenderer3D(double xOffset, double yOffset) {
		super(xOffset, yOffset);
	}
}
