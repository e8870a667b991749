package com.arcsoft.privarex.dhlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The binocular zoom bar: a seek bar over a row of level dots (the zoom steps the +/- buttons move
 * between); the dot of the level the lens changes at is marked.
 */
public class BinocularZoomSeekBar extends AppCompatSeekBar {
    private static final int BG_ITEM_COUNT = 5;
    private java.util.List<Integer> bgDotIndex = java.util.Collections.emptyList();

    public BinocularZoomSeekBar(Context context) {
        super(context);
    }

    public BinocularZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many level dots the bar shows (at least 2). */
    public int getBgItemCount() {
        return BG_ITEM_COUNT;
    }

    /** Marks the level dots where the camera changes lens. */
    public void setBgDotIndex(java.util.List<Integer> indexes) {
        bgDotIndex = indexes;
        invalidate();
    }

    public java.util.List<Integer> getBgDotIndex() {
        return bgDotIndex;
    }
}
