/*
 * Extends the chart data contract with bar data and three boolean queries.
 */
package chart;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends ChartDataProvider {

    boolean b();

    boolean c();

    boolean e();

    BarData getBarData();
}
