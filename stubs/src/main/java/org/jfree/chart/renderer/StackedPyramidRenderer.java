/* Stand-in for the chart library's stacked pyramid-bar renderer: the stock stacked 3D bar renderer (which can render percentages). */
package org.jfree.chart.renderer;

import org.jfree.chart.renderer.category.StackedBarRenderer3D;

public class StackedPyramidRenderer extends StackedBarRenderer3D {
}
