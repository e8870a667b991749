/*
 * Adds per-axis transformer and flag lookups and the visible X range to the chart base contract.
 */
package chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface ChartDataProvider extends ChartBase {

    Transformer a(YAxis.AxisDependency type);

    boolean d(YAxis.AxisDependency type);

    /**
     * Narrows the return type of the getData inherited from ChartBase.
     */
    BarLineScatterCandleBubbleData getData();

    float getHighestVisibleX();

    float getLowestVisibleX();

}
