/*
 * Part of the chart renderer stand-ins: a stock 3D bar renderer whose back wall, left wall and
 * floor can each be given their own paint (the stock renderer paints all walls alike).
 */
package org.jfree.chart.renderer.category;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.plot.CategoryPlot;

public class WallBarRenderer3D extends BarRenderer3D {

	private Paint backWallPaint;
	private Paint leftWallPaint;
	private Paint floorPaint;

	public WallBarRenderer3D() {
		super();
	}

	public WallBarRenderer3D(double xOffset, double yOffset) {
		super(xOffset, yOffset);
	}

	public void setBackWallPaint(Paint paint) {
		this.backWallPaint = paint;
		fireChangeEvent();
	}

	public void setLeftWallPaint(Paint paint) {
		this.leftWallPaint = paint;
		fireChangeEvent();
	}

	public void setFloorPaint(Paint paint) {
		this.floorPaint = paint;
		fireChangeEvent();
	}

	@Override
	public void drawBackground(Graphics2D g2, CategoryPlot plot, Rectangle2D dataArea) {
		super.drawBackground(g2, plot, dataArea);
		float x0 = (float) dataArea.getX();
		float x1 = x0 + (float) Math.abs(getXOffset());
		float x3 = (float) dataArea.getMaxX();
		float y0 = (float) dataArea.getMaxY();
		float y1 = y0 - (float) Math.abs(getYOffset());
		float y3 = (float) dataArea.getMinY();
		float x2 = x3 - (float) Math.abs(getXOffset());
		float y2 = y3 + (float) Math.abs(getYOffset());
		if (backWallPaint != null) {
			g2.setPaint(backWallPaint);
			g2.fill(new Rectangle2D.Float(x1, y3, x3 - x1, y1 - y3));
		}
		if (leftWallPaint != null) {
			g2.setPaint(leftWallPaint);
			g2.fill(polygon(x0, y0, x1, y1, x1, y3, x0, y2));
		}
		if (floorPaint != null) {
			g2.setPaint(floorPaint);
			g2.fill(polygon(x0, y0, x1, y1, x3, y1, x2, y0));
		}
	}

	private static GeneralPath polygon(float... xy) {
		GeneralPath path = new GeneralPath();
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		path.closePath();
		return path;
	}
}
