/*
 * Builds a PathAnimation proto from a PPTX motion-path node. getPathAnimation reads the origin,
 * edit-mode and rotation attributes through XPath expressions compiled once in the constructor,
 * then hands the path string to addPathObject. That string is split into alternating command
 * letters and coordinate text, and each M, L, C, Q or Z command becomes one or more PathObject
 * entries. Coordinates are fractions scaled by the slide width and height, and lowercase commands
 * add the previous segment's end point, which each segment builder returns for the next one to
 * use.
 */
package com.zoho.show.conversion.pptx.animate;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.PathAnimationProtos;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.PointProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.w3c.dom.Node;

public class PPTXPathImporter {

	public Logger logger = Logger.getLogger(PPTXPathImporter.class.getName());
	
	XPath xpath = null;
	Pattern p = Pattern.compile("\\((.*?)$");
	Pattern rgbPat = Pattern.compile("\\((.*?)\\)$");
	Pattern urlIdPat = Pattern.compile("url\\(#(.*?)\\)$");
	
	/**
	 * Matches a letter with a space before or after it, so each command letter becomes its own
	 * token in splitPath, e.g. "M 0 0 L 0.5 0.5 E" gives "", "M ", "0 0", " L", " 0.5 0.5", " E",
	 * "".
	 */
	Pattern pathSegPattern = Pattern.compile("[ ][A-Za-z]|[A-Za-z][ ]");
	
	/**
	 * A point is 1/72 inch, so at 96 pixels per inch PIXELS_PER_POINT is 96/72, about 1.333.
	 */
	public static final float PIXELS_PER_INCH = 96.0f;
    public static final float PIXELS_PER_MM = 3.7795277f;
    public static final float PIXELS_PER_POINT = (96.0f / 72.0f);
    
	/**
	 * These are relative attribute paths, compiled once in the constructor and evaluated against
	 * the motion node.
	 */
	String animPathVal = "@path";
	String origin = "@origin";
	String pathEditMode = "@pathEditMode";
	String rotateAng = "@rAng";
	
	XPathExpression animPathExpr = null;
	XPathExpression originExpr = null;
	XPathExpression pathEditModeExpr = null;
	XPathExpression rotateAngExpr = null;
	
	/**
	 * Compiles the four expressions once so that each call reuses them. If compilation throws, the
	 * exception is only logged and the expression fields stay null.
	 */
	public PPTXPathImporter(){
		try{ 
			xpath = XMLNodeUtil.getXPath();
			animPathExpr = xpath.compile(animPathVal);
			originExpr = xpath.compile(origin);
			pathEditModeExpr = xpath.compile(pathEditMode);
			rotateAngExpr = xpath.compile(rotateAng);
		}catch(Exception e){
			logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
		}
	}

	/**
	 * A letter with no key leaves i unadvanced. The next iteration then looks up that letter's
	 * coordinate text, which matches no key, so neither adds anything.
	 */
	private static Map<String, PathObjectProtos.PathObject.PathType> pathTypeMap = new HashMap<>();
	static {
		pathTypeMap.put("M", PathObjectProtos.PathObject.PathType.M);
		pathTypeMap.put("m", PathObjectProtos.PathObject.PathType.M);
		pathTypeMap.put("L", PathObjectProtos.PathObject.PathType.L);
		pathTypeMap.put("l", PathObjectProtos.PathObject.PathType.L);
		pathTypeMap.put("C", PathObjectProtos.PathObject.PathType.CC);
		pathTypeMap.put("S", PathObjectProtos.PathObject.PathType.CC);
		pathTypeMap.put("c", PathObjectProtos.PathObject.PathType.CC);
		pathTypeMap.put("Q", PathObjectProtos.PathObject.PathType.QC);
		pathTypeMap.put("T", PathObjectProtos.PathObject.PathType.QC);
		pathTypeMap.put("A", PathObjectProtos.PathObject.PathType.EA);
		pathTypeMap.put("Z", PathObjectProtos.PathObject.PathType.C);
		pathTypeMap.put("z", PathObjectProtos.PathObject.PathType.C);
	}
	
