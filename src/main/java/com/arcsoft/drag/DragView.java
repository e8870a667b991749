/*
 * Arranges a main child and a small child differently by orientation, and reads the orientation
 * afresh from the current configuration in every measure, layout and drag check. In portrait both
 * children are as wide as this view and half that width tall, with the small one stacked below the
 * main one. In landscape the main child fills the view, and the small one floats at the top right,
 * sized to this view's aspect ratio and draggable. onMeasure computes the landscape slot into
 * smallViewRect, the drag callbacks move it, and layoutChild places the small child there.
 */
package com.arcsoft.drag;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import viewchange.OnViewChangeListener;
import com.arcsoft.closeli.R;
import com.v2.clsdk.common.Logger;

public class DragView extends FrameLayout {

    private final String TAG = "DoubleDragView";
    private OnViewChangeListener listener;
    private ViewDragHelper dragHelper;
    private int smallViewId;
    /**
     * The landscape slot in this view's coordinates; null until the first landscape measure, and
     * kept across orientation changes.
     */
    private Rect smallViewRect;
    private int padding;
    /**
     * Height of the small child in landscape, taken from the small-view height attribute; padding
     * is applied inside it on all four sides.
     */
    private int smallViewHeight;
    /**
     * Height recorded at the last landscape measure. The slot is recomputed only when the height
     * changes, so a dragged position survives ordinary re-measures.
     */
    private int lastMeasuredHeight;

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            Logger.log(TAG, "left:" + left);
            final int leftBound = 0;
            final int rightBound = getMeasuredWidth() - child.getWidth();

