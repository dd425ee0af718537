/* Stand-in for the chart library's stacked cylinder-bar renderer: the stock stacked 3D bar renderer (which can render percentages). */
package org.jfree.chart.renderer;

import org.jfree.chart.renderer.category.StackedBarRenderer3D;

public class StackedCylinderRenderer extends StackedBarRenderer3D {
}
