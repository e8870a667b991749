package chart;

public interface BubbleDataProvider extends ChartDataProvider {

    ab.f_2 getBubbleData();
}
