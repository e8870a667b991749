/*
 * Holds the app_name string resource id as a mutable static int; the private constructor blocks
 * instantiation.
 */
package com.privarex.statistic;

public final class R$string {
    public static int app_name = 0;

    private R$string() {
    }
}