	public PathAnimationProtos.PathAnimation.Builder getPathAnimation(Node animMotionNode,
			ShapeObjectProtos.ShapeObject.Builder shObj, Map presProps) throws Exception {
		PathAnimationProtos.PathAnimation.Builder pathAnim = PathAnimationProtos.PathAnimation.newBuilder();		
		// A missing attribute evaluates to an empty string. Whenever the lookup gives null, origin
		// stays unset, and mode below follows the same rule.
		String originStr = (String) originExpr.evaluate(animMotionNode, XPathConstants.STRING);
		PathAnimationProtos.PathAnimation.OriginRelation origin = PPTXConstants.originRelsMap.get(originStr);
		if (origin != null) {
			pathAnim.setOrigin(origin);
		}
		String pathEditStr = (String) pathEditModeExpr.evaluate(animMotionNode, XPathConstants.STRING);
		PathAnimationProtos.PathAnimation.RelatedMode relateMode = PPTXConstants.relatedModeMap.get(pathEditStr);
		if (relateMode != null) {
			pathAnim.setMode(relateMode);
		}
		// NUMBER evaluation gives NaN for a missing or non-numeric attribute, and intValue turns
		// NaN into 0. Fractions are truncated toward zero, so 45.7 becomes 45.
		Double dVal = (Double) rotateAngExpr.evaluate(animMotionNode, XPathConstants.NUMBER);
		int rotateAngle = dVal.intValue();
		pathAnim.setRotate(rotateAngle);
		
		String pathStr = (String) animPathExpr.evaluate(animMotionNode, XPathConstants.STRING);
		addPathObject(pathAnim, pathStr, shObj, presProps);		
		
		return pathAnim;	
	}

	private void addPathObject(PathAnimationProtos.PathAnimation.Builder pathAnim,
			String pathStr, ShapeObjectProtos.ShapeObject.Builder shObj, Map presProps) {
		PathObjectProtos.PathObject.Builder pathFrag = null;
		PathObjectProtos.PathObject.PathType pType = null;

		PointProtos.Point prevPt = null;
		String pts = null;
		// Odd indices hold matched command tokens and even indices hold the text between them.
		// Index 0 is the text before the first command, which is empty when the path starts with a
		// letter.
		String[] arr = splitPath(pathStr, pathSegPattern);
		boolean isLowerCase = false;

		PropertiesProtos.Properties props = ProtoUtil.getProperties(shObj.clone().build());
		props.getTransform().getDim();
		
		// path coordinates are fractions of the slide size
		float w = ((Float) presProps.get("slideWidth")).floatValue();
		// slideHeight, like slideWidth, must hold a Float. factorArr[0] scales x and factorArr[1]
		// scales y, so with a width of 960, x 0.25 becomes 240.
		float h = ((Float) presProps.get("slideHeight")).floatValue();
		float[] factorArr = new float[] {w,h};
		
		// Starts at 1 to skip the text before the first command.
		for (int i = 1; i < arr.length; i++) {
			String seg = arr[i].trim();
			pType = pathTypeMap.get(seg);
			if (pType != null) {
				// splitPath always appends the tail after the last match, so every command token
				// has a following element and this index stays in range. Consuming it also keeps i
				// on odd positions.
				pts = arr[++i];
				// The point string is trimmed first, so " 0.25 0.1" gives "0.25", "0.1" and the
				// counts below see no leading empty token.
				String[] pts_Arr = pts.trim().split(",|\\s+");
				// Lowercase commands are relative: getPoint adds prevPt to each scaled coordinate.
				isLowerCase = (Character.isLowerCase(seg.charAt(0))) ? true : false;
				if (seg.matches("M|m")) {
					// A single token means the pair had no comma or space between its numbers, as
					// in "0.1-0.2". getNegativePoints then splits at the minus sign into "0.1" and
					// "-0.2".
					if(pts_Arr.length<2){
						String[] negpts_Arr = getNegativePoints(pts, Pattern.compile("-|,"));
						if(negpts_Arr.length > 0)
							pts_Arr = negpts_Arr;
					}
					prevPt = addMovePath(pts_Arr, isLowerCase, prevPt, factorArr, pathAnim);					
				} else if (seg.matches("L|l")) {
					if(pts_Arr.length<2){
						String[] negpts_Arr = getNegativePoints(pts, Pattern.compile("-|,"));
						if(negpts_Arr.length > 0)
							pts_Arr = negpts_Arr;
					}
					prevPt = addLinePath(pts_Arr, isLowerCase, prevPt, factorArr, pathAnim);				
				} else if (seg.matches("C|c")) {
					// A cubic segment needs six numbers (two control points and an end point), so
					// fewer tokens trigger the same minus-sign split.
					if(pts_Arr.length<6){
						String[] negpts_Arr = getNegativePoints(pts, Pattern.compile("-|,"));
						if(negpts_Arr.length > 0)
							pts_Arr = negpts_Arr;
					}
					prevPt = addCubicCurvePath(pts_Arr,	isLowerCase, prevPt, factorArr, pathAnim);					
				} else if (seg.matches("Q|q")) {
					if(pts_Arr.length<4){
						String[] negpts_Arr = getNegativePoints(pts, Pattern.compile("-|,"));
						if(negpts_Arr.length > 0)
							pts_Arr = negpts_Arr;
					}
					prevPt = addQuadraticCurvePath(pts_Arr,	isLowerCase, prevPt, factorArr, pathAnim);					
				} else if (seg.matches("Z|z")) {
					// Close has no coordinates. The text consumed above is only the gap before the
					// next command, usually empty, and prevPt is left unchanged.
					pathFrag = PathObjectProtos.PathObject.newBuilder();
					pathFrag.setType(PathObjectProtos.PathObject.PathType.C);
					pathFrag.setC(true);
					pathAnim.addList(pathFrag);
				}
			}
		}		
	}

