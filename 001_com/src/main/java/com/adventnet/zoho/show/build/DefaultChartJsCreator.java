/*
 * Writes the default charts from DefaultChartsGenerator.getDefaultCharts() to defaultcharts.js.
 * JSONUtil serializes the map to JSON, which is wrapped in a function invoked with jQuery as $.
 * When the script loads, that function assigns the object to $.ChartPreset.
 */
package com.adventnet.zoho.show.build;

import com.zoho.chart.ChartProtos.Chart;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONUtil;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultChartJsCreator {
	
	private static Logger logger = Logger.getLogger(DefaultChartJsCreator.class.getName());

	public static void main(String[] args) throws Exception {
		
		Map<String, Chart> defCharts = DefaultChartsGenerator.getDefaultCharts();
		
		writeJSONString(defCharts);
	}
	
	private static void writeJSONString(Map<String, Chart> charts) throws Exception {
		
		String str = JSONUtil.toJSONString(charts);
		String jsStr = "(function($) { var Charts=";
		jsStr = jsStr + str;
		jsStr = jsStr + ";$.ChartPreset = Charts; })(jQuery);";
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(jsStr.getBytes());
            IOStreamUtils.saveBinaryFile("", "defaultcharts.js", is);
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
