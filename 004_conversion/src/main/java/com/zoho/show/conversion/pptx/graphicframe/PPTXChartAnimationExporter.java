/*
 * Finds, for one animation entry on a slide, the AnimationData whose id matches, and records in a
 * caller-supplied integer map the indices the PPTX animation export needs: shape, paragraph,
 * category, series and build step. getChartAnimation locates the shape, rebuilds its chart and
 * sends it by chart type to a per-type finder. Each finder reads the entry's target node and
 * searches the category, series-value, per-series-value or per-category animation lists.
 * getGridLegendAnimation searches the shape's own properties instead. The map is both input and
 * output, and entries written during a search remain even when null is returned.
 */
package com.zoho.show.conversion.pptx.graphicframe;

import Show.Fields.ChartField.ChartType;

import com.adventnet.zoho.show.server.util.ProtoUtil;
import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.AreaChartProtos.AreaChart;
import com.zoho.chart.AreaChartSeriesProtos.AreaChartSeries;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails.BarChartSeries;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.DoughnutChartProtos.DoughnutChart;
import com.zoho.chart.LineChartDetailsProtos.LineChartDetails;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.LineChartSeriesProtos.LineChartSeries;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails.PieChartSeries;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart;
import com.zoho.chart.ScatterChartDetailsProtos.ScatterChartDetails;
import com.zoho.chart.ScatterChartProtos.ScatterChart;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.shapes.AnimateElementProtos.AnimateElement;
import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.NumberReferenceProtos.NumberReference.NumberCache;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StringReferenceProtos.StringReference.StringCache;
import com.zoho.show.AnimationListProtos.AnimationList;
import com.zoho.show.AnimationListProtos.AnimationList.AnimationTarget;
import com.zoho.show.AnimationListProtos.AnimationList.AnimationTarget.AnimationNode;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.conversion.common.util.ConversionProtoUtil;
import com.zoho.show.conversion.pptx.animate.PPTXAnimationExporter;
import com.zoho.show.conversion.pptx.util.PPTXChartConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Extends PPTXAnimationExporter, which supplies the map keys used here (shapeIdVar, paraIdVar,
 * animBgVar, catAnimIdxVar, serAnimIdxVar, shapeIndexVar, bldStep) and the negCatIdx and negSerIdx
 * markers. Each public method fills the caller's map in place and returns the matched
 * AnimationData or null.
 */
public class PPTXChartAnimationExporter extends PPTXAnimationExporter {

	public static Logger logger = Logger.getLogger(PPTXChartAnimationExporter.class.getName());

	/**
	 * Resolves an animation aimed at the chart's grid and legend rather than at a category or
	 * series. The map entries are written first and unconditionally: the category and series
	 * indices get the inherited negative markers and the build step gets GRID_LEGEND. They
	 * therefore stand even when no animation matches.
	 */
	public AnimationData getGridLegendAnimation(Slide slide, int shapeId, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData chartAnimData = null;
		String animId = animList.getAnimId();
		String shapeUID = animList.getShapeId();

		animProps.put(shapeIdVar, shapeId);
		animProps.put(animBgVar, 0);
		animProps.put(paraIdVar, -1);
		animProps.put(catAnimIdxVar, negCatIdx);
		animProps.put(serAnimIdxVar, negSerIdx);
		animProps.put(bldStep, PPTXChartConstants.GRID_LEGEND);

		// The search uses the shape's UID from the animation entry, not the numeric shapeId. The
		// shape's position in the slide is not looked up here, so shapeIndexVar keeps whatever the
		// caller had.
		chartAnimData = getPropsAnimationData(slide, shapeUID, animId);
		return chartAnimData;
	}

	/**
	 * Scans the AnimationData list in the shape's Properties and returns the first entry whose id
	 * equals animId. Returns null when the slide yields no properties for that UID or when no id
	 * matches. animId must be non-null because equals is called on it.
	 */
	private AnimationData getPropsAnimationData(Slide slide, String shapeUID, String animId) {
		Properties props = ConversionProtoUtil.getShapeProperties(slide, shapeUID);
		if(props != null) {
			List<AnimationData> animDatas = props.getAnimDataList();
			for (AnimationData animData : animDatas) {
				if(animId.equals(animData.getId())) {
					return animData;
				}
			}
		}
		return null;
	}

