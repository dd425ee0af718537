/* Stand-in for the chart library's 3D pyramid-bar renderer: a stock 3D bar renderer with its own wall and floor paints. */
package org.jfree.chart.renderer.category;

public class PyramidRenderer3D extends WallBarRenderer3D {
}
