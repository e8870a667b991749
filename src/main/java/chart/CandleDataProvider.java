package chart;

import com.github.mikephil.charting.data.CandleData;

/**
 * Extends the chart data contract with access to the chart's candle data.
 */
public interface  CandleDataProvider extends ChartDataProvider {

    CandleData getCandleData();
}
