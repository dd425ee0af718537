/*
 * Writes the preset chart styles from ChartStylesGenerator._getChartStyles() to a JavaScript file,
 * chartstyles.js. The map is turned into JSON and wrapped in a function that runs at once with
 * jQuery as $, storing the object on $.ChartStylesPreset.
 */
package com.adventnet.zoho.show.build;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChartStyleJsCreator {
	
	private static Logger logger = Logger.getLogger(ChartStyleJsCreator.class.getName());

	public static void main(String[] args) throws Exception {
		
		Map<String, Map> stylesMap = ChartStylesGenerator._getChartStyles();
	
		writeJSONString(stylesMap);
	}
	
	@SuppressWarnings("unchecked")
	private static void writeJSONString(Map<String, Map> stylesMap) throws Exception {
		
		String str = JSONUtil.toJSONString(stylesMap);
		String jsStr = "(function($) { var ChartStyles=";
		jsStr = jsStr + str;
		jsStr = jsStr + ";$.ChartStylesPreset = ChartStyles; })(jQuery);";
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(jsStr.getBytes());
            IOStreamUtils.saveBinaryFile("", "chartstyles.js", is);
        }
        catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception: {0} ", new Object[] {IOUtil.getExceptionAsString(e)});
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
}