	/**
	 * Resolves an animation aimed at a chart's data. If the UID is not among the slide's shapes,
	 * the method returns null before writing any map entry. Otherwise it records shape id,
	 * paragraph, shape index and background flag, then the chart-type dispatch fills the category,
	 * series and build-step entries.
	 */
	public AnimationData getChartAnimation(Slide slide, int shapeId, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData chartAnimData = null;
		String animId = animList.getAnimId();
		String shapeUID = animList.getShapeId();

		int shIndex = ProtoUtil.getShapeIndex(slide.getShapesList(), shapeUID);
		if(shIndex < 0) {
			return chartAnimData;
		}

		animProps.put(shapeIdVar, shapeId);
		animProps.put(paraIdVar, -1);
		animProps.put(shapeIndexVar, shIndex);
		animProps.put(animBgVar, 0);
		
		// shIndex was checked to be non-negative above, so this get stays within the shapes list
		// as indexed by getShapeIndex.
		ShapeObject shapeObj = slide.getShapesList().get(shIndex);
		
		chartAnimData = getChartAnimationData(shapeObj,animList,animProps);

		return chartAnimData;
	}

	/**
	 * Rebuilds the Chart from the shape and picks the per-type finder from the first chart entry
	 * of the plot area. Returns null when no chart can be populated, when there is no plot area,
	 * or when the type is none of the eight handled. In those cases bldStep is not written.
	 */
	private AnimationData getChartAnimationData(ShapeObject shapeObj, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();

		Chart chart = ConversionProtoUtil.populateChart(shapeObj);

		if(chart == null) {
			return null;
		}

		ChartObj chartObj = chart.getObj();
		if (chartObj.hasPlotArea()) {
			PlotArea plotArea = chartObj.getPlotArea();
			// Only the first ChartDetails entry is examined, so any further chart entries in the
			// plot area are never searched.
			ChartDetails details = plotArea.getChart(0);

			ChartType type = details.getType();
			if (type == ChartType.BAR) {
				BarChart bar = details.getBar();
				BarChartDetails detail = bar.getDetails();
				animData = getBarChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.LINE) {
				LineChart line = details.getLine();
				LineChartDetails detail = line.getDetails();
				animData = getLineChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.AREA) {
				AreaChart area = details.getArea();
				AreaChartDetails detail = area.getDetails();
				animData = getAreaChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.PIE) {
				PieChart pie = details.getPie();
				PieChartDetails detail = pie.getDetails();
				animData = getPieChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.REPPIE) {
				RepresentivePieChart repPie = details.getReppie();
				PieChartDetails detail = repPie.getDetails();
				animData = getPieChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.DOUGHNUT) {
				DoughnutChart doughnut = details.getDoughnut();
				PieChartDetails detail = doughnut.getDetails();
				animData = getPieChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.SCATTER) {
				ScatterChart scatter = details.getScatter();
				ScatterChartDetails detail = scatter.getDetails();
				animData = getScatterChartAnimation(detail, animList, animProps);
			} else if (type == ChartType.BUBBLE) {
				BubbleChart bubble = details.getBubble();
				BubbleChartDetails detail = bubble.getDetails();
				animData = getBubbleChartAnimation(detail, animList, animProps);
			}
		}
		return animData;
	}

