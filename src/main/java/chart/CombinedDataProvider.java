/*
 * Joins all five per-type providers so that one chart can serve mixed data, and adds the combined
 * data set.
 */
package chart;

import com.github.mikephil.charting.data.CombinedData;

public interface CombinedDataProvider extends LineDataProvider, BarDataProvider,
        BubbleDataProvider, CandleDataProvider, ScatterDataProvider {

    CombinedData getCombinedData();
}