            if (left > rightBound) left = rightBound;
            if (left < leftBound) left = leftBound;
            // The rect is null until the first landscape measure; updating it lets later layouts
            // keep the dragged position.
            if (smallViewRect != null) {
                smallViewRect.offsetTo(left, smallViewRect.top);
                Logger.log(TAG, "clampViewPositionHorizontal:" + smallViewRect);
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            Logger.log(TAG, "top:" + top);
            final int topBound = 0;
            final int bottomBound = getMeasuredHeight() - child.getHeight();

            if (top > bottomBound) top = bottomBound;
            if (top < topBound) top = topBound;

            if (smallViewRect != null) {
                smallViewRect.offsetTo(smallViewRect.left, top);
                Logger.log(TAG, "clampViewPositionVertical:" + smallViewRect);
            }
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getMeasuredWidth() - child.getWidth();
        }


        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getMeasuredHeight() - child.getHeight();
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation
                    && smallViewId == child.getId();    //横屏小窗支持拖动
        }
    };

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        dragHelper = ViewDragHelper.create(this, dragCallback);

        if (attrs != null) {
            // Reads the same styleable set as DoubleDragView and adds the small-view height.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DoubleDragView);
            smallViewId = typedArray.getResourceId(R.styleable.DoubleDragView_id_small_view, 0);
            padding = (int) typedArray.getDimension(R.styleable.DoubleDragView_padding_small_view, 0);
            smallViewHeight = (int) typedArray.getDimension(R.styleable.DoubleDragView_height_small_view, 0);
            typedArray.recycle();

            Logger.log(TAG, String.format("init smallViewId=[%s]", smallViewId));
        }
    }

    private void layoutChild(View child) {
        if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
            //非横屏时小屏排在大屏下方
            if (child.getId() == smallViewId) {
                // In portrait the padding is cleared and the small child fills the band from its
                // own measured height down to twice that height. This puts it directly under the
                // main child when the two heights match, as measureChildWithMargins arranges.
                child.setPadding(0, 0, 0, 0);
                child.layout(0, child.getMeasuredHeight(), child.getMeasuredWidth(), child.getMeasuredHeight() * 2);
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        } else {
            //横屏小屏浮在大屏之上
            if (child.getId() == smallViewId) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                if (Gravity.RIGHT == layoutParams.gravity) {  //配置为在右侧的小屏
                    // The gravity must equal Gravity.RIGHT exactly for the small child to be
                    // positioned by this branch.
                    child.setPadding(padding, padding, padding, padding);
                    Logger.log(TAG, "layoutChild:" + smallViewRect);
                    if (smallViewRect == null) {
                        // Before a slot exists, the child is placed against the right edge less
                        // its right margin, with its top at this view's own top offset.
                        int l = getMeasuredWidth() - getLeft() - child.getMeasuredWidth() - layoutParams.rightMargin;
                        int t = getTop();
                        child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
                    } else {
                        child.layout(smallViewRect.left, smallViewRect.top, smallViewRect.right, smallViewRect.bottom);
                    }
                    // Bringing the small child to the front keeps it drawn over the main child.
                    child.bringToFront();
                }
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        //ViewDragHelper returns true while the captured view is still settling
        if (dragHelper.continueSettling(true)) {
            //Refresh OnDraw method
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        Logger.log(TAG, "measureChildWithMargins:" + (child.getId() == smallViewId) + "," + child.getMeasuredHeight());
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // Checking this view's previous measured width skips the very first pass, when no
            // aspect ratio is known yet. The small child's params are written while the main child
            // is being measured, so they affect the small child's measure only if it comes later
            // in child order.
            if (child.getId() != smallViewId && getMeasuredWidth() != 0) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;

                layoutParams = (MarginLayoutParams) findViewById(smallViewId).getLayoutParams();
                layoutParams.height = smallViewHeight;
                // The width keeps the inner area at this view's aspect ratio: height 300, padding
                // 10 and a 1920x1080 view give 280 * 1920 / 1080 ≈ 497.8, truncated to 497, plus
                // 20, so 517.
                layoutParams.width = (int) ((layoutParams.height - padding * 2) * getMeasuredWidth() / (float) getMeasuredHeight()) + padding * 2;
            }
        } else {
            if (child.getId() != smallViewId) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // In portrait both children are half the available width tall, so a 1080-wide spec
                // gives two 540-tall bands.
                layoutParams.height = MeasureSpec.getSize(parentWidthMeasureSpec) / 2;

                layoutParams = (MarginLayoutParams) findViewById(smallViewId).getLayoutParams();
                layoutParams.width = MeasureSpec.getSize(parentWidthMeasureSpec);
                layoutParams.height = MeasureSpec.getSize(parentWidthMeasureSpec) / 2;
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(TAG, "onConfigurationChanged:" + newConfig.orientation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are taken from the children only once the drag helper decides to start a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The log reads child 1, so at least two children are expected here.
        Logger.log(TAG, "onLayout:" + getChildCount() + "," + getMeasuredWidth() + "," + getChildAt(1).getLeft());
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            layoutChild(getChildAt(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Up to three children are accepted; more than three fail at measure time.
        if (getChildCount() > 3) {
            throw new RuntimeException("only support 2 childrenViews!!!");
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log(TAG, "横屏 onMeasure getChildCount:" + getChildCount());
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.log(TAG, "竖屏 onMeasure getChildCount:" + getChildCount());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log(TAG, ">>>> onMeasure <<<<<<");
        // After the standard measure, and only in landscape when the height has changed, the slot
        // is reset to the top-right corner at the small child's size. The params written here are
        // used by the next measure pass.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && lastMeasuredHeight != getMeasuredHeight()) {         //横屏
            lastMeasuredHeight = getMeasuredHeight();

            MarginLayoutParams layoutParams = (MarginLayoutParams) findViewById(smallViewId).getLayoutParams();
            layoutParams.height = smallViewHeight;
            layoutParams.width = (int) ((layoutParams.height - padding * 2) * getMeasuredWidth() / (float) getMeasuredHeight()) + padding * 2;

            // For example, a width of 1920, a slot width of 517 and a right margin of 0 give a
            // left edge of 1403.
            final int leftBound = getMeasuredWidth() - layoutParams.width - layoutParams.rightMargin;
            final int topBound = layoutParams.topMargin;
            smallViewRect = new Rect(leftBound, topBound, layoutParams.width + leftBound, layoutParams.height + topBound);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the drag helper receives the
        // move and up events.
        return true;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

}
