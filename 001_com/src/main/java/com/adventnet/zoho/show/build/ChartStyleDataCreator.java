/*
 * Builds a Protocol Buffers binary of the preset chart styles from
 * ChartStylesGenerator.getChartStyles() and saves it as chartstyles.protobin. main fetches the
 * id-to-style map. writeProtoBinary asks populateChartStyle to wrap each entry in a
 * ChartStyleDetail, then serializes the whole message and passes the bytes to
 * IOStreamUtils.saveBinaryFile as a stream.
 */
package com.adventnet.zoho.show.build;

import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.show.build.ChartStyleDataProtos.ChartStyleData;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChartStyleDataCreator {
	
	private static Logger logger = Logger.getLogger(ChartStyleDataCreator.class.getName());

	public static void main(String[] args) throws Exception {
		
		Map<Integer, ChartStyle> stylesMap = ChartStylesGenerator.getChartStyles();
	
		writeProtoBinary(stylesMap);
	}
	
	/**
	 * Any failure while building or saving reaches the caller. An error while closing the stream
	 * is only logged at INFO, so it cannot replace the original exception.
	 */
	private static void writeProtoBinary(Map<Integer, ChartStyle> stylesMap) throws Exception {
		ByteArrayInputStream is = null;
		try {
			ChartStyleData style = populateChartStyle(stylesMap);
			is = new ByteArrayInputStream(style.toByteArray());
            IOStreamUtils.saveBinaryFile("", "chartstyles.protobin", is);
        }
        catch (Exception e) {
        	// failures while building or saving are passed on to the caller
        	throw e;
        } finally {
        	try {
				if(is !=  null) {
					is.close();
				}	
			} catch (Exception e) {
				logger.log(Level.INFO, "Exception: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
			}
		}
	}
		
	private static ChartStyleData populateChartStyle(Map<Integer, ChartStyle> stylesMap) throws Exception {
		ChartStyleData.Builder styleData = ChartStyleData.newBuilder();
		
		Set<Integer> keySet = stylesMap.keySet();
		Iterator iter = keySet.iterator();
		while(iter.hasNext()) {
			Integer key = (Integer)iter.next();
			ChartStyle style = stylesMap.get(key);
			ChartStyleData.ChartStyleDetail.Builder styleDetail = ChartStyleData.ChartStyleDetail.newBuilder();
			styleDetail.setData(style);
			// The integer key becomes the style id as decimal text, e.g. key 12 gives styleId
			// "12". Entries follow the map's iteration order.
			styleDetail.setStyleId(String.valueOf(key));
			styleData.addStyles(styleDetail);
		}
    		
		return styleData.build();	
	}
}
