/*
 * Lets two children share this frame: one fills it, and the other sits in a small slot that the
 * user can drag, while a tap on the slot can exchange the two. The first measure records the ids
 * in viewIds, with index 0 for the full-size child and index 1 for the small one. The first layout
 * uses the normal frame placement and copies the small child's bounds into smallViewRect. After
 * that, measure and layout force each child to the slot size or the full size according to its id.
 * Dragging moves smallViewRect through the clamp callbacks, so later layouts and swaps keep the
 * slot where the user left it.
 */
package com.arcsoft.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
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

/**
 * Holds a full-size child and a small child. The small one can be dragged within this view, and a
 * tap swaps which child is small. A 1x1 spacer child is always added.
 */
public class DoubleDragView extends FrameLayout {

    private final String TAG = "DoubleDragView";
    private ViewDragHelper dragHelper;
    private int smallViewId;
    private int padding;
    /**
     * Null until the first layout; afterwards it holds the slot's position and size in this view's
     * coordinates, and it is shared by measuring, layout, hit testing and the drag callbacks.
     */
    private Rect smallViewRect;
    private GestureDetector gestureDetector;
    private OnViewChangeListener listener;
    /**
     * Filled once, on the first measure; index 0 is the full-size child id and index 1 the small
     * one, and swapViews exchanges them.
     */
    private int[] viewIds;
    private View spacerView;

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            Logger.log(TAG, "left:" + left);
            final int leftBound = 0;
            // Keeps the whole child inside horizontally: with a width of 1000 and a 300-wide
            // child, left is clamped to 0..700. Moving the rect here makes the next layout put the
            // child where it was dragged.
            final int rightBound = getMeasuredWidth() - child.getWidth();

            if (left > rightBound) left = rightBound;
            if (left < leftBound) left = leftBound;

            smallViewRect.offsetTo(left, smallViewRect.top);
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            Logger.log(TAG, "top:" + top);
            final int topBound = 0;
            final int bottomBound = getMeasuredHeight() - child.getHeight();

            if (top > bottomBound) top = bottomBound;
            if (top < topBound) top = topBound;

