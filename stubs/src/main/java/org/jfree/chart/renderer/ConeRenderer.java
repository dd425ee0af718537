/* Stand-in for the chart library's cone-bar renderer: a stock 3D bar renderer with its own wall and floor paints. */
package org.jfree.chart.renderer;

import org.jfree.chart.renderer.category.WallBarRenderer3D;

public class ConeRenderer extends WallBarRenderer3D {
}
