/*
 * Draws a pull-to-refresh header: a white circular image that slides down with the pull, shows a
 * loading frame picked from the pull distance, and plays a frame animation once released. The
 * refresh layout drives it through its callbacks. onStateChanged records the state and resets the
 * circle when a new pull begins, and onMoving positions, fades and swaps frames. onReleased starts
 * the animation, and onFinish stops it and shrinks the circle away. The fields mState, mAnimPull
 * and mFinished carry what one callback needs from the others.
 */
package com.arcsoft.closeli.dhmain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.arcsoft.closeli.R;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.v2.clsdk.common.Logger;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 仿照MaterialHeader
 */
public class CustomMaterialHeader extends SimpleComponent implements RefreshHeader {
    private static final String TAG = "CustomMaterialHeader";
    public static final int SIZE_LARGE = 0;
    public static final int SIZE_DEFAULT = 1;
    /**
     * Static frames shown while the user drags; onMoving turns the pull fraction into an index
     * into this array.
     */
    private static int[] frameArray = {R.drawable.home_loading1, R.drawable.home_loading2, R.drawable.home_loading3,
            R.drawable.home_loading4, R.drawable.home_loading5, R.drawable.home_loading6, R.drawable.home_loading7,
            R.drawable.home_loading8, R.drawable.home_loading9, R.drawable.home_loading10, R.drawable.home_loading11,
            R.drawable.home_loading12, R.drawable.home_loading13, R.drawable.home_loading14, R.drawable.home_loading15,
            R.drawable.home_loading16, R.drawable.home_loading17, R.drawable.home_loading18, R.drawable.home_loading19,
            R.drawable.home_loading20, R.drawable.home_loading21};
    /**
     * Created in the constructor, added as a child and never reassigned, so every callback below
     * can use it.
     */
    protected ImageView mCircleView;
    /**
     * Circle size in pixels, CIRCLE_DIAMETER dp scaled by density; used for measuring, the corner
     * radius, and the translation and fade math in onMoving.
     */
    protected int mCircleDiameter;

    protected static final int CIRCLE_DIAMETER = 36;
    protected static final int CIRCLE_PADDING = 8;
    protected int mHeadHeight;
    protected boolean mScrollableWhenRefreshing = true;
    /**
     * Last state from onStateChanged; onMoving does nothing while it is Refreshing.
     */
    protected RefreshState mState;
    /**
     * Frame animation started in onReleased; while it exists and runs, onMoving changes nothing
     * unless the user is dragging.
     */
    private AnimationDrawable mAnimPull;

    public CustomMaterialHeader(Context context) {
        this(context, null);
    }

    /**
     * Set by onFinish and cleared when a new pull starts; with an animation present but stopped, a
     * finished header is not moved by onMoving unless dragged.
     */
    protected boolean mFinished;

