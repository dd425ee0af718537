package com.zoho.show.conversion.pptx.graphicframe;

import com.zoho.chart.AreaChartDetailsProtos;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.BarChartProtos;
import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartLayoutProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DoughnutChartProtos;
import com.zoho.chart.LineChartDetailsProtos;
import com.zoho.chart.LineChartProtos;
import com.zoho.chart.PieChartDetailsProtos;
import com.zoho.chart.PieChartProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.RepresentivePieChartProtos;
import com.zoho.chart.TitleElementProtos;
import com.zoho.common.NumberFormatProtos;
import com.zoho.show.conversion.pptx.util.PPTXConstants;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PPTXChartExporter {

    /**
     * Builds a lookup of axis layouts by axis id. If two entries share an id, the later one
     * replaces the earlier one.
     */
    private Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> populateAxisLayoutData(ChartLayoutProtos.ChartLayout chartLayout) {
        Map<String, ChartLayoutProtos.ChartLayout.AxisLayoutData> axisLayoutMap = new HashMap<>();
        List<ChartLayoutProtos.ChartLayout.AxisLayoutData> axisList = chartLayout.getAxisList();
        for(ChartLayoutProtos.ChartLayout.AxisLayoutData axisLayout : axisList) {
            axisLayoutMap.put(axisLayout.getAxisId(), axisLayout);
        }
        return axisLayoutMap;
    }

    /**
     * Copies only the layout fields that are set. Fields absent from the layout keep the values
     * already on the title.
     */
    private TitleElementProtos.TitleElement mergeTitleElement(TitleElementProtos.TitleElement.Builder title, ChartLayoutProtos.ChartLayout.ChartLayoutPosition titleLayout) {
        if(titleLayout.hasOverlay()) {
            title.setOverlay(titleLayout.getOverlay());
        }
        if(titleLayout.hasLayout()) {
            title.setLayout(titleLayout.getLayout());
        }
        return title.build();
    }

    /**
     * Same rule as for titles: only set fields overwrite. Legends also take the position.
     */
    private ChartProtos.Chart.ChartObj.Legend mergeLegend(ChartProtos.Chart.ChartObj.Legend.Builder legend, ChartLayoutProtos.ChartLayout.ChartLayoutPosition titleLayout) {
        if(titleLayout.hasOverlay()) {
            legend.setOverlay(titleLayout.getOverlay());
        }
        if(titleLayout.hasLayout()) {
            legend.setLayout(titleLayout.getLayout());
        }
        if(titleLayout.hasPos()) {
            legend.setPos(titleLayout.getPos());
        }
        return legend.build();
    }

    private ChartAxisProtos.ChartAxis.AxisDetails mergeAxisDetails(ChartAxisProtos.ChartAxis.AxisDetails.Builder details, ChartLayoutProtos.ChartLayout.AxisLayoutData axisLayout) {
        if(axisLayout.hasAxPos()) {
            details.setAxPos(axisLayout.getAxPos());
        }
        if(axisLayout.hasTitle()) {
            // An unset protobuf message reads as its default instance. So a layout title still
            // produces an axis title, even when the details had none.
            TitleElementProtos.TitleElement axisTitle = mergeTitleElement(details.getTitle().toBuilder(), axisLayout.getTitle());
            details.setTitle(axisTitle);

        }
        if(axisLayout.hasMajorTickMark()) {
            details.setMajorTickMark(axisLayout.getMajorTickMark());
        }
        if(axisLayout.hasMinorTickMark()) {
            details.setMinorTickMark(axisLayout.getMinorTickMark());
        }
        if(axisLayout.hasLabelPos()) {
            details.setLabelPos(axisLayout.getLabelPos());
        }
        if(axisLayout.hasHidden()) {
            details.setHidden(axisLayout.getHidden());
        }
        return details.build();
    }

    /**
     * The label layout is applied only when a data label already exists. Otherwise the layout is
     * dropped and the details return unchanged.
     */
    private PlotAreaProtos.PlotArea.ChartDetails mergeDataLable(PlotAreaProtos.PlotArea.ChartDetails.Builder detail, DataLabelDetailsProtos.DataLabelDetails labelLayout) {
        if(detail.hasDataLabel()) {
            DataLabelsProtos.DataLabels.Builder dataLabel = detail.getDataLabel().toBuilder();
            dataLabel.setDetails(labelLayout);
            detail.setDataLabel(dataLabel);
        }
        return detail.build();
    }

    private LineChartProtos.LineChart mergeLineChartLayout(LineChartProtos.LineChart.Builder line,
                                                           ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.LineChartSpecific lineLayout) {
        if(lineLayout.hasShowUpDownBars()) {
            line.setShowUpDownBars(lineLayout.getShowUpDownBars());
        }
        if(lineLayout.hasShowHighLowLines()) {
            line.setShowHighLowLines(lineLayout.getShowHighLowLines());
        }
        if(lineLayout.hasShowMarker()) {
            line.setShowMarker(lineLayout.getShowMarker());
        }
        if(lineLayout.hasSmooth()) {
            line.setSmooth(lineLayout.getSmooth());
        }
        if(lineLayout.hasShowDropLines()) {
            // Drop lines live in the nested details message, so it is rebuilt and set back on the
            // line builder.
            LineChartDetailsProtos.LineChartDetails.Builder lineDetails = line.getDetails().toBuilder();
            lineDetails.setShowDropLines(lineLayout.getShowDropLines());
            line.setDetails(lineDetails);
        }
        return line.build();
    }

    private BarChartProtos.BarChart mergeBarChartLayout(BarChartProtos.BarChart.Builder bar, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.BarChartSpecific barLayout) {
        if(barLayout.hasOverlap()) {
            bar.setOverlap(barLayout.getOverlap());
        }
        if(barLayout.hasGap()) {
            // The gap lives in the nested details message, while the overlap sits on the bar
            // itself.
            BarChartDetailsProtos.BarChartDetails.Builder barDetails = bar.getDetails().toBuilder();
            barDetails.setGap(barLayout.getGap());
            bar.setDetails(barDetails);
        }
        return bar.build();
    }

    private AreaChartDetailsProtos.AreaChartDetails mergeAreaChartLayout(AreaChartDetailsProtos.AreaChartDetails.Builder areaChartDetails, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.AreaChartSpecific areaLayout) {
        if(areaLayout.hasShowDropLines()) {
            areaChartDetails.setShowDropLines(areaLayout.getShowDropLines());
        }
        return areaChartDetails.build();
    }

    private PieChartProtos.PieChart mergePieChartLayout(PieChartProtos.PieChart.Builder pie, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.PieChartSpecific pieLayout) {
        if(pieLayout.hasFirstSlideAngle()) {
            pie.setFirstSlideAngle(pieLayout.getFirstSlideAngle());
        }
        if(pieLayout.hasExplosion()) {
            Float explosion = pieLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails pieDetail = pie.getDetails();
            // Every series gets the same explosion value. No series can keep its own.
            pieDetail = updateExplosion(pieDetail, explosion);
            pie.setDetails(pieDetail);
        }
        return pie.build();
    }

    private DoughnutChartProtos.DoughnutChart mergeDoughnutLayout(DoughnutChartProtos.DoughnutChart.Builder doughnut, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.DoughnutChartSpecific doughnutLayout) {
        if(doughnutLayout.hasFirstSlideAngle()) {
            doughnut.setFirstSlideAngle(doughnutLayout.getFirstSlideAngle());
        }
        if(doughnutLayout.hasHoleSize()) {
            doughnut.setHoleSize(doughnutLayout.getHoleSize());
        }
        if(doughnutLayout.hasExplosion()) {
            Float explosion = doughnutLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails repPieDetail = doughnut.getDetails();
            repPieDetail = updateExplosion(repPieDetail, explosion);
            doughnut.setDetails(repPieDetail);
        }
        return doughnut.build();
    }

    private  RepresentivePieChartProtos.RepresentivePieChart mergeReppieLayout(RepresentivePieChartProtos.RepresentivePieChart.Builder repPieChart, ChartLayoutProtos.ChartLayout.ChartTypeSpecificData.RepresentivePieChartSpecific reppieLayout) throws Exception {
        if(reppieLayout.hasGap()) {
            repPieChart.setGap(reppieLayout.getGap());
        }
        if(reppieLayout.hasSecondPlotSize()) {
            // Only the size of the second plot is replaced. Its other fields are kept.
            RepresentivePieChartProtos.RepresentivePieChart.SecondPlot.Builder second = repPieChart.getSecond().toBuilder();
            second.setSize(reppieLayout.getSecondPlotSize());
            repPieChart.setSecond(second);
        }
        if(reppieLayout.hasExplosion()) {
            Float explosion = reppieLayout.getExplosion();
            PieChartDetailsProtos.PieChartDetails repPieDetail = repPieChart.getDetails();
            repPieDetail = updateExplosion(repPieDetail, explosion);
            repPieChart.setDetails(repPieDetail);
        }
        return repPieChart.build();
    }

    // Applies the same explosion to every series of the pie details
    private PieChartDetailsProtos.PieChartDetails updateExplosion(PieChartDetailsProtos.PieChartDetails pieDetails, Float explosion) {
        List<PieChartDetailsProtos.PieChartDetails.PieChartSeries> newSerList = new ArrayList<>();
        PieChartDetailsProtos.PieChartDetails.Builder details = pieDetails.toBuilder();
        // Series order is kept. An empty series list gives back the details unchanged.
        List<PieChartDetailsProtos.PieChartDetails.PieChartSeries> serList = details.getSeriesList();
        for(PieChartDetailsProtos.PieChartDetails.PieChartSeries pieChartSeries : serList) {
            PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder pieSer = pieChartSeries.toBuilder();
            pieSer.setExplosion(explosion);
            newSerList.add(pieSer.build());
        }
        // The whole list is replaced, so every series must be rebuilt first.
        details.clearSeries();
        details.addAllSeries(newSerList);
        return details.build();
    }

    private void addNumberFormat(Document doc, Node parentNode, NumberFormatProtos.NumberFormat numberFormat) {
        // Nothing is written unless a type is set. An unset or negative decimal count counts as 0.
        if (numberFormat.hasType()) {
            Map attributes = new HashMap();
            int decimalValue = numberFormat.hasDecimalPlaces() ? numberFormat.getDecimalPlaces() : 0;
            String value = null;
            NumberFormatProtos.NumberFormat.NumberFormatType type = numberFormat.getType();
            if (type == NumberFormatProtos.NumberFormat.NumberFormatType.REGULAR) {
                value = "General";
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.PERCENTAGE) {
                // The zero is padded to the decimal count and "%%" yields a literal percent sign.
                // For example, 2 decimals give "0.00%" and 0 decimals give "0%".
                value = (decimalValue > 0) ? String.format("0.%0"+decimalValue+"d%%", 0) : "0%";
                value = addThousandSeperatorVal(value, numberFormat);
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.FRACTION) {
                // A fraction subtype other than these three leaves the value null, so no numFmt
                // node is written.
                NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType fractionFormatType = numberFormat.getFractionFormat().getType();
                if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.ONE_DIGIT) {
                    value = "# ?/?";
                } else if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.TWO_DIGITS) {
                    value = "# ??/??";
                } else if (fractionFormatType == NumberFormatProtos.NumberFormat.FractionFormat.FractionFormatType.THREE_DIGITS) {
                    value = "# ???/???";
                }
            } else if (type == NumberFormatProtos.NumberFormat.NumberFormatType.DECIMAL_NUMBER) {
                // For example, 3 decimals give "0.000" and 0 decimals give "0". The thousands
                // separator is added before any currency, so the currency text wraps the grouped
                // pattern.
                value = (decimalValue > 0) ? String.format("0.%0"+decimalValue+"d", 0) : "0";
                value = addThousandSeperatorVal(value, numberFormat);
                if (numberFormat.hasCurrency() && value != null) {
                    value = getFormatCodeForCurrency(numberFormat.getCurrency(), value);
                }
            }
            // "sourceLinked" of 0 makes the chart use this formatCode rather than the source
            // data's format.
            if (value != null) {
                attributes.put("formatCode", value);
                attributes.put("sourceLinked", "0");
                XMLNodeUtil.addChildNode(doc, parentNode, "c:numFmt", attributes);
            }
        }
    }

    private String addThousandSeperatorVal(String value, NumberFormatProtos.NumberFormat numberFormat) {
        // The separator is added only when the flag is both present and true. Other separator
        // types leave the value as is.
        if (numberFormat.hasSeparateByThousand() && numberFormat.getSeparateByThousand()) {
            if (numberFormat.getThousandSeperatorType() == NumberFormatProtos.NumberFormat.ThousandSeparatorType.INTERNATIONAL) {
                // The grouping pattern is a prefix. For example, "0.00" becomes "#,###,##0.00"
                // here, and "#,##0.00" in the Indian branch.
                value = "#,###,##" + value;
            } else if (numberFormat.getThousandSeperatorType() == NumberFormatProtos.NumberFormat.ThousandSeparatorType.INDIAN) {
                value = "#,##" + value;
            }
        }
        return value;
    }

    public static String getFormatCodeForCurrency(NumberFormatProtos.NumberFormat.Currency currency, String value) {
        NumberFormatProtos.NumberFormat.Currency.CurrencyOfCountry countryCode = currency.getCurrencyOfCountry();
        // This keeps the unprefixed value, because the after-value branch appends to it.
        StringBuilder baseValue = new StringBuilder(value);
        StringBuilder formatCodeForCurrencySymbol = new StringBuilder(PPTXConstants.getFormatCodeForCurrencySymbol(countryCode));
        StringBuilder formatCodeForCurrencyCode = new StringBuilder(PPTXConstants.getFormatCodeForCurrencyCode(countryCode));

        // A before-value setting takes precedence when both are set. With neither set, the value
        // comes back unchanged.
        if (currency.hasBeforeValue()) {
            if (currency.getBeforeValue() == NumberFormatProtos.NumberFormat.Currency.CurrencyRepresentation.SYMBOL) {
                // The Java literal "\\ " is a backslash and a space, which escapes the space in
                // the format code. For example, symbol S and "0.00" give "S\ 0.00".
                value = formatCodeForCurrencySymbol.append("\\ ").append(value).toString();
            } else {
                value = formatCodeForCurrencyCode.append("\\ ").append(value).toString();
            }
        } else if (currency.hasAfterValue()) {
            if (currency.getAfterValue() == NumberFormatProtos.NumberFormat.Currency.CurrencyRepresentation.SYMBOL) {
                // After the value, a plain space separates it from the currency text, with no
                // backslash escape.
                value = baseValue.append(" ").append(formatCodeForCurrencySymbol).toString();
            } else {//currency code goes directly after the value
                value = baseValue.append(" ").append(formatCodeForCurrencyCode).toString();
            }
        }
        return value;
    }

}
