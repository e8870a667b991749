/*
 * A scanning page subclasses this, as ScanShareCodeActivity does in getViewBinder, to hand its own
 * layout to the scanner code. The six abstract getters must return views the page has; the rest
 * default to null and are overridden only where the layout holds that view, such as the not-found
 * hint and album button.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView;

/** The views of a scanning page; the ones a page does not have stay null. */
public abstract class CaptureViewBinder {
    public abstract View getRootView();

    public abstract View getHeadLayout();

    public abstract ImageView getLeftAction();

    public abstract TextView getTitleView();

    public abstract SurfaceView getPreviewView();

    public abstract ViewfinderView getViewfinderView();

    public View getNotFindCodeView() {
        return null;
    }

    public ImageView getFlashLight() {
        return null;
    }

    public View getPhotoAlbum() {
        return null;
    }

    public View getBlueToothView() {
        return null;
    }

    public Guideline getGuidelineTop() {
        return null;
    }

    public Guideline getGuidelineBottom() {
        return null;
    }
}