    /**
     * Stops and drops the refresh animation, then animates the circle's scale to zero;
     * onStateChanged restores the scale on the next PullDownToRefresh. Returning 0 asks the layout
     * for no extra finish delay.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        final ImageView progress = mCircleView;
        if (mAnimPull != null) {
            mAnimPull.stop();
            mAnimPull = null;
        }
        progress.animate().scaleX(0).scaleY(0);
        mFinished = true;
        return 0;
    }

    /**
     * Passes false so the kernel does not translate the content view by default while this header
     * is pulled; only the circle moves.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int i, int j) {
        kernel.requestDefaultTranslationContentFor(this, false);
    }

    /**
     * Centres the circle horizontally. Normally it sits just above the top edge, from
     * -circleHeight to 0, and onMoving's translationY brings it into view; in the layout editor
     * with a positive mHeadHeight it is drawn fully visible, centred on that height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        final int width = getMeasuredWidth();
        final ImageView progress = mCircleView;
        final int circleWidth = progress.getMeasuredWidth();
        final int circleHeight = progress.getMeasuredHeight();
        boolean isInEditMode = isInEditMode();
        if (isInEditMode && mHeadHeight > 0) {
            int offset = mHeadHeight - circleHeight / 2;
            progress.layout((width / 2) - (circleWidth / 2), offset,
                    (width / 2) + (circleWidth / 2), offset + circleHeight);
            progress.setAlpha(1f);
            progress.setVisibility(VISIBLE);
        } else {
            progress.layout((width / 2) - (circleWidth / 2), -circleHeight,
                    (width / 2) + (circleWidth / 2), 0);
        }

    }

    /**
     * Takes the full size offered by both specs and measures the circle as an exact
     * mCircleDiameter square, so onLayout can read its measured size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        mCircleView.measure(
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mState == RefreshState.Refreshing) return;
        // Runs while the user drags, when no animation exists, or when one exists but is stopped
        // and the header is not finished; a running refresh animation is left alone during
        // non-drag movement.
        if (isDragging || mAnimPull == null || (!mAnimPull.isRunning() && !mFinished)) {
            if (mState != RefreshState.Refreshing) {
                // Fraction of the header height pulled, e.g. offset 150 over height 300 gives 0.5.
                float offsetPercent = offset * 1.0f / height;
                double tension = Math.max(Math.min(1f, Math.abs(offsetPercent)) - 0.4, 0.0);

                float slingshotDist = height;
                float tensionSlingshotPercent = Math.max(0f, Math.min(Math.abs(offset) - height, slingshotDist * 2) / slingshotDist);
                double tensionPercent = Math.pow(tensionSlingshotPercent / 4, 2);

                // Each frame covers 1.1 / length / 2 of the pull fraction, about 0.0262 for 21
                // frames: 0.5 gives index 19, and 1.0 gives 38, which the modulo wraps to 17.
                try {
                    // pick the loading frame that matches the current pull distance
                    int temp = (int) (offsetPercent / (1.1f / frameArray.length / 2));
                    if (temp >= frameArray.length) {
                        temp = temp % frameArray.length;
                    }
                    // The image is now a static frame, so the old animation reference is dropped;
                    // the next onReleased loads a new one.
                    mAnimPull = null;
                    mCircleView.setImageResource(frameArray[temp]);
                } catch (Throwable e) {
                    Logger.error(TAG, "CustomMaterialHeader#onMoving- ", e);
                }
            }
            // The circle follows the finger until the offset equals the diameter, then moves at
            // half speed: with a 72 px diameter, offset 40 gives 40 and offset 100 gives 36 + 50 =
            // 86.
            mCircleView.setTranslationY(Math.min(offset, mCircleDiameter / 2f + offset / 2f));
            // Fades in from the alpha 0 set in the constructor and is fully opaque once the offset
            // reaches a quarter of the diameter, 18 px for a 72 px circle.
            mCircleView.setAlpha(Math.min(1f, offset * 4f / mCircleDiameter));
        }
    }

    /**
     * Swaps in the refreshing animation and starts it; the cast needs that drawable resource to be
     * an AnimationDrawable.
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mCircleView.setImageResource(R.drawable.anim_pull_refreshing);
        mAnimPull = (AnimationDrawable) mCircleView.getDrawable();
        mAnimPull.start();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Logger.debug(TAG, "CustomMaterialHeader#onStateChanged- " + newState.name());
        final ImageView progress = mCircleView;
        // Every new state is stored for onMoving; only PullDownToRefresh also resets the circle,
        // undoing onFinish's zero scale and clearing mFinished.
        switch (mState = newState) {
            case PullDownToRefresh:
                mFinished = false;
                progress.setVisibility(VISIBLE);
                progress.setTranslationY(0);
                progress.setScaleX(1);
                progress.setScaleY(1);
                break;
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Uses the match-layout spinner style with a 75 dp minimum height and builds the circle: at
     * density 3 it is 108 px across with 24 px padding, on a white background rounded by half the
     * diameter, transparent until onMoving fades it in.
     */
    public CustomMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(SmartUtil.dp2px(75.0f));
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        final int padding = (int) (CIRCLE_PADDING * metrics.density);

        mCircleView = new ImageView(context);
        mCircleView.setAlpha(0f);
        mCircleView.setPadding(padding, padding, padding, padding);
        final GradientDrawable circle = new GradientDrawable();
        circle.setCornerRadius(mCircleDiameter / 2f);
        circle.setColor(getResources().getColor(R.color.clr_white));
        mCircleView.setBackground(circle);
        addView(mCircleView);

        // Reads the library's MaterialHeader attributes by raw index, so the indices follow that
        // styleable's declared order; index 1 sets mScrollableWhenRefreshing, and any value at
        // index 3 switches the view to a software layer.
        final TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smart.refresh.header.material.R.styleable.MaterialHeader);
        mScrollableWhenRefreshing = ta.getBoolean(1, mScrollableWhenRefreshing);
        if (ta.hasValue(3)) {
            int mWaveHeight = ta.getDimensionPixelOffset(3, 0);
            int mPrimaryColor = ta.getColor(2, 0xff000000);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ta.recycle();
    }

    /**
     * Stores the flag and returns this so calls can be chained.
     */
    public CustomMaterialHeader setScrollableWhenRefreshing(boolean scrollable) {
        mScrollableWhenRefreshing = scrollable;
        return this;
    }
}
