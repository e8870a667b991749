/*
 * Draws an overlay over the camera preview around the frame rectangle from the CameraManager, or
 * the screen-derived one while the camera is closed; nothing is drawn before setCameraManager. The
 * hint, picture and camera setters redraw at once, while the colour setters take effect at the
 * next draw, such as the one drawViewfinder asks for.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.arcsoft.closeli.adddevice.QRCodeScanner.camera.CameraManager;

/** Darkens the preview around the scan frame and draws the frame, its corners, the hint above it and an optional picture. */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * A string resource id; 0 means no hint.
     */
    private int topText;
    private int borderColor = Color.WHITE;
    private int cornerColor = Color.WHITE;
    private boolean needDrawStatusText = true;
    private Bitmap topImage;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public int getTopText() {
        return topText;
    }

    public void setTopText(int topText) {
        this.topText = topText;
        invalidate();
    }

    public void setViewfinderBorderColor(int colorRes) {
        // Takes a colour resource id and resolves it to a colour here.
        borderColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setViewfinderCornerColor(int colorRes) {
        cornerColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setNeedDrawStatusText(boolean need) {
        needDrawStatusText = need;
    }

    /** A picture above the frame; -1 for none. */
    public void setTopImage(int drawableRes) {
        // Decoded once here and kept, so onDraw does no loading.
        topImage = drawableRes == -1 ? null : BitmapFactory.decodeResource(getResources(), drawableRes);
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            frame = cameraManager.getFramingRectWithoutCamera();
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Black with alpha 0x60, about 38% opaque, dims the preview outside the frame.
        paint.setColor(0x60000000);
        // Four bands: above the frame, left of it, right of it and below; the +1 on right and
        // bottom leaves the frame's own right and bottom edge lines undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(borderColor);
        // A 2 px stroke along the frame's edges in the border colour, which the share-code page
        // sets transparent.
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        // Each corner is an L of two bars, a tenth of the frame's width long and 8 px thick; e.g.
        // a 1080 px wide screen gives a 675 px frame and 67 px bars.
        int corner = frame.width() / 10;
        int thick = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (topText != 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centred on the view; the baseline sits one text height, 14 sp with the font scale,
            // above the frame.
            canvas.drawText(getResources().getString(topText), width / 2f, frame.top - paint.getTextSize(), paint);
        }
        if (topImage != null) {
            // Two text heights above the frame; e.g. frame top 800, text 42 px and picture 100 px
            // give 616. The paint keeps the text size of the last hint drawn, and a negative top
            // is clamped to 0.
            float top = frame.top - 2 * paint.getTextSize() - topImage.getHeight();
            canvas.drawBitmap(topImage, (width - topImage.getWidth()) / 2f, Math.max(0, top), null);
        }
    }
}
