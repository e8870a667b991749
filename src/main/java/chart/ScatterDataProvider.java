package chart;

import ab.r_2;

public interface ScatterDataProvider extends ChartDataProvider {

    r_2 getScatterData();
}
