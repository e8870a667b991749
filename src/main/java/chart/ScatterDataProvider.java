/*
 * Extends the chart data contract with access to the chart's scatter data.
 */
package chart;

import com.github.mikephil.charting.data.ScatterData;

public interface ScatterDataProvider extends ChartDataProvider {

    ScatterData getScatterData();
}