	/**
	 * Searches a bubble chart by target node. CATEGORY looks in the chart-level category list.
	 * SERIES_VALUE, PER_SERIES_VALUE and PER_CATEGORY walk the series in order, stop at the first
	 * series holding a match, and record that series' position under serAnimIdxVar. Any other
	 * node, null included, matches no branch and yields null.
	 */
	private AnimationData getBubbleChartAnimation(BubbleChartDetails details, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();

		AnimationNode trgtNode = getAnimationNode(animList);
		// The build step is written from the node before the search, so it is set even if nothing
		// matches.
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));

		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			// The category count used to normalise the index comes from the first series only, so
			// category animations are taken to follow that series' category count.
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<BubbleChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BubbleChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					// Replaces whatever the helper stored under serAnimIdxVar with the series'
					// list position; for example, a match in the third series records 2.
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<BubbleChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BubbleChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<BubbleChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BubbleChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}
		return animData;
	}

	/**
	 * Same search as the bubble case, except that scatter series are typed as LineChartSeries.
	 */
	private AnimationData getScatterChartAnimation(ScatterChartDetails details, AnimationList animList, Map<String, Integer> animProps) {		
		AnimationData animData = null;
		String animId = animList.getAnimId();

		AnimationNode trgtNode = getAnimationNode(animList);
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));

		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}
		return animData;
	}

	/**
	 * Pie search, shared by plain, representative and doughnut pies, following the same
	 * four-branch scheme.
	 */
	private AnimationData getPieChartAnimation(PieChartDetails details, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();
		AnimationNode trgtNode = getAnimationNode(animList);
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));

		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<PieChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				PieChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<PieChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				PieChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<PieChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				PieChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}	
		return animData;
	}
	/**
	 * Area-chart version of the same four-branch search.
	 */
	private AnimationData getAreaChartAnimation(AreaChartDetails details, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();
		AnimationNode trgtNode = getAnimationNode(animList);
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));

		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<AreaChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				AreaChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<AreaChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				AreaChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<AreaChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				AreaChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}	
		return animData;
	}

	/**
	 * Line-chart version of the same search.
	 */
	private AnimationData getLineChartAnimation(LineChartDetails details, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();
		AnimationNode trgtNode = getAnimationNode(animList);
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));

		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<LineChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				LineChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}	
		return animData;
	}

	/**
	 * Bar-chart version; here the series list holds the BarChartSeries type nested in
	 * BarChartDetails.
	 */
	private AnimationData getBarChartAnimation(BarChartDetails details, AnimationList animList, Map<String, Integer> animProps) {
		AnimationData animData = null;
		String animId = animList.getAnimId();

		AnimationNode trgtNode = getAnimationNode(animList);
		animProps.put(bldStep, PPTXChartConstants.chartAnimNodeIntegerMap.get(trgtNode));


		if (trgtNode == AnimationNode.CATEGORY) {
			List<AnimationData> catAnimList = details.getCatAnimList();
			SeriesDetails serDetail = details.getSeries(0).getDetails();
			animData = getCategoryAnimData(catAnimList, animId, animProps, serDetail);
		} else if (trgtNode == AnimationNode.SERIES_VALUE) {
			List<BarChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BarChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_SERIES_VALUE) {
			List<BarChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BarChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerSeriesAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		} else if (trgtNode == AnimationNode.PER_CATEGORY) {
			List<BarChartSeries> serList = details.getSeriesList();
			int serLen = serList.size();
			for(int i=0;i<serLen;i++) {
				BarChartSeries series = serList.get(i);
				SeriesDetails detail = series.getDetails();
				animData = getPerCategoryAnimationData(detail, animId, animProps);
				if(animData != null) {
					animProps.put(serAnimIdxVar, i);
					break;
				}
			}
		}
		return animData;
	}

	/**
	 * Finds animId in the chart-level category animation list, comparing ids in list order. On a
	 * match it records under catAnimIdxVar the position reduced by catCount times grpCount. The
	 * series entry is set to negCatIdx minus one before the search, so it holds that value on both
	 * match and miss. On a miss catAnimIdxVar is left untouched.
	 */
	private AnimationData getCategoryAnimData(List<AnimationData> catAnimList, String animId, Map<String, Integer> animProps, SeriesDetails serDetail) {
		animProps.put(serAnimIdxVar, negCatIdx - 1);
		int animIndex = -1;

		int catCount = ConversionProtoUtil.getCategoryCount(serDetail);

		// The map must already hold "grpCount"; a missing entry unboxes null and throws
		// NullPointerException.
		int grpId = animProps.get("grpCount");

		AnimationData toRet = null;
		for (AnimationData animData : catAnimList) {
			animIndex++;
			if(animId.equals(animData.getId())) {
				toRet = animData;
				// Worked example: with 4 categories, grpCount 1 and a match at list position 6,
				// the stored index is 6 - 4*1 = 2, which is the position within that group's block
				// of categories.
				animIndex = animIndex - (catCount * grpId);
				animProps.put(catAnimIdxVar, animIndex);
				break;
			}
		}
		return toRet;
	}

	/**
	 * Looks up a series-level animation in the series value's animation list by delegating to
	 * ConversionProtoUtil.getAnimationDataWithIndex, passing the serAnimIdxVar key and the map.
	 * Returns null without touching the map when the series has no value.
	 */
	private AnimationData getSeriesAnimationData(SeriesDetails serDetail, String animId, Map<String, Integer> animProps) {
		if(serDetail.hasVal()) {
			SeriesValue serVal = serDetail.getVal();
			List<AnimationData> serAnimList = serVal.getAnimationDatasList();
			// The category index is set to negCatIdx minus one before delegating, marking the
			// target as a whole series rather than one category.
			animProps.put(catAnimIdxVar, negCatIdx - 1);
			return ConversionProtoUtil.getAnimationDataWithIndex(serAnimList, animId, serAnimIdxVar, animProps);
		}
		return null;
	}

	/**
	 * Collects the AnimateElement of each number-cache point in the series value that carries one,
	 * then lets populateAnimationList find animId among them. Returns null when there is no value,
	 * no cached numbers or no match.
	 */
	private AnimationData getPerSeriesAnimationData(SeriesDetails serDetail, String animId, Map<String, Integer> animProps) {
		if(serDetail.hasVal()) {
			SeriesValue value = serDetail.getVal();
			// Not guarded by hasNumRef; when the reference is unset, the protobuf getter returns a
			// default instance whose cache count is zero, so the check below fails.
			NumberReference numRef = value.getNumRef();
			if(numRef.getNumberCacheCount() > 0) {
				List<NumberCache> caches = numRef.getNumberCacheList();
				List<AnimateElement> animations = new ArrayList<>();
				for (NumberCache cache : caches) {
					if(cache.hasAnimation()) {
						
						animations.add(cache.getAnimation());
					}
				}
				AnimationData animData = populateAnimationList(animations, animId, animProps);
				if(animData != null) {
					return animData;
				}
			}
		}
		return null;
	}

	/**
	 * Looks up a per-category animation in the series' category cache. A string reference is used
	 * if present, and a number reference is checked only when no string reference exists. As in
	 * the per-series case, points without animation are dropped before the search.
	 */
	private AnimationData getPerCategoryAnimationData(SeriesDetails serDetail, String animId, Map<String,Integer> animProps) {
		if(serDetail.hasCat()) {
			Category cat = serDetail.getCat();
			if(cat.hasStrRef()) {
				StringReference strRef = cat.getStrRef();
				if(strRef.getStringCacheCount() > 0) {
					List<StringCache> caches = strRef.getStringCacheList();
					List<AnimateElement> animations = new ArrayList<>();
					for (StringCache cache : caches) {
						if(cache.hasAnimation()) {
							animations.add(cache.getAnimation());
						}
					}
					AnimationData animData = populateAnimationList(animations, animId, animProps);
					if(animData != null) {
						return animData;
					}
				}
			} else if(cat.hasNumRef()) {
				NumberReference numRef = cat.getNumRef();
				if(numRef.getNumberCacheCount() > 0) {
					List<NumberCache> caches = numRef.getNumberCacheList();
					List<AnimateElement> animations = new ArrayList<>();
					for (NumberCache cache : caches) {
						if(cache.hasAnimation()) {
							animations.add(cache.getAnimation());
						}
					}
					AnimationData animData = populateAnimationList(animations, animId, animProps);
					if(animData != null) {
						return animData;
					}
				}
			}	
		}
		return null;
	}

	/**
	 * Returns the first AnimationData, across all the elements, whose id equals animId. It records
	 * under catAnimIdxVar the element's position in this filtered list, not its position in the
	 * original cache. Example: caches 0, 1 and 2, with only 1 and 2 animated, give a two-element
	 * list, so a match from cache 2 records 1.
	 */
	private AnimationData populateAnimationList(List<AnimateElement> animations, String animId, Map<String, Integer> animProps) {
		int animsLen = animations.size();
		for(int i=0;i<animsLen;i++) {
			AnimateElement element = animations.get(i);
			List<AnimationData> animDatas = element.getAnimationDatasList();
			for (AnimationData animData : animDatas) {
				if(animId.equals(animData.getId())) {
					animProps.put(catAnimIdxVar, i);
					return animData;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the target node of the animation entry, or null when the entry has no target; with
	 * null, none of the node branches in the per-type finders applies.
	 */
	private AnimationNode getAnimationNode(AnimationList animList) {
		AnimationNode trgtNode = null;
		if(animList.hasTarget()) {
			AnimationTarget target = animList.getTarget();
			trgtNode = target.getNode();
		}
		return trgtNode;
	}
}
