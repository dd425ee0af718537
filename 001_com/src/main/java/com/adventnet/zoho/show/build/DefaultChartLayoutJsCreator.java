/*
 * Writes the chart layout presets from DefaultChartsLayoutGenerator.getAllDefaultCharts() to
 * defaultchartlayouts.js. JSONUtil turns the map into JSON, which is embedded in a function run
 * immediately with jQuery as $. That function stores the object on $.ChartLayoutPresets. The JSON
 * is spliced between two fixed strings, so together they must stay valid JavaScript.
 */
package com.adventnet.zoho.show.build;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultChartLayoutJsCreator {
	
	private static Logger logger = Logger.getLogger(DefaultChartJsCreator.class.getName());

	public static void main(String[] args) throws Exception {
		
		Map<String, Map> allCharts = DefaultChartsLayoutGenerator.getAllDefaultCharts();
		
		writeJSONString(allCharts);
	}
	
	@SuppressWarnings("unchecked")
	private static void writeJSONString(Map<String, Map> charts) throws Exception {
		
		String str = JSONUtil.toJSONString(charts);
		String jsStr = "(function($) { var ChartLayouts=";
		jsStr = jsStr + str;
		jsStr = jsStr + ";$.ChartLayoutPresets = ChartLayouts; })(jQuery);";
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(jsStr.getBytes());
            IOStreamUtils.saveBinaryFile("", "defaultchartlayouts.js", is);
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
