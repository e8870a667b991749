/*
 * Read-only contract for a chart's Y range, visible-count limit, data and highlight distance.
 */
package chart;

import com.github.mikephil.charting.data.ChartData;

public interface ChartBase {

    float getYChartMin();
    float getYChartMax();


    int getMaxVisibleCount();
    ChartData getData();
    float getMaxHighlightDistance();
}
