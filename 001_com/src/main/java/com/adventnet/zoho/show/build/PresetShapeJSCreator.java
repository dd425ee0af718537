/*
 * Produces two JavaScript files from the generated preset shapes and fixed stroke tables.
 * presetshapes.js assigns the shape map's JSON to $.Preset inside a function called with
 * window.ZSjQuery or jQuery. stroketypes.js sets $.Stroke to an object holding SVG and VML dash
 * styles, marker sizes and cap types. Both strings are written through saveBinaryFile with an
 * empty directory prefix, so the names resolve against the working directory.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.shapes.build.PresetShapeProtos;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PresetShapeJSCreator {
	private static Logger logger = Logger.getLogger(PresetShapeJSCreator.class.getName());
	public static void main(String args[]) throws Exception {

		Map<Fields.GeometryField.PresetShapeGeometry,PresetShapeProtos.PresetShape> presetShapes = PresetShapeGenerator.getPresetShapes();

		// Values are SVG dash-array strings of dash and gap lengths; for example, DASH "4,2" draws
		// 4 units and skips 2.
		HashMap svgstroke = new HashMap();

		putStroke(svgstroke,Fields.StrokeField.StrokeType.SOLID,"0");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.DASH,"4,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.ROUND_DOT,"1,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.SQUARE_DOT,"1,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.LONG_DASH,"8,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.DASHDOT,"4,2,1,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.LONG_DASH_DOT,"8,2,1,2");
		putStroke(svgstroke,Fields.StrokeField.StrokeType.LONG_DASH_DOT_DOT,"8,2,1,2,1,2");

		// VML dash style names for the same stroke types, in a separate map.
		HashMap vmlstroke = new HashMap();

		putStroke(vmlstroke,Fields.StrokeField.StrokeType.SOLID,"solid");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.DASH,"dash");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.ROUND_DOT,"dot");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.SQUARE_DOT,"dot");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.LONG_DASH,"longdash");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.DASHDOT,"dashdot");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.LONG_DASH_DOT,"longdashdot");
		putStroke(vmlstroke,Fields.StrokeField.StrokeType.LONG_DASH_DOT_DOT,"longdashdotdot");

		HashMap captype = new HashMap();

		putCaptype(captype,Fields.StrokeField.CapType.FLAT,"FLAT");
		putCaptype(captype,Fields.StrokeField.CapType.CAPROUND,"ROUND");
		putCaptype(captype,Fields.StrokeField.CapType.SQUARE,"SQUARE");

		HashMap markersvg = new HashMap();
		putMarker(markersvg,Fields.StrokeField.Size.NARROW,"4");
		putMarker(markersvg,Fields.StrokeField.Size.MEDIUM,"5");
		putMarker(markersvg,Fields.StrokeField.Size.WIDE,"7");

		// The VML table has no MEDIUM entry, so that size is absent from the VML marker map.
		HashMap markervml = new HashMap();
		putMarker(markervml,Fields.StrokeField.Size.NARROW,"SHORT");
		putMarker(markervml,Fields.StrokeField.Size.WIDE,"LONG");

		// Index 0 holds the SVG table and index 1 the VML table, so readers depend on this add
		// order.
		Collection<HashMap> stroketype = new ArrayList<HashMap>();
		stroketype.add(svgstroke);
		stroketype.add(vmlstroke);
		Collection<HashMap> marker = new ArrayList<HashMap>();
		marker.add(markersvg);
		marker.add(markervml);

		String presetShapesJson = JSONUtil.toJSONString(presetShapes);
		String strokeJson = JSONUtil.toJSONString(stroketype);
		String markerJson = JSONUtil.toJSONString(marker);
		String capJson = JSONUtil.toJSONString(captype);

		String jsStr = "";

		jsStr = "(function($) { var ShapeDefinitions=";
		jsStr += presetShapesJson;
		jsStr += ";$.Preset = ShapeDefinitions; })(window.ZSjQuery || jQuery);";

		// The result is $.Stroke = {type:[svg, vml], marker:[svg, vml], captype:{...}}, built by
		// wrapping the object in a one-element array and taking element 0.
		String jsStr1 = "(function($) { var Stroke=[{'type':";
		jsStr1 += strokeJson;
		jsStr1 += ",'marker':";
		jsStr1 += markerJson;
		jsStr1 += ",'captype':";
		jsStr1 += capJson;
		jsStr1 += "}]";
		jsStr1 += ";$.Stroke = Stroke[0]; })(window.ZSjQuery || jQuery);";

		ByteArrayInputStream is = null;
		try{
			is = new ByteArrayInputStream(jsStr.getBytes());
			saveBinaryFile("","presetshapes.js",is);
			is = new ByteArrayInputStream(jsStr1.getBytes());
			saveBinaryFile("","stroketypes.js",is);
		} catch( Exception e ) {
			logger.log(Level.SEVERE,"Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
			// The error is rethrown after logging, so a failed write makes main fail.
			throw e;
		}finally{
			try{
				if(is!=null)
					is.close();
			}catch(Exception e){logger.log(Level.INFO,"Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});}
		}
	}
	
	/**
	 * The key is the enum constant's string form from ""+type, mapped to the given style value.
	 * putMarker and putCaptype follow the same pattern.
	 */
	public static void putStroke(HashMap hashMap,Fields.StrokeField.StrokeType type,String value){
		String stroketype = ""+type;
		hashMap.put(stroketype, value);
	}
	
	public static void putMarker(HashMap hashMap,Fields.StrokeField.Size type,String value){
		String marker = ""+type;
		hashMap.put(marker, value);
	}
	
	public static void putCaptype(HashMap hashMap,Fields.StrokeField.CapType type,String value){
		String captype = ""+type;
		hashMap.put(captype, value);
	}
	/**
	 * Creates the directory when missing and writes path+fileName. For a ByteArrayInputStream,
	 * available() is the count of remaining bytes, so the whole buffer is read and written in one
	 * step.
	 */
	public static void saveBinaryFile(String path,String fileName,ByteArrayInputStream is) throws Exception {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			File f = new File(path);
			if(!f.exists()){
				f.mkdirs();
			}
			fos = new FileOutputStream(new File(path+fileName));
			int available = is.available();
			byte bytes[] = new byte[available];
			is.read(bytes,0,available);
			fos.write(bytes,0,available);
		} catch (Exception e) {
			throw e;
		} finally {
			try{
				if(fos!=null)
					fos.close();
			}catch(Exception e){logger.log(Level.INFO,"Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});}
			try{
				if(bos!=null)
					bos.close();
			}catch(Exception e){logger.log(Level.INFO,"Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});}
		}
	}
}