	/**
	 * Splits at each '-' or ',' and puts the minus sign back on the token after it, dropping empty
	 * tokens found inside the loop, so "-0.1-0.2" yields "-0.1" and "-0.2". The text after the
	 * last separator is always added, even when empty, so the result has at least one element.
	 */
	private String[] getNegativePoints(String path, Pattern pattern) { 
        // Check arguments. 
        if (path == null) 
            path = ""; 
    
        // Create a matcher with an input string 
        int last_match = 0; 
        List<String> list = new ArrayList<>(); 
        Matcher m = pattern.matcher(path); 
        String grp = "";
        while (m.find()) { 
        	int start = m.start();
            String tok = path.substring(last_match, start).trim();
                    
            if(tok.length() > 0){
            	if(grp.equals("-")){
            		list.add(grp + tok); 
            	}
            	else{
            		list.add(tok); 
            	}
            }
            // Records which separator ended this token, so the next token knows whether to take a
            // minus sign.
            grp = m.group().trim();
        	last_match = m.end(); 
        }         
        String last = path.substring(last_match); 
        if(grp != null){
        	if (grp.equals("-")) {
        		list.add(grp + last); 
        	} else {
        		list.add(last);
        	}
        }
    
        // return the list of tokens in an array 
        return list.toArray(new String[list.size()]); 
    } 

	/**
	 * Reads only the first x,y pair, skipping one blank leading token, and adds a single M entry;
	 * any further pairs are ignored. The built point is returned as the new prevPt.
	 */
	private PointProtos.Point addMovePath(String[] pts_Arr, boolean isLowerCase,
			PointProtos.Point prevPt, float[] factorArr, PathAnimationProtos.PathAnimation.Builder pathAnim) {
		PathObjectProtos.PathObject.Builder pathObj;
	    int j = 0;
		String x = pts_Arr[j];
		if(x.trim().length() == 0)
			x = pts_Arr[++j];
		String y = pts_Arr[++j];
		PointProtos.Point.Builder p = getPoint(x, y, isLowerCase, prevPt, factorArr);
		PointProtos.Point toRet = p.clone().build();
		pathObj = PathObjectProtos.PathObject.newBuilder();
		pathObj.setM(p);
		pathObj.setType(PathObjectProtos.PathObject.PathType.M);
		pathAnim.addList(pathObj);
		return toRet;
	}

	/**
	 * Works like addMovePath but stores the point as an L entry; extra pairs are ignored here too.
	 */
	private PointProtos.Point addLinePath(String[] pts_Arr, boolean isLowerCase,
			PointProtos.Point prevPt, float[] factorArr, PathAnimationProtos.PathAnimation.Builder pathAnim) {
		PathObjectProtos.PathObject.Builder pathObj;
		int j = 0;
		String x = pts_Arr[j];
		if(x.trim().length() == 0)
			x = pts_Arr[++j];
		String y = pts_Arr[++j];
		PointProtos.Point.Builder p = getPoint(x, y, isLowerCase, prevPt, factorArr);
		PointProtos.Point toRet = p.clone().build();
		pathObj = PathObjectProtos.PathObject.newBuilder();
		pathObj.setL(p);
		pathObj.setType(PathObjectProtos.PathObject.PathType.L);
		pathAnim.addList(pathObj);
		return toRet;
	} 
	
