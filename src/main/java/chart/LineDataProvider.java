/*
 * Extends the chart data contract with access to the chart's line data.
 */
package chart;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends ChartDataProvider {

    LineData getLineData();
}
