/* Stand-in for the chart library's smoothed line-and-marker renderer: the stock spline renderer. */
package org.jfree.chart.renderer.xy;

public class XYSmoothLineAndShapeRenderer extends XYSplineRenderer {
}
