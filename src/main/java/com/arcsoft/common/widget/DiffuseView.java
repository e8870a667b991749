/*
 * Draws a ring that grows outward from the view's centre and fades as it grows, with an optional
 * bitmap centred on top. Each onDraw moves the ring out by one pixel. While animating is true,
 * onDraw invalidates itself so that frames keep coming. stop() only clears that flag, so the frame
 * being drawn is the last one; start() sets the flag again and asks for a draw. Sizes and colours
 * come from XML attributes in the constructor or from the setters, and the setters do not trigger
 * a redraw.
 */
package com.arcsoft.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.arcsoft.privarex.R;

import java.util.ArrayList;
import java.util.List;

public class DiffuseView extends View {

    private int color = Color.parseColor("#80ffffff");
    private int coreColor = Color.parseColor("#ffffff");
    private float coreRadius = 132;
    private int diffuseWidth = 5;
    private Paint paint;
    private Integer maxWidth = 288;
    private boolean animating = true;
    private List<Integer> alphas = new ArrayList<Integer>();
    private List<Integer> offsets = new ArrayList<Integer>();

    private Bitmap coreImage;

    public DiffuseView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(final Context context, final AttributeSet attrs, final int style) {
        super(context, attrs, style);
        // Attributes are read by index into the DiffuseView styleable array, so each index must
        // match that array's attribute order; the field initialisers act as defaults.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, style, 0);
        color = typedArray.getColor(0, color);
        coreColor = typedArray.getColor(1, coreColor);
        coreRadius = typedArray.getFloat(2, coreRadius);
        diffuseWidth = typedArray.getInt(5, diffuseWidth);
        maxWidth = typedArray.getInt(3, maxWidth);
        typedArray.recycle();
        initPaint();
    }

    private Integer computeAlpha(final Integer offset) {
        // Alpha falls linearly with distance from the core: offset 0 gives 255, offset 10 gives
        // 215 and offset 56 gives 31.
        return 255 - offset * 4;
    }

    
    private void initPaint() {
        paint = new Paint();
        // Stroke style with a 4-pixel width makes each ring an outline rather than a filled disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        paint.setAntiAlias(true);

        paint.setStrokeWidth(4);

        alphas.add(255);
        offsets.add(0);
    }


    public void start() {
        animating = true;
        invalidate();
    }

    public void stop() {
        animating = false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (coreImage != null) {
            // With a bitmap, the ring starts 20 pixels beyond half the image height and overrides
            // any radius set earlier; a 200-pixel-tall image gives a radius of 120.
            coreRadius = coreImage.getHeight() / 2 + 20;
        }
        paint.setColor(color);
        for (int index = 0; index < alphas.size(); ++index) {
            Integer alpha = computeAlpha(offsets.get(index));
            paint.setAlpha(alpha);
            final Integer offset = offsets.get(index);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreRadius + offset, paint);
            if (alpha > 0 && offset < maxWidth) {
                alphas.set(index, alpha - 1);
                offsets.set(index, offset + 1);
            }
        }
        // A new ring starts once the newest one reaches maxWidth / diffuseWidth, using integer
        // division (288 / 5 = 57 with the defaults). The oldest ring is dropped straight away
        // below, so one ring is on screen at a time and it restarts at offset 0 every 57 frames.
        if (offsets.get(offsets.size() - 1) == maxWidth / diffuseWidth) {
            alphas.add(255);
            offsets.add(0);
        }
        if (offsets.size() >= 2) {
            offsets.remove(0);
            alphas.remove(0);
        }
        // The bitmap is drawn after the rings and at full opacity, so it covers their centre.
        if (coreImage != null) {
            paint.setAlpha(0xff);
            canvas.drawBitmap(coreImage, getWidth() / 2 - coreImage.getWidth() / 2, getHeight() / 2 - coreImage.getHeight() / 2, paint);
        }
        if (animating) {
            // Invalidating from inside onDraw schedules the next frame, which keeps the animation
            // running.
            invalidate();
        }
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public void setCoreColor(final int coreColor) {
        this.coreColor = coreColor;
    }

    public void setCoreImage(final Bitmap coreImage) {
        this.coreImage = coreImage;
    }

    public void setCoreRadius(final int coreRadius) {
        this.coreRadius = coreRadius;
    }

    public void setDiffuseWidth(final int diffuseWidth) {
        this.diffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
    }

}
