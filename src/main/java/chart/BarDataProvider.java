package chart;

public interface BarDataProvider extends ChartDataProvider {

    boolean b();

    boolean c();

    boolean e();

    ab.a_2 getBarData();
}
