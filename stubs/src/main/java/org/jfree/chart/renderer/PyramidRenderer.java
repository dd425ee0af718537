/* Stand-in for the chart library's pyramid-bar renderer: a stock 3D bar renderer with its own wall and floor paints. */
package org.jfree.chart.renderer;

import org.jfree.chart.renderer.category.WallBarRenderer3D;

public class PyramidRenderer extends WallBarRenderer3D {
}
