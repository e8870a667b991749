package com.arcsoft.closeli.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The gun-ball camera's two players in one area: the first child fills it (the big view), the second
 * (the small view) sits over it and is dragged about; swapping puts the other lens in the big view.
 */
public class GunballDragView extends FrameLayout {
    private boolean gunInBig = true;
    private boolean land;

    public GunballDragView(Context context) {
        super(context);
    }

    public GunballDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gun lens is in the big view (the ball lens in the small one). */
    public boolean isGunInBig() {
        return gunInBig;
    }

    /** The small view was tapped: the two lenses change places. */
    public void onSmallChanged() {
        gunInBig = !gunInBig;
        requestLayout();
    }

    public boolean isLand() {
        return land;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    /** Moves the small view to the given place while it is dragged. */
    public void moveSmallArea(int left, int top) {
        View small = getChildCount() > 1 ? getChildAt(1) : null;
        if (small == null) return;
        small.setTranslationX(left - small.getLeft());
        small.setTranslationY(top - small.getTop());
    }

    /** The drag ended: the small view stays where it was let go, inside the area. */
    public void moveSmallAreaEnd(int left, int top) {
        View small = getChildCount() > 1 ? getChildAt(1) : null;
        if (small == null) return;
        int x = Math.max(0, Math.min(left, getWidth() - small.getWidth()));
        int y = Math.max(0, Math.min(top, getHeight() - small.getHeight()));
        moveSmallArea(x, y);
    }
}
