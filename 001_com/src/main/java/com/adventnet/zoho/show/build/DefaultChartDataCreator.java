/*
 * Packs the default charts from DefaultChartsGenerator.getDefaultCharts() into a Protocol Buffers
 * binary saved as defaultcharts.protobin. populateDefaultCharts wraps each chart in a ChartDetail.
 * It copies the grouping, the chart type and, for bar charts, the bar type from the first chart
 * detail in the plot area. The three getters follow the same path and return null when the chart
 * has no plot area, in which case those fields stay unset.
 */
package com.adventnet.zoho.show.build;

import Show.Fields.ChartField.BarChartField.BarType;
import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.Grouping;

import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.show.build.DefaultChartDataProtos.DefaultChartData;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultChartDataCreator {
	
	private static Logger logger = Logger.getLogger(DefaultChartDataCreator.class.getName());

	public static void main(String[] args) throws Exception {
		
		Map<String, Chart> defCharts = DefaultChartsGenerator.getDefaultCharts();
		
		writeProtoBinary(defCharts);
	}
	
	private static void writeProtoBinary(Map<String, Chart> charts) throws Exception {
		ByteArrayInputStream is = null;
		try {
			DefaultChartData chartBuild = populateDefaultCharts(charts);
			is = new ByteArrayInputStream(chartBuild.toByteArray());
            IOStreamUtils.saveBinaryFile("", "defaultcharts.protobin", is);
        }
        catch (Exception e) {
        	// failures while building or saving are logged and passed on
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
		
	/**
	 * Map keys are ignored. Only the Chart values are stored, in the map's iteration order.
	 */
	private static DefaultChartData populateDefaultCharts(Map<String, Chart> charts) throws Exception {
		DefaultChartData.Builder defCharts = DefaultChartData.newBuilder();
						
		Collection<Chart> valueSet = charts.values();
		Iterator iter = valueSet.iterator();
		while(iter.hasNext()) {
			Chart chart = (Chart)iter.next();
			DefaultChartData.ChartDetail.Builder details = DefaultChartData.ChartDetail.newBuilder();
			details.setChart(chart);
			
			Grouping grouping = getGrouping(chart);
			if(grouping != null) {
				details.setGrouping(grouping);
			}
			
			ChartType type = getChartType(chart);
			if(type != null) {
				details.setType(type);
			
				// The bar type is looked up only once the type is known to be BAR. Other chart
				// types leave it unset.
				if(type == ChartType.BAR) {
					BarType barType = getBarType(chart);
					if(barType != null) {
						details.setBarType(barType);
					}
				}
			}
			
			defCharts.addCharts(details);
		}
				
		return defCharts.build();	
	}
	
	/**
	 * Reads the type of the first chart detail, so a plot area must hold at least one chart
	 * detail. With a plot area, the value comes from a message getter, so null here only means
	 * there is no plot area.
	 */
	private static ChartType getChartType(Chart chart) throws Exception {
		ChartType chartType = null;
		ChartObj obj = chart.getObj();
		if(obj.hasPlotArea()) {
			PlotArea plotArea = obj.getPlotArea();
			ChartDetails detail = plotArea.getChart(0);
			chartType = detail.getType();
		}
		return chartType;
	}
	
	private static BarType getBarType(Chart chart) throws Exception {
		BarType barType = null;
		ChartObj obj = chart.getObj();
		if(obj.hasPlotArea()) {
			PlotArea plotArea = obj.getPlotArea();
			ChartDetails detail = plotArea.getChart(0);
			// Both the bar sub-message and its type field are checked. A BAR chart without an
			// explicit bar type therefore yields null, and its detail gets no bar type.
			if(detail.hasBar()) {
				BarChart barChart = detail.getBar();
				if(barChart.hasType()) {
					barType = barChart.getType();
				}
			}
		}
		return barType;
	}
	
	private static Grouping getGrouping(Chart chart) throws Exception {
		ChartObj obj = chart.getObj();
		Grouping grouping = null;
		if(obj.hasPlotArea()) {
			PlotArea plotArea = obj.getPlotArea();
			ChartDetails detail = plotArea.getChart(0);
			grouping = detail.getGrouping();
		}
		return grouping;
	}

}