            smallViewRect.offsetTo(smallViewRect.left, top);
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
            // Only the child that currently holds the small id can be dragged, so after a swap the
            // other child becomes the draggable one.
            return smallViewId == child.getId();
        }
    };

    public DoubleDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DoubleDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap counts only inside the slot. The listener receives the small child first
                // and the full-size child second. With no listener, or before the first measure
                // has filled viewIds, nothing is swapped.
                if (smallViewRect != null && smallViewRect.contains((int) e.getX(), (int) e.getY())) {
                    Logger.log(TAG, "onSingleTapConfirmed:" + smallViewId + ",");
                    //监听器未处理点击时切换大小屏
                    if (listener != null && viewIds != null) {
                        if (!listener.onViewChange(findViewById(viewIds[1]), findViewById(viewIds[0]))) {
                            swapViews();
                        }
                    }
                }
                return super.onSingleTapConfirmed(e);
            }

        });
        dragHelper = ViewDragHelper.create(this, dragCallback);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DoubleDragView);
            smallViewId = typedArray.getResourceId(R.styleable.DoubleDragView_id_small_view, 0);
            // Padding is used only when the small child's first width is derived in
            // measureChildWithMargins.
            padding = (int) typedArray.getDimension(R.styleable.DoubleDragView_padding_small_view, 0);
            typedArray.recycle();

            Logger.log(TAG, String.format("init smallViewId=[%s]", smallViewId));
        }

        // The spacer is always added, since onLayout uses it without a check.
        spacerView = new View(getContext());
        addView(spacerView);
    }

    private void layoutChild(View child) {
        if (child.getId() == smallViewId) {
            // Bringing the spacer to the front and then the small child leaves the small child
            // last in drawing order, so it is drawn over the full-size child.
            spacerView.layout(0, 0, 1, 1);
            spacerView.bringToFront();
            child.layout(smallViewRect.left, smallViewRect.top, smallViewRect.right, smallViewRect.bottom);
            child.bringToFront();
            Logger.log(TAG, "onLayout small:" + child.getId());
        } else {
            child.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            Logger.log(TAG, "onLayout big:" + child.getId());
        }
    }

    /**
     * 判断触摸点是否落在小屏内
     */
    private boolean hitSmallView(MotionEvent ev) {
        return smallViewRect != null && smallViewRect.contains((int) ev.getX(), (int) ev.getY());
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

    /**
     * 切换大小屏
     */
    public void swapViews() {

        // Needs the first measure to have run, since viewIds is filled there. The old full-size
        // child takes the small id, and requestLayout then re-measures both children to the sizes
        // in smallViewRect, so the new small child appears in the old slot.
        int temp = viewIds[0];
        viewIds[0] = viewIds[1];
        viewIds[1] = temp;
        smallViewId = temp;
        requestLayout();

        Logger.log(TAG, "change:" + smallViewId + ",");
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Once the slot is known, layout params are overwritten by id before measuring: the small
        // child gets the slot's size and the other child gets this view's last measured size.
        if (smallViewRect != null && viewIds != null && (viewIds[0] == child.getId() || viewIds[1] == child.getId())) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int w2 = child.getId() == smallViewId ? smallViewRect.width() : getMeasuredWidth();
            int w3 = child.getId() == smallViewId ? smallViewRect.height() : getMeasuredHeight();
            layoutParams.width = w2;
            layoutParams.height = w3;
        } else if (viewIds != null) {
            // Before the first layout, the small child's width is set so that its inner area (its
            // height minus padding on both sides) keeps the full-size child's aspect ratio. Height
            // 200, padding 10 and a 1920x1080 full-size child give 180 * 1920 / 1080 = 320, plus
            // 20, so 340. This happens only once the full-size child has a measured width.
            if (child.getId() == smallViewId) {
                View bigChild = findViewById(viewIds[0]);
                if (bigChild.getMeasuredWidth() != 0) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) findViewById(viewIds[1]).getLayoutParams();
                    layoutParams.width = (int) ((layoutParams.height - padding * 2) * bigChild.getMeasuredWidth() / (float) bigChild.getMeasuredHeight()) + padding * 2;
                }
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        Logger.log(TAG, "measureChildWithMargins:" + child.getId() + "," + smallViewRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch inside the slot sends it to onTouchEvent, where both the tap
        // detector and the drag helper see it, instead of to the small child.
        return dragHelper.shouldInterceptTouchEvent(ev) || hitSmallView(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.log(TAG, "onLayout:" + getChildCount() + "," + getMeasuredWidth() + "," + getChildAt(1).getLeft());
        // The first layout uses the standard frame placement and records where it put the small
        // child; later layouts skip the frame rules and place the two ids from viewIds.
        if (smallViewRect == null) {
            super.onLayout(changed, left, top, right, bottom);
            spacerView.layout(0, 0, 1, 1);
            spacerView.bringToFront();
            View child = findViewById(smallViewId);
            smallViewRect = new Rect(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
        } else {
            for (int id : viewIds) {
                layoutChild(findViewById(id));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three children are allowed because the spacer counts as one of them.
        if (getChildCount() > 3) {
            throw new RuntimeException("only support 2 childrenViews!!!");
        }
        Logger.log(TAG, "onMeasure getChildCount:" + getChildCount());
        if (viewIds == null) {
            viewIds = new int[2];
            // Any child that is neither the spacer nor the small id is stored as the full-size
            // child; if no child has the small id, index 1 stays 0.
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                if (child.getId() == smallViewId) {
                    viewIds[1] = (child.getId());
                } else if (spacerView != child) {
                    viewIds[0] = (child.getId());
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, and the drag helper
        // needs those move and up events.
        return true;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置小屏id
     */
    public void setSmallView(View smallView) {
        // Once onMeasure has filled viewIds, their order is kept so that viewIds[1] is the small
        // child.
        smallViewId = smallView.getId();
        if (viewIds != null && viewIds[0] == smallViewId) {
            viewIds[0] = viewIds[1];
            viewIds[1] = smallViewId;
        }
        Logger.log(TAG, "setSmallView:" + smallViewId);
    }
}
