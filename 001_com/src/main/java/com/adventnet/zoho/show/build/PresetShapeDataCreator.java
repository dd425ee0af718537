/*
 * Serializes every generated preset shape into one protobuf binary. main takes the
 * geometry-to-shape map from PresetShapeGenerator, and populatePresetData wraps each pair in a
 * PresetShapeData entry of a PresetShapeDatas message. writeProtoBinary writes the message bytes
 * to presetshapes.protobin, using an empty directory prefix.
 */
package com.adventnet.zoho.show.build;

import Show.Fields;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.shapes.build.PresetShapeProtos;
import com.zoho.show.build.PresetShapeDatasProtos;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PresetShapeDataCreator {

	private static Logger logger = Logger.getLogger(PresetShapeDataCreator.class.getName());

	public static void main(String args[]) throws Exception {
		Map<Fields.GeometryField.PresetShapeGeometry,PresetShapeProtos.PresetShape> presetShapes = PresetShapeGenerator.getPresetShapes();	
		writeProtoBinary(presetShapes);
	}

	/**
	 * Failures are printed and not rethrown, so main still completes normally when the write
	 * fails.
	 */
	private static void writeProtoBinary(Map<Fields.GeometryField.PresetShapeGeometry,PresetShapeProtos.PresetShape> presetMap) throws Exception {
		ByteArrayInputStream is = null;
		try{
			PresetShapeDatasProtos.PresetShapeDatas presetData = populatePresetData(presetMap);
			is = new ByteArrayInputStream(presetData.toByteArray());
			IOStreamUtils.saveBinaryFile("","presetshapes.protobin",is);
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			try{
				if(is!=null)
					is.close();
			}catch(Exception e){logger.log(Level.INFO,"Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});}
		}
	}

	/**
	 * Adds one entry per map key, pairing the geometry type with its shape, in the map's iteration
	 * order.
	 */
	private static PresetShapeDatasProtos.PresetShapeDatas populatePresetData(Map<Fields.GeometryField.PresetShapeGeometry,PresetShapeProtos.PresetShape> presetMap) throws Exception {
		PresetShapeDatasProtos.PresetShapeDatas.Builder presetDatas = PresetShapeDatasProtos.PresetShapeDatas.newBuilder();   
		Set<Fields.GeometryField.PresetShapeGeometry> keySet = presetMap.keySet();
		Iterator iter = keySet.iterator();
		while(iter.hasNext()) {
			Fields.GeometryField.PresetShapeGeometry type = (Fields.GeometryField.PresetShapeGeometry)iter.next();
			PresetShapeProtos.PresetShape preset = presetMap.get(type);
			PresetShapeDatasProtos.PresetShapeDatas.PresetShapeData.Builder presetData = PresetShapeDatasProtos.PresetShapeDatas.PresetShapeData.newBuilder();
			presetData.setType(type);
			presetData.setShape(preset);
			presetDatas.addData(presetData);
		}
		return presetDatas.build();
	}
}
