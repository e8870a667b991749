/*
 * Draws a battery: an outline with a half-disc nub on its right, a fill bar whose length is a
 * percentage of the inner width, an optional charging icon, and optional text to the right. The
 * constructor reads styled attributes, with initBorder and initText setting the border and text
 * values, and then builds the paints. showProgress and setProgress show a fixed level and stop any
 * animation. startCharging posts a Runnable on the view's Handler that raises progress by 5 every
 * 800 ms between its bounds. setText measures the text so onMeasure can widen the view, and onDraw
 * paints the fill and text before the outline.
 */
package com.arcsoft.batteryview;

import android.content.Context;
import com.arcsoft.closeli.R;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {
    private boolean charging;
    private int chargeNormalColor;
    private int chargingColor;
    private Bitmap chargingBitmap;
    private Paint chargePaint;
    private Paint borderPaint;
    private float chargeWidth;
    private float chargeHeight;
    private int borderWidth;
    private int borderRadius;
    private float chargeInnerRadius;
    private float innerEdge;
    private int chargingIconRes;

    private int progress = 50;
    private Handler handler = new Handler();
    private Runnable chargingRunnable;
    private RectF rect = new RectF();

    private Paint textPaint;
    private String text;
    private float textWidth;
    private float textMargin;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These defaults are in dp for chargeWidth, chargeHeight and textMargin, which are
        // converted through dipToPx when used as attribute fallbacks; initBorder overwrites
        // borderWidth and borderRadius, and innerEdge keeps 2 as a pixel value unless the
        // attribute is set.
        borderWidth = 2;
        borderRadius = 2;
        chargeWidth = 25;
        chargeHeight = 12;
        textMargin = 3;
        innerEdge = 2;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        chargeWidth = ta.getDimension(R.styleable.BatteryView_chargeWidth, dipToPx(context, chargeWidth));
        chargeHeight = ta.getDimension(R.styleable.BatteryView_chargeHeight, dipToPx(context, chargeHeight));
        int mBorderColor = ta.getColor(R.styleable.BatteryView_borderColor, Color.BLACK);
        this.chargeNormalColor = ta.getColor(R.styleable.BatteryView_chargeNormal, Color.BLACK);
        this.chargingColor = ta.getColor(R.styleable.BatteryView_chargingColor, Color.BLACK);
        this.chargingIconRes = ta.getResourceId(R.styleable.BatteryView_chargingIcon, 0);
        this.initBorder(context, ta);
        // -1 marks a missing attribute, so any set value, 0 included, replaces the default.
        float innerEdge = ta.getDimension(R.styleable.BatteryView_innerEdge, -1);
        if (innerEdge > -1) {
            this.innerEdge = innerEdge;
        }

        this.initText(context, ta);
        ta.recycle();
        // The nub radius is one sixth of the body height; for example, a height of 36 px gives a
        // radius of 6.
        chargeInnerRadius = chargeHeight / 6f;

        chargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chargePaint.setStyle(Paint.Style.FILL);
        chargePaint.setAntiAlias(true);
        chargePaint.setStrokeWidth(1);
        chargePaint.setColor(chargeNormalColor);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(mBorderColor);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 25 dp at density
        // 2.0 gives 50.5, which becomes 50.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void drawBattery(Canvas canvas) {
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so insetting by half the width keeps the outline inside
        // the view; a width of 4 gives an inset of 2.
        float inset = borderWidth / 2f;
        rect.left = inset;
        rect.top = inset;
        rect.right = chargeWidth - inset;
        rect.bottom = chargeHeight - inset;
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        borderPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        // The clip keeps only the right half of a circle centred at chargeWidth + innerEdge, which
        // draws the half-disc nub; save and restore limit the clip to this step.
        canvas.clipRect(chargeWidth + innerEdge, 0, chargeWidth + innerEdge + chargeInnerRadius, chargeHeight);
        canvas.drawCircle(chargeWidth + innerEdge, chargeHeight / 2.0f, chargeInnerRadius, borderPaint);
        canvas.restore();

        if (charging && chargingBitmap != null) {
            // The icon is centred in the outline, and it exists only once startCharging has
            // decoded it.
            canvas.drawBitmap(chargingBitmap, rect.centerX() - chargingBitmap.getWidth() / 2, rect.centerY() - chargingBitmap.getHeight() / 2, borderPaint);
        }
    }

    private void drawProgressAndText(Canvas canvas) {
        if (progress != 0) {
            // The bar spans the width left after both borders and both inner gaps, scaled by
            // progress; for example, width 50, border 4, gap 2 and progress 50 give (50 - 8 - 4) *
            // 0.5 = 19.
            float sweepWidth = (chargeWidth - this.borderWidth * 2 - innerEdge * 2) * progress / 100.0f;
            RectF chargeRect = new RectF(borderWidth + innerEdge, borderWidth + innerEdge, borderWidth + innerEdge + sweepWidth, chargeHeight - borderWidth - innerEdge);
            // The bar's corner radius shrinks by half the inset so it stays close to the outline's
            // curve; radius 4, gap 2 and border 4 give 4 - 3 = 1.
            float chargeRadius = borderRadius - (innerEdge + borderWidth) / 2f;
            canvas.drawRoundRect(chargeRect, chargeRadius, chargeRadius, chargePaint);
        }

        if (!TextUtils.isEmpty(text)) {
            // The text sits in a strip textWidth wide at the right edge, and CENTER alignment from
            // initText centres it horizontally.
            RectF textShowRectF = new RectF(getMeasuredWidth() - textWidth, 0, getMeasuredWidth(), chargeHeight);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // This offset moves the baseline so that the text's full height is centred vertically
            // on the strip.
            float bottomOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float textBaseY = textShowRectF.centerY() + bottomOffset;

            canvas.drawText(text, textShowRectF.centerX(), textBaseY, textPaint);
        }
    }

    private void initBorder(Context context, TypedArray ta) {
        // The border width defaults to 2 dp, and only a positive attribute replaces it; the radius
        // then defaults to that final width.
        borderWidth = dipToPx(context, 2f);
        float borderWidth = ta.getDimension(R.styleable.BatteryView_borderWidth, -1);
        if (borderWidth > 0) {
            this.borderWidth = (int) borderWidth;
        }
        this.borderRadius = this.borderWidth;
        float borderRadius = ta.getDimension(R.styleable.BatteryView_borderRadius, -1);
        if (borderRadius > 0) {
            this.borderRadius = (int) borderRadius;
        }
    }

    private void initText(Context context, TypedArray ta) {
        int textPercentColor = ta.getColor(R.styleable.BatteryView_textPercentColor, Color.BLACK);
        float textPercentSize = ta.getDimension(R.styleable.BatteryView_textPercentSize, dipToPx(context, 10f));
        textMargin = ta.getDimension(R.styleable.BatteryView_textMargin, dipToPx(context, textMargin));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textPercentSize);
        textPaint.setColor(textPercentColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showProgress(int progress, int color) {
        // Removing every pending callback stops the charging loop, so the fixed level is not
        // overwritten.
        handler.removeCallbacksAndMessages(null);
        charging = false;
        chargePaint.setColor(color);
        this.progress = progress;
        invalidate();
    }

    public void startCharging(final int start, final int end) {
        charging = true;
        // The icon is decoded once and then kept for later charging cycles.
        if (chargingBitmap == null && chargingIconRes != 0) {
            chargingBitmap = BitmapFactory.decodeResource(getResources(), chargingIconRes);
        }
        handler.removeCallbacksAndMessages(null);
        chargePaint.setColor(chargingColor);

        chargingRunnable = new Runnable() {
            @Override
            public void run() {
                // Each step wraps back to start once end is reached, adds 5 and clamps at end;
                // with start 20 and end 40 the values run 25, 30, 35, 40, 25.
                if (progress >= end) {
                    progress = start;
                }

                progress += 5;
                if (progress > end) {
                    progress = end;
                }
                invalidate();
                handler.postDelayed(this, 800);
            }
        };
        // The first step runs 800 ms after the call.
        handler.postDelayed(chargingRunnable, 800);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes the loop that detaching cancelled; removing the runnable first
        // prevents it from being posted twice.
        if (charging && chargingRunnable != null) {
            handler.removeCallbacks(chargingRunnable);
            handler.postDelayed(chargingRunnable, 800);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the handler keeps the runnable from invalidating a view that is no longer
        // attached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressAndText(canvas);
        drawBattery(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: the width is body + gap + nub radius, plus text and
        // margin when text is present, and the height is the body height; for example, 50 + 2 + 6
        // gives 58.
        float width = chargeWidth + innerEdge;
        width += chargeInnerRadius;
        width += 0 != textWidth ? textWidth + textMargin : 0;
        setMeasuredDimension((int) width, (int) chargeHeight);
    }

    public void setChargeColor(int color) {
        // The view is not invalidated here, so the new colour appears on the next draw.
        chargePaint.setColor(color);
    }

    public void setProgress(int progress) {
        // A plain progress update always uses the normal colour from the attributes.
        this.showProgress(progress, chargeNormalColor);
    }

    public void setText(String text) {
        this.text = text;
        // Null or empty text gives a width of 0, so onMeasure leaves out both the text and its
        // margin.
        if (!TextUtils.isEmpty(this.text)) {
            this.textWidth = textPaint.measureText(this.text);
        } else {
            this.textWidth = 0;
        }
        requestLayout();
    }


}
