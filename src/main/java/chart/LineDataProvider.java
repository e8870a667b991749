package chart;

import ab.k_2;

public interface LineDataProvider extends ChartDataProvider {

    k_2 getLineData();
}
