/*
 * Binds the activity_scan_share_code layout into one object holding a header, a SurfaceView
 * preview, a ViewfinderView, two TextViews and a FrameLayout. inflate creates the view tree from
 * the layout and hands its root to bind. bind resolves each child by id in a fixed order and
 * either returns a binding with every field set or throws, naming the first id it could not find.
 * The header is kept as a nested CommonHeaderLayoutBinding rather than as a raw view.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityScanShareCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTest;

  /**
   * Nested binding built in bind from the view whose id is header.
   */
  @NonNull
  public final CommonHeaderLayoutBinding header;

  @NonNull
  public final TextView ivPhotoAlbum;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tvCannotFindQrCodeHint;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScanShareCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTest, @NonNull CommonHeaderLayoutBinding header,
      @NonNull TextView ivPhotoAlbum, @NonNull SurfaceView previewView,
      @NonNull TextView tvCannotFindQrCodeHint, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.flTest = flTest;
    this.header = header;
    this.ivPhotoAlbum = ivPhotoAlbum;
    this.previewView = previewView;
    this.tvCannotFindQrCodeHint = tvCannotFindQrCodeHint;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanShareCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanShareCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind needs, instead of
    // the parent; a true attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_scan_share_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanShareCodeBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are absent the exception names the
    // earliest one: fl_test before header, header before iv_photo_album, and so on.
    missingId: {
      id = R.id.fl_test;
      FrameLayout flTest = ViewBindings.findChildViewById(rootView, id);
      if (flTest == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and then wrapped in its own binding, which is what the
      // header field holds.
      CommonHeaderLayoutBinding binding_header = CommonHeaderLayoutBinding.bind(header);

      id = R.id.iv_photo_album;
      TextView ivPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_cannot_find_qr_code_hint;
      TextView tvCannotFindQrCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotFindQrCodeHint == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new ActivityScanShareCodeBinding((ConstraintLayout) rootView, flTest, binding_header,
          ivPhotoAlbum, previewView, tvCannotFindQrCodeHint, viewfinderView);
    }
    // Reached only by a break; getResourceName turns the int id into its resource name for the
    // message, so the name of preview_view is reported if that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
