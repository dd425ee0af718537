/*
 * Builds java.awt marker shapes for chart series, each centred on the origin so a renderer can
 * move it onto a data point. getMarkerShape maps a marker name and a pixel size to an ellipse, a
 * square or a closed path. getDefaultMarkerShapes uses it to build the three shapes named in
 * defMarkers, each at size 5.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ChartUtil {

  public static String[] defMarkers = new String[]{"diamond", "square", "triangle"};

  /**
   * Unknown names and "none" give null, and a null name throws NullPointerException. "dot" and
   * "circle" give the same ellipse. Dividing by 2.0 keeps odd sizes exact: size 5 gives bounds
   * (-2.5, -2.5, 5, 5).
   */
  public static Shape getMarkerShape(String markerType, int size) {

    Shape shape = null;
    if (markerType.equals("circle")) {
      shape = new Ellipse2D.Double(-size / 2.0, -size / 2.0, size, size);
    } else if (markerType.equals("diamond")) {
      shape = getDiamondShape(size);
    } else if (markerType.equals("dot")) {
      shape = new Ellipse2D.Double(-size / 2.0, -size / 2.0, size, size);
    } else if (markerType.equals("none")) {
      shape = null;
    } else if (markerType.equals("square")) {
      shape = new Rectangle2D.Double(-size / 2.0, -size / 2.0, size, size);
    } else if (markerType.equals("triangle")) {
      shape = getTriangleShape(size);
    }

    return shape;
  }

  private static Path2D.Double getDiamondShape(int size) {
    Path2D.Double dia = new Path2D.Double();
    dia.moveTo(-size / 2.0, 0);
    dia.lineTo(0, size / 2.0);
    dia.lineTo(size / 2.0, 0);
    dia.lineTo(0, -size / 2.0);
    dia.lineTo(-size / 2.0, 0);
    dia.closePath();
    return dia;
  }

  /**
   * The base runs along y = size/2 and the apex sits at y = -size/2, so with Java2D's downward y
   * axis the triangle points up.
   */
  private static Path2D.Double getTriangleShape(int size) {
    Path2D.Double tri = new Path2D.Double();
    tri.moveTo(-size / 2.0, size / 2.0);
    tri.lineTo(size / 2.0, size / 2.0);
    tri.lineTo(0, -size / 2.0F);
    tri.lineTo(-size / 2.0, size / 2.0);
    tri.closePath();
    return tri;
  }

  public static Shape[] getDefaultMarkerShapes() {

    int markLen = 3;
    Shape[] shapes = new Shape[markLen];
    int markerSize = 5;

    // markLen must not exceed defMarkers.length, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    for (int k = 0; k < markLen; k++) {
      Shape sh = getMarkerShape(ChartUtil.defMarkers[k], markerSize);
      shapes[k] = sh;
    }
    return shapes;

  }

}
