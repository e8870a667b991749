package chart;

public interface  CandleDataProvider extends ChartDataProvider {

    ab.g_2 getCandleData();
}
