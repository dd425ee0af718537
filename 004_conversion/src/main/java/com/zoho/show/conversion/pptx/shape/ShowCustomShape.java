/*
 * Builds vector outlines as CustomGeometry protobuf messages for a fixed set of preset widget
 * shapes: clock, circle and ellipse fillers, sliders, timer scale, meter needle, and modified
 * rectangle, rounded rectangle, parallelogram and can. getCustomShape picks one private builder
 * per preset. Each builder creates a single Path sized dim[0] by dim[1], appends segments from
 * small factory helpers (move, line, elliptical arc, cubic curve, close), and returns the built
 * geometry. Modifiers are read by position, and each shape reads them differently: as fractions of
 * the box or as angles in radians. Arc segments take degrees, so radian inputs are converted
 * before an arc is emitted.
 */
package com.zoho.show.conversion.pptx.shape;

import Show.Fields.GeometryField.PresetShapeGeometry;

import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry.Path;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PathObjectProtos.PathObject.EllipticalArc;
import com.zoho.shapes.PathObjectProtos.PathObject.PathType;
import com.zoho.shapes.PointProtos.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShowCustomShape {
	
	/**
	 * Used only by getCustomShape to record presets that have no builder here.
	 */
	public static Logger logger = Logger.getLogger(ShowCustomShape.class.getName());
	
	/**
	 * Returns an unbuilt M segment so callers can pass it straight to path.addPath, which accepts
	 * builders.
	 */
	private PathObject.Builder move(float x, float y){
		PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.M);
        Point.Builder pt = Point.newBuilder();
        pt.setX(x);
        pt.setY(y);
        pathObj.setM(pt);
        return pathObj;
	}
	
	/**
	 * Unbuilt L segment drawing from the current point to (x, y).
	 */
	private PathObject.Builder addLine(float x, float y) {
		PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.L);
        Point.Builder pt = Point.newBuilder();
        pt.setX(x);
        pt.setY(y);
        pathObj.setL(pt);
        return pathObj;
	}
	
	/**
	 * Emits one L segment to (x1, y1), already built, wrapped in a list for path.addAllPath; it
	 * does not start a new subpath.
	 */
	private List<PathObject> moveLine(float x1, float y1){
		List<PathObject> paths = new ArrayList<PathObject>();
		PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.L);
        pathObj.setL(getPoint(x1, y1));
        paths.add(pathObj.build());
        return paths;
	}
	
	/**
	 * Two L segments in order, first to (x1, y1) and then to (x2, y2), so the outline continues
	 * through both points.
	 */
	private List<PathObject> moveLine(float x1, float y1, float x2, float y2){
		List<PathObject> paths = new ArrayList<PathObject>();
		PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.L);
        pathObj.setL(getPoint(x1, y1));
        paths.add(pathObj.build());
        pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.L);
        pathObj.setL(getPoint(x2, y2));
        paths.add(pathObj.build());
        return paths;
	}
	
	/**
	 * A full 360-degree sweep starting at 0 degrees, with an explicit end point. Callers pass the
	 * same point they just moved to, so the ring closes on itself: the clock moves to (maxX, midY)
	 * and ends at midX + rx, which equals maxX.
	 */
	private PathObject.Builder addEllipse(float rx, float ry, float x, float y){
		PathObject.Builder pathObj = PathObject.newBuilder();
        pathObj.setType(PathType.EA);
        PathObject.EllipticalArc.Builder ea = EllipticalArc.newBuilder();
        ea.setXRadius(rx);
        ea.setYRadius(ry);
        ea.setStAngle(0);
        ea.setSwAngle(360);
        Point.Builder pt = Point.newBuilder();
        pt.setX(x);
        pt.setY(y);
        ea.setEnd(pt);
        pathObj.setEa(ea);
        return pathObj;
	}
	
	/**
	 * Computes points on an ellipse centred at (midX, midY) with x = midX + rx*cos(a) and y = midY
	 * + ry*sin(a), where angles are radians. A null centre defaults to (rx, ry), the centre of an
	 * ellipse inscribed in a box at the origin. It returns two values when angle2 is null and four
	 * otherwise. Example: a = 0, rx = 50, centre (50, 30) gives (100, 30).
	 */
	private Float[] getEllipseCoordinates(Double angle1, Double angle2, Float rx, Float ry, Float midX, Float midY){
		if(midX == null){
			midX = rx;
		}
		if(midY == null){
			midY = ry;
		}
		Float base1 = rx * (new Double(Math.cos(angle1))).floatValue();
		Float height1 = ry * (new Double(Math.sin(angle1))).floatValue();
		Float x1 = midX + base1;
		Float y1 = midY + height1;
		if(angle2 == null){
			return new Float[]{x1.floatValue(), y1.floatValue()};
		}
		Float base2 = rx * (new Double(Math.cos(angle2))).floatValue();
		Float height2 = ry * (new Double(Math.sin(angle2))).floatValue();
		Float x2 = midX + base2;
		Float y2 = midY + height2;
		return new Float[]{x1.floatValue(), y1.floatValue(), x2.floatValue(), y2.floatValue()};
	}
	
	/**
	 * Compares the preset by reference and delegates modifiers and dim unchanged; dim must hold at
	 * least width and height. Any other preset is logged at INFO and yields null, so callers must
	 * handle a null geometry.
	 */
	public CustomGeometry getCustomShape(PresetShapeGeometry shapeTypeInt, List<Float> modifiers, float[] dim){
		if(shapeTypeInt == PresetShapeGeometry.CLOCK){
			return addClock(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.CIRCLE_FILLER){
			return addCircleFiller(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.ELLIPSE_FILLER){
			return addEllipseFiller(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.MOD_RECT){
			return addModRect(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.MOD_ROUND_RECT){
			return addModRoundRect(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.HORIZONTAL_SLIDER){
			return addHorizontalSlider(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.VERTICAL_SLIDER){
			return addVerticalSlider(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.TIMER_SCALE){
			return addTimerScale(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.MOD_PARALLELOGRAM){
			return addModParallelogram(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.MOD_CAN){
			return addModCan(modifiers, dim);
		}
		else if(shapeTypeInt == PresetShapeGeometry.METER_NEEDLE){
			return addMeterNeedle(modifiers, dim);
		}
		else {
			//TODO : Add more custom shapes
			logger.log(Level.INFO, "--------- The custom shape is null for {0}", shapeTypeInt);
			return null;
		}
		
	}

	private CustomGeometry addClock(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder custShape = CustomGeometry.newBuilder();
		Float maxX = dim[0];
		Float maxY = dim[1];
		Path.Builder path = Path.newBuilder();
		path.setWidth(maxX);
        path.setHeight(maxY);
        Float midY = maxY * 0.5f;
		Float midX = maxX * 0.5f;
		Float ry = midY;
		Float rx = midX;
		// Outer rim: move to the right-edge midpoint, then a full ellipse that returns to it.
		path.addPath(move(maxX, midY));
		path.addPath(addEllipse(rx, ry, midX + rx, midY));
		
		// Centre hub at 3% of the rim radii, starting from its rightmost point so the arc ends
		// where it begins.
		Float rx1 = rx * 0.03f;
		Float ry1 = ry * 0.03f;
		path.addPath(move(midX + rx1, midY));
		path.addPath(addEllipse(rx1, ry1, midX + rx1, midY));
		
		Float rx2 = 0.96f * rx;
		Float ry2 = 0.96f * ry;
		// n takes 30, 60, ..., 360, giving twelve ticks; every tick starts at 96% of the radius.
		Float n = 30f;
		Float rx3 = null, ry3 = null;
		// hour ticks every 30 degrees, longer at the quarters
		while(n < 361){
			// At 90, 180, 270 and 360 the tick ends at 84% of the radius instead of 90%, making it
			// 12% of the radius long rather than 6%.
			if(n%90 == 0){
				rx3 = 0.84f * rx;
				ry3 = 0.84f * ry;
			} else {
				rx3 = 0.9f * rx;
				ry3 = 0.9f * ry;
			}
			Double rad1 = Math.toRadians(n);
			Float[] outerPt = getEllipseCoordinates(rad1, null, rx2, ry2, midX, midY);
			Float[] innerPt = getEllipseCoordinates(rad1, null, rx3, ry3, midX, midY);
			path.addPath(move(outerPt[0], outerPt[1]));
			path.addPath(addLine(innerPt[0], innerPt[1]));
			n = n + 30;
		}
		
		// Modifier 0 and modifier 1 are hand angles in radians, used without conversion. At least
		// two modifiers are required, or get throws.
		Double angle1 = (new Double(modifiers.get(0))).doubleValue();
		Double angle2 = (new Double(modifiers.get(1))).doubleValue();
		Float rx4 = 0.75f * rx;
		Float ry4 = 0.75f * ry;
		Float rx5 = 0.6f * rx;
		Float ry5 = 0.6f * ry;
		// The hand for modifier 0 reaches 75% of the radius and the hand for modifier 1 reaches
		// 60%; each is drawn from its tip to the centre.
		Float[] h1 = getEllipseCoordinates(angle1, null, rx4, ry4, midX, midY);
		Float[] h2 = getEllipseCoordinates(angle2, null, rx5, ry5, midX, midY);
		path.addPath(move(h1[0], h1[1]));
		path.addPath(addLine(midX, midY));
		path.addPath(move(h2[0], h2[1]));
		path.addPath(addLine(midX, midY));
		custShape.addPathList(path);
		return custShape.build();
		
	}
	
	private CustomGeometry addCircleFiller(List<Float> modifiers, float[] dim) {
		
		CustomGeometry.Builder custShape = CustomGeometry.newBuilder();
		Float maxX = dim[0];
		Float maxY = dim[1];
		Float xlen = maxX;
		Float ylen = maxY;
		
		Float rx = dim[0] * 0.5f;
		Float ry = dim[1] * 0.5f;
		// Modifier 0 is the fill fraction, expected in 0..1.
		Double percentage = (new Double(modifiers.get(0))).doubleValue();
		// nudge the angles apart at 0% and 100% so the arc does not degenerate
		Double fix = 0.00001d;
		// The two angles sit symmetrically about pi, the leftmost point of the ellipse. Example:
		// 0.5 gives pi/2 and 3pi/2, the bottom and top points, so the arc covers the left half.
		Double angle1 = Math.PI * (1 - percentage) + (percentage == 0.0 ? -fix : (percentage == 1.0 ? fix : 0));
		Double angle2 = Math.PI * (1 + percentage) + (percentage == 0.0 ? fix : (percentage == 1.0 ? -fix : 0));
		
		Path.Builder path = Path.newBuilder();
        path.setWidth(maxX);
        path.setHeight(maxY);
		Float midX = maxX * 0.5f;
		Float midY = maxY * 0.5f;
		
		
		Float[] arc = getEllipseCoordinates(angle1, angle2, rx, ry, midX, midY);
		Float x1 = arc[0];
		Float y1 = arc[1];
		Float x2 = arc[2];
		Float y2 = arc[3];
		// The outline starts at the first arc point (x1, y1); the arc then runs to (x2, y2), and
		// the close draws the vertical chord between them.
		path.addPath(addFiller(x1, y1));
		path.addPath(move(x1, y1));
		path.addPath(addLine(x1, y1));
		
		midX = midX - xlen;
		midY = midY - ylen;
		// The radians are converted to degrees for the arc segment, so the sweep equals 360 times
		// the fraction. Example: 0.5 gives start 90 and sweep 180.
		Float st = new Float((180 * angle1/Math.PI));
		Float sw = new Float((180 * (angle2 - angle1)/Math.PI));
		path.addPath(addEllipseCurve(rx, ry, st, sw, x2, y2));
		path.addPath(closePath());
		custShape.addPathList(path);
		return custShape.build();
	}
	
	private PathObject.Builder addFiller(Float x, Float y) {
		return move(x, y);
	}

	private CustomGeometry addEllipseFiller(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder custShape = CustomGeometry.newBuilder();
        Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        // The pointer is 30% of the width long and 3% of the height tall.
        Float xlen = dim[0] * 0.30f;
        Float ylen = dim[1] * 0.03f;
        Float sliderHeight = dim[1];
        // Modifier 0 counts upward from the bottom edge. Example: 0.25 on a height of 200 gives
        // posY = 150.
        Float posY = sliderHeight * (1 - modifiers.get(0));
        Float posX = (dim[0] * 0.5f);
        
        Float x1 = posX;
        Float y1 = posY - (ylen * 0.5f);
        Float x2 = posX + xlen;
        Float y2 = posY;
        Float x3 = posX;
        Float y3 = posY + (ylen * 0.5f);
		// Triangle pointing right: the top corner at the centre line, the tip xlen to the right at
		// posY, and the bottom corner at the centre line.
		path.addPath(move(x1,  y1));
        path.addPath(addLine(x2, y2));
        path.addAllPath(moveLine(x3, y3));
        path.addPath(closePath());
        xlen = dim[0] * 0.30f;
        path.addPath(closePath());
        custShape.addPathList(path);
        return custShape.build();
	}
	
	private CustomGeometry addModRect(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
        Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        // Modifier 0 is the width fraction; modifier 1 is the height fraction measured up from the
        // bottom edge. Example: 100x200 with 0.5 and 0.25 gives mMaxX = 50 and mMaxY = 150.
        Float mMaxX = modifiers.get(0) * dim[0];
        Float mMaxY = dim[1] - (modifiers.get(1) * dim[1]);
        // Rectangle anchored at the bottom-left corner: along the bottom, up the right side, back
        // across, then close.
        path.addPath(move(0, dim[1]));
        path.addPath(addLine(mMaxX, dim[1]));
        path.addAllPath(moveLine(mMaxX, mMaxY, 0, mMaxY));
        path.addPath(closePath());
        customShape.addPathList(path);
        return customShape.build();
	}
	
	private CustomGeometry addModRoundRect(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
        Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
        Float xlen = maxX;
        Float ylen = maxY;
        
        // Modifiers 1 and 2 bound the range; they replace the defaults 0 and 1 only when they are
        // positive.
        Float start = 0f;
        if(modifiers.size() > 1){
        	start = ((modifiers.get(1) > 0) ? modifiers.get(1) : 0);
        }
        Float end = 1f;
        if(modifiers.size() > 2){
        	end = (modifiers.get(2) > 0) ? modifiers.get(2) : 1;
        }
        // Maps the modifier 0 fraction into the range from start to end. Example: start 0.2, end
        // 0.6 and fraction 0.5 give mod = 0.4.
        Float mod = start + (end - start ) * modifiers.get(0);
        // Only the first tenth of mod shapes the left cap: mod is capped at 0.1 and scaled by 5,
        // so percentage stays within 0..0.5. Example: mod 0.05 gives 0.25, and the angles become
        // 0.75pi and 1.25pi.
        Float percentage = (mod > 0.1f ? 0.1f : mod) * 5;
        Double angle1 = Math.PI * (1 - percentage);
        Double angle2 = Math.PI * (1 + percentage);
        // The left cap is an ellipse 10% of the width across in x and half the height in y,
        // centred at (0.1w, 0.5h).
        Float rx = xlen * 0.1f;
        Float ry = ylen * 0.5f;
        Float midX = xlen * 0.1f;
        Float midY = ylen * 0.5f;
        
       
        Float[] arc = getEllipseCoordinates(angle1, angle2, rx, ry, midX, midY);
		Float x1 = arc[0];
		Float y1 = arc[1];
		Float x2 = arc[2];
		Float y2 = arc[3];
        
		path.addPath(move(x1, y1));
		// The arc always starts at 90 degrees and sweeps 180; only its starting point (x1, y1)
		// moves with percentage.
		path.addPath(addEllipseCurve(rx, ry, 90f, 180f, midX, midY));
		Float x3 = 0f;
		Float y3 = 0f;
		// The top edge runs to mod times the width, limited to 90% of the width. Example: mod 0.5
		// on a width of 100 gives x3 = 50.
		if(mod > 0.1f){
			x3 = mod < 0.9f ? mod * xlen : xlen * 0.9f;
			path.addPath(addLine(x3, y3));
		} 
		if(mod > 0.9f){
			// Past 0.9, the right cap's x radius grows with (mod - 0.9) times 10, reaching the
			// full 10% of the width at mod 1.
			percentage = (mod - 0.9f) * 10;
			rx = xlen * 0.1f * percentage;
			ry = ylen * 0.5f;
			x1 = xlen * 0.9f;
			y1 = 0f;
			x2 = xlen * 0.9f;
			y2 = ylen;
			path.addPath(addEllipseCurve(rx, ry, 270f, 180f, x2, y2));
		} else if(mod > 0.1){
			// Between 0.1 and 0.9 the body ends in a straight vertical edge at x3.
			path.addPath(addLine(x3, ylen));
		}
		path.addPath(closePath());
		customShape.addPathList(path);
		
		return customShape.build();
        
	}
	
	private CustomGeometry addHorizontalSlider(List<Float> modifiers, float[] dim){
		// TODO : Make Slider Draggable
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
		Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
        
        // Modifier 1 is the knob width as a fraction of the total width, and modifier 0 is the
        // knob position along the track.
        Float xlen = maxX * (modifiers.get(1));
        Float ylen = maxY;
        
        Float sx = xlen/2;
        Float ex = maxX - xlen/2;
        // The track length is the width minus one knob width, so the knob never overruns the right
        // edge when modifier 0 is 1.
        Float sliderLen = ex - sx;
        
        Float midX = xlen * 0.5f;
        Float rx = midX;
        
        Float midY = ylen * 0.5f;
        Float ry = midY;
        
        // Example: width 200, modifier 1 = 0.1 and modifier 0 = 0.5 give xlen 20, sliderLen 180
        // and posX 90, so the knob spans 90..110.
        Float posX = modifiers.get(0) * sliderLen;
        
        // The move goes to the knob's right edge, which is also the end of the full ellipse
        // centred at posX + xlen/2.
        path.addPath(move(posX + xlen, midY));
        path.addPath(addEllipse(rx, ry, posX + xlen, midY));
        customShape.addPathList(path);
        
		return customShape.build();
	}
	
	private CustomGeometry addVerticalSlider(List<Float> modifiers, float[] dim) {
		// TODO : Make Slider Draggable
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
		Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
        
        Float xlen = maxX;
        // The knob spans the full width and is 10% of the height tall.
        Float ylen = maxY * 0.10f;
        
        Float sliderHeight = maxY;
        // Modifier 0 measures up from the bottom, so 1 places the knob centre at y = 0.
        Float mod = 1 - modifiers.get(0);
        Float posY = mod * sliderHeight;
        
        Float midX = xlen * 0.5f;
        Float midY = posY;
        
        Float rx = midX;
        Float ry = ylen / 2;
        
        // The 45-degree offsets give the knob's upper-right point (x1, y1) and lower-right point
        // (x2, y2).
        Double angle = Math.PI/4;
        Float dx = (new Double(rx * Math.cos(angle))).floatValue();
        Float dy = (new Double(ry * Math.sin(angle))).floatValue();
        Float x1 = midX + dx;
        Float y1 = midY - dy;
        Float x2 = midX + dx;
        Float y2 = midY + dy;
        path.addPath(move(x2, y2));
        path.addPath(addEllipseCurve(rx, ry, 0f, 360f, x2, y2));
        // Two quadratic bends, raised to cubic form, run out to the tip (midX + 2dx, midY) and
        // back to (x2, y2). Example: width 100, height 200 and modifier 0 = 0.5 give a tip near
        // (120.7, 100).
        Float[] c = toCubicControlPoints(x1, y1, x1 + dx/2, y1 + dy/2, x1 + dx, y1 + dy);
        path.addPath(addCubicCurve(c[0], c[1], c[2], c[3], x1 + dx, y1 + dy));
        c = toCubicControlPoints(x1 + dx, y1 + dy, x1 + dx/2, y2 - dy/2, x2, y2);
        path.addPath(addCubicCurve(c[0], c[1], c[2], c[3], x2, y2));
        path.addPath(closePath());
        
		customShape.addPathList(path);
        return customShape.build();
	}

	//clock with guides
	private CustomGeometry addTimerScale(List<Float> modifiers, float[] dim) {
		
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
		Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
          
        // With modifiers present, ticks follow an arc; otherwise a vertical ruler is drawn.
        if(modifiers != null && modifiers.size() > 0){
        	Float rx = maxX * 0.5f;
            Float midX = rx;
            
            Float ry = maxY * 0.5f;
            Float midY = ry;
            
            Float rx2 = 0.9f * rx;
            Float ry2 = 0.9f * ry;
            
            Float rx3 = 0.8f * rx;
            Float ry3 = 0.8f * ry;
            
            
            // ticks every 6 degrees between the two modifier angles, longer every 30 degrees
            double n = Math.floor(modifiers.get(0) * 180/Math.PI);
            double endAngle = Math.floor(modifiers.get(1) * 180/Math.PI);;
            while(n <= endAngle){
        		double rad1 = (n * Math.PI)/180;
        		Float[] outerPt = getEllipseCoordinates(rad1, null, rx, ry, midX, midY);
        		Float[] innerPt = null;
        		// Ticks reach 80% of the radius when n is a multiple of 30, and 90% otherwise. n
        		// grows in steps of 6, so a start degree that is not a multiple of 6 never lands
        		// on a multiple of 30.
        		if((n%30) == 0){
        			innerPt = getEllipseCoordinates(rad1, null, rx3, ry3, midX, midY);
        		} else {
        			innerPt = getEllipseCoordinates(rad1, null, rx2, ry2, midX, midY);
        		}
        		path.addPath(move(outerPt[0], outerPt[1]));
        		path.addPath(addLine(innerPt[0], innerPt[1]));
        		n = n + 6;
        	}
            
        } else {
	        // Twenty-one horizontal lines at 5% steps of the height; multiples of 10% span the
	        // full width, and the others span 75% of it.
	        for(int n = 0 ; n <= 100 ; n = n + 5){
	    		if(n%10 == 0){
	    			path.addPath(move(0, (n/100f) * maxY));
	    			path.addPath(addLine(maxX, (n/100f) * maxY));
	    		} else {
	    			path.addPath(move(0, (n/100f) * maxY));
	    			path.addPath(addLine(0.75f * maxX, (n/100f) * maxY));
	    		}
	    	}
        }
        customShape.addPathList(path);
        
        return customShape.build();
	}
	
	private CustomGeometry addMeterNeedle(List<Float> modifiers, float[] dim) {
		
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
		Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        
        Float midY = dim[1] * 0.5f;
        Float midX = dim[0] * 0.5f;
        // Modifier 0 is the needle angle in radians; the base points lie a quarter turn either
        // side of it.
        Double angle1 = (new Float(modifiers.get(0))).doubleValue();
        Double angle2 = angle1 - Math.PI/2;
        Double angle3 = angle1 + Math.PI/2;
        
        Float rx1 = dim[0] * 0.5f;
        Float ry1 = dim[1] * 0.5f;
        Float rx2 = 0.05f * rx1;
        Float ry2 = 0.05f * ry1;
    
        
        // The tip lies on the ellipse inscribed in the box. The base uses an ellipse 5% of that
        // size, and tail holds the point at angle1 - pi/2 followed by the point at angle1 + pi/2.
        Float[] h1 = getEllipseCoordinates(angle1, null, rx1, ry1, midX, midY);
        Float[] tail = getEllipseCoordinates(angle2, angle3, rx2, ry2, midX, midY);
        
        // Tip, then a line to the angle1 + pi/2 base point, then a half-ellipse arc from that
        // angle, in degrees, around to the other base point, then close back to the tip. Example:
        // angle 0 puts the tip at (width, height/2) and starts the arc at 90 degrees.
        path.addPath(move(h1[0], h1[1]));
        path.addPath(addLine(tail[2], tail[3]));
        path.addPath(addEllipseCurve(rx2, ry2, (new Double(Math.toDegrees(angle3))).floatValue(), 180f, tail[0], tail[1]));
        path.addPath(closePath());
        
        customShape.addPathList(path);
        
        return customShape.build();
	}
	
	private CustomGeometry addModParallelogram(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
		Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
        Float xlen = maxX;
        Float ylen = maxY;
        
        // Modifier 0 sets the length of both horizontal edges to ratio times half the width.
        // Example: width 100 and ratio 0.4 give a top edge from 80 to 100 and a bottom edge from
        // 30 to 50.
        Float ratio = modifiers.get(0);
        Float f1 = ratio * maxX * 0.5f;
        Float f0 = maxX - f1;
        Float f2 = maxX * 0.5f - f1;
        
        // The top edge ends at the right corner; the bottom edge ends at the horizontal middle, so
        // the slant is half the width.
        path.addPath(move(f0, 0));
        path.addPath(addLine(maxX, 0));
        path.addPath(addLine(maxX * 0.5f, maxY));
        path.addPath(addLine(f2, maxY));
        path.addPath(closePath());
        
        customShape.addPathList(path);
        return customShape.build();
	}
	
	private CustomGeometry addModCan(List<Float> modifiers, float[] dim) {
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
        Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
        Float maxX = dim[0];
        Float maxY = dim[1];
        Float xlen = maxX;
        Float ylen = maxY;
        
        // The cap ellipse's half-height y1 is an eighth of the width, which ties the cap depth to
        // the can width.
        Float f0 = 0.25f * maxX;
        Float y1 = f0 * 0.5f;
        Float y2 = y1 + y1;
        Float y3 = maxY - y1;
        // Modifier 0 is the fill fraction of the body between the caps; y4 is the top of the fill.
        // Example: width 80, height 200 and 0.5 give y1 = 10, y3 = 190 and y4 = 100.
        Float mMaxY = modifiers.get(0) * (maxY - 2 * y1);
        Float y4 = maxY - y1 - mMaxY;
        Float xMid = maxX * 0.5f;
        Float yMid = maxY * 0.5f;
        
        // Up the right side from the fill top, an arc along the bottom cap, a line to the left
        // side at the fill top, then two opposite half sweeps that trace the top ellipse of the
        // fill.
        path.addPath(move(maxX, y4));
        path.addPath(addLine(maxX, y3));
		Float rx = dim[0] * 0.5f;
		Float ry = y1;
		
        path.addPath(addXEllipseCurve(rx, ry, 0f, 180f, maxX, maxY));
		path.addPath(addLine(0f, y4));
		path.addPath(addXEllipseCurve(rx, ry, 180f, -180f, maxX, y4));
		path.addPath(addXEllipseCurve(rx, ry, 0f, -180f, 0f, y4));
		customShape.addPathList(path);
        return customShape.build();
	}
	
	private CustomGeometry addSquareOnCircleBoard(List<Float> modifiers, float[] dim){
		CustomGeometry.Builder customShape = CustomGeometry.newBuilder();
        Path.Builder path = Path.newBuilder();
        path.setWidth(dim[0]);
        path.setHeight(dim[1]);
		path.addPath(move(100, 100));
		path.addPath(addLine(100, 100));
		path.addPath(addLine(100, 100));
		path.addPath(closePath());
		customShape.addPathList(path);
        return customShape.build();
	}
	
	/**
	 * Raises a quadratic curve to cubic form: each cubic control point lies two thirds of the way
	 * from an end point toward the quadratic control point. Example: start (0,0), control (3,3)
	 * and end (6,0) give (2,2) and (4,2).
	 */
	private Float[] toCubicControlPoints(Float x1, Float y1, Float cx1, Float cy1, Float x2, Float y2){
		Float val1 = (new Float(2f/3)).floatValue();
		Float val2 = (new Float(1f/3)).floatValue();
		Float ccx1 = val1 * cx1 + val2 * x1;
		Float ccy1 = val1 * cy1 + val2 * y1;
		Float ccx2 = val1 * cx1 + val2 * x2;
		Float ccy2 = val1 * cy1 + val2 * y2;
		return new Float[]{ccx1, ccy1, ccx2, ccy2};
	}
	
	/**
	 * A CC segment holds three points in order: two control points and then the end point.
	 */
	private PathObject.Builder addCubicCurve(Float x1, Float y1, Float x2, Float y2, Float x3, Float y3) {
		PathObject.Builder pathFrag = PathObject.newBuilder();
		pathFrag.setType(PathType.CC);
		pathFrag.addCc(getPoint(x1, y1));
		pathFrag.addCc(getPoint(x2, y2));
		pathFrag.addCc(getPoint(x3, y3));
        return pathFrag;
	}

	/**
	 * The angles are in degrees. The end point is stored explicitly rather than derived from the
	 * angles, so callers must pass a point that matches the sweep.
	 */
	private PathObject.Builder addEllipseCurve(Float rx, Float ry, Float stAng, Float swAng, Float x2, Float y2) {
		PathObject.Builder pathFrag = PathObject.newBuilder();
		pathFrag.setType(PathType.EA);
		PathObject.EllipticalArc.Builder arc = PathObject.EllipticalArc.newBuilder();
		arc.setXRadius(rx);
		arc.setYRadius(ry);
		arc.setStAngle(stAng);
		arc.setSwAngle(swAng);
		arc.setEnd(getPoint(x2, y2));
		pathFrag.setEa(arc);
        return pathFrag;
	}
	
	/**
	 * Builds the same EA segment as addEllipseCurve, with angles in degrees and an explicit end
	 * point; addModCan uses it with negative sweeps.
	 */
	private PathObject.Builder addXEllipseCurve(Float rx, Float ry, Float stAng, Float swAng, Float x2, Float y2) {
		PathObject.Builder pathFrag = PathObject.newBuilder();
		pathFrag.setType(PathType.EA);
		PathObject.EllipticalArc.Builder arc = PathObject.EllipticalArc.newBuilder();
		arc.setXRadius(rx);
		arc.setYRadius(ry);
		arc.setStAngle(stAng);
		arc.setSwAngle(swAng);
		arc.setEnd(getPoint(x2, y2));
		pathFrag.setEa(arc);
        return pathFrag;
	}
	
	/**
	 * The close segment joins the current point back to the last move point, which is the start of
	 * the current subpath.
	 */
	private PathObject.Builder closePath(){
		PathObject.Builder pathFrag = PathObject.newBuilder();
		pathFrag.setType(PathType.C);
		pathFrag.setC(true);
		return pathFrag;
	}
	
	private PathObject.Builder createNewPath(){
		PathObject.Builder pathFrag = PathObject.newBuilder();
		return pathFrag;
	}
	
	private Point.Builder getPoint(Float x, Float y){
		Point.Builder pt = Point.newBuilder();
		pt.setX(x);
		pt.setY(y);
		return pt;
	}
}
