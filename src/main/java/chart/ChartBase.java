package chart;

public interface ChartBase {

    float getYChartMin();
    float getYChartMax();


    int getMaxVisibleCount();
    ab.h_2 getData();
    float getMaxHighlightDistance();
}