	private PointProtos.Point addCubicCurvePath(String[] pts_Arr, boolean isLowerCase,
			PointProtos.Point prevPt, float[] factorArr, PathAnimationProtos.PathAnimation.Builder pathAnim) {
		PathObjectProtos.PathObject.Builder pathObj;
		PointProtos.Point.Builder p;
		PointProtos.Point.Builder c1;
		PointProtos.Point.Builder c2;
		// Each full group of six tokens becomes one curve, so 12 tokens give two curves and 8 give
		// one, with the last 2 ignored. With fewer than six, nothing is added and prevPt comes
		// back unchanged.
		int len = pts_Arr.length / 6;
		int j = -1;
		for (int i = 0; i < len; i++) {
			pathObj = PathObjectProtos.PathObject.newBuilder();
			String c1_x = pts_Arr[++j];
			if(c1_x.trim().length() == 0)
				c1_x = pts_Arr[++j];
			String c1_y = pts_Arr[++j];
			c1 = getPoint(c1_x, c1_y, isLowerCase, prevPt, factorArr);
			pathObj.addCc(c1);

			c2 = getPoint(pts_Arr[++j], pts_Arr[++j], isLowerCase, prevPt, factorArr);
			pathObj.addCc(c2);

			p = getPoint(pts_Arr[++j], pts_Arr[++j], isLowerCase, prevPt, factorArr);
			// prevPt advances only after both control points and the end point are computed, so in
			// a relative curve all three are offsets from the curve's start.
			prevPt = p.clone().build();
			pathObj.addCc(p);

			pathObj.setType(PathObjectProtos.PathObject.PathType.CC);
			pathAnim.addList(pathObj);
		}
		return prevPt;
	}

	private PointProtos.Point addQuadraticCurvePath(String[] pts_Arr, boolean isLowerCase,
			PointProtos.Point prevPt, float[] factorArr, PathAnimationProtos.PathAnimation.Builder pathAnim) {
		PathObjectProtos.PathObject.Builder pathObj;
		PointProtos.Point.Builder p;
		PointProtos.Point.Builder c1;
		// Each group of four tokens (a control point and an end point) makes one curve, and
		// leftover tokens are ignored.
		int len = pts_Arr.length / 4;
		int j = -1;
		for (int i = 0; i < len; i++) {
			pathObj = PathObjectProtos.PathObject.newBuilder();
			String c1_x = pts_Arr[++j];
			if(c1_x.trim().length() == 0)
				c1_x = pts_Arr[++j];
			String c1_y = pts_Arr[++j];
			c1 = getPoint(c1_x, c1_y, isLowerCase, prevPt, factorArr);
			pathObj.addQc(c1);

			p = getPoint(pts_Arr[++j], pts_Arr[++j], isLowerCase, prevPt, factorArr);
			prevPt = p.clone().build();
			pathObj.addQc(p);

			pathObj.setType(PathObjectProtos.PathObject.PathType.QC);
			pathAnim.addList(pathObj);
		}
		return prevPt;
	}

	/**
	 * Scales each coordinate first, then for relative commands adds prevPt, which already holds
	 * scaled values. With width 960, x "0.1" and prevPt.x 240, the result is 96 + 240 = 336.
	 */
	private PointProtos.Point.Builder getPoint(String x, String y, boolean isLowerCase, PointProtos.Point prevPt, float[] factorArr) {
		Float xVal = convertToPixels(Float.parseFloat(x), factorArr, true);
		Float yVal = convertToPixels(Float.parseFloat(y), factorArr, false);
		if(isLowerCase){
			xVal += prevPt.getX();
			yVal += prevPt.getY();			
		}
		PointProtos.Point.Builder p = PointProtos.Point.newBuilder();
		p.setX(xVal);
		p.setY(yVal);
		return p;
	}	
	
    /**
     * Cuts the path at every match, keeping both the text between matches and the matches
     * themselves, and always appends the remaining tail, even when it is empty.
     */
    private String[] splitPath(String path, Pattern pattern) 
    { 
        // Check arguments. 
        if (path == null) 
            path = ""; 
    
        // Create a matcher with an input string 
        int last_match = 0; 
        List<String> list = new ArrayList<>(); 
        Matcher m = pattern.matcher(path); 
    
        while (m.find()) { 
            list.add(path.substring(last_match, m.start())); 
            list.add(m.group()); 
            last_match = m.end(); 
        } 
    
        list.add(path.substring(last_match)); 
    
        // return the list of tokens in an array 
        return list.toArray(new String[list.size()]); 
    } 	
 
    /**
     * Multiplies by the slide width for x or by the height for y. The result is in whatever unit
     * presProps gives those sizes.
     */
    private float convertToPixels(Float val, float[] factorArr, boolean isX){		
		if(isX)
			val *= factorArr[0];
		else
			val *= factorArr[1];
		return val;
	}    
		
}
