/* Stand-in for the chart library's 3D bubble renderer: the stock bubble renderer (bubbles drawn flat). */
package org.jfree.chart.renderer.xy;

public class XYBubble3dRenderer extends XYBubbleRenderer {
}
