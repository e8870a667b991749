package chart;

import com.github.mikephil.charting.data.BubbleData;

/**
 * Extends the chart data contract with access to the chart's bubble data.
 */
public interface BubbleDataProvider extends ChartDataProvider {

    BubbleData getBubbleData();
}
