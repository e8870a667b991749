package chart;

import za.i_2;

public interface ChartDataProvider extends ChartBase {

    jb.g_2 a(i_2.a_2 type);

    boolean d(i_2.a_2 type);

    ab.b_2 getData();

    float getHighestVisibleX();

    float getLowestVisibleX();

}
