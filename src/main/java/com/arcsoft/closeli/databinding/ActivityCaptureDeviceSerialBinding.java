/*
 * Holds typed references to the capture page's views so callers need not look them up by id.
 * Either inflate path creates the layout and hands its root to bind. bind looks up each required
 * view in a fixed order, wraps the header and three Bluetooth sections in their own bindings, and
 * builds the instance only when every lookup succeeds. The first id that can't be found ends
 * binding with a NullPointerException naming that id, so no partly filled binding is ever
 * returned.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class ActivityCaptureDeviceSerialBinding implements ViewBinding {
  /**
   * The layout root, cast to ConstraintLayout in bind; a root of any other type makes bind fail
   * with a ClassCastException, after all the child lookups have passed.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineBottom;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineTop;

  /**
   * Nested binding for the header view; its own bind also checks its children, so a header missing
   * center_title_tv or left_action_iv makes this binding fail too.
   */
  @NonNull
  public final CommonHeaderLayoutBinding header;

  @NonNull
  public final ImageView ivFlashLight;

  @NonNull
  public final TextView ivPhotoAlbum;

  @NonNull
  public final FrameLayout layBlueTooth;

  /**
   * These three are nested bindings built from found views rather than plain views.
   */
  @NonNull
  public final LayoutCaptureBluetoothEnableBinding layBlueToothEnable;

  @NonNull
  public final LayoutCaptureBluetoothResultBinding layBlueToothScanResult;

  @NonNull
  public final LayoutCaptureBluetoothScanningBinding layBlueToothScanning;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView tvCannotFindQrCodeHint;

  @NonNull
  public final com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView viewfinderView;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityCaptureDeviceSerialBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.Guideline guidelineBottom, @NonNull androidx.constraintlayout.widget.Guideline guidelineTop, @NonNull CommonHeaderLayoutBinding header, @NonNull ImageView ivFlashLight, @NonNull TextView ivPhotoAlbum, @NonNull FrameLayout layBlueTooth, @NonNull LayoutCaptureBluetoothEnableBinding layBlueToothEnable, @NonNull LayoutCaptureBluetoothResultBinding layBlueToothScanResult, @NonNull LayoutCaptureBluetoothScanningBinding layBlueToothScanning, @NonNull SurfaceView previewView, @NonNull TextView tvCannotFindQrCodeHint, @NonNull com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.ivFlashLight = ivFlashLight;
    this.ivPhotoAlbum = ivPhotoAlbum;
    this.layBlueTooth = layBlueTooth;
    this.layBlueToothEnable = layBlueToothEnable;
    this.layBlueToothScanResult = layBlueToothScanResult;
    this.layBlueToothScanning = layBlueToothScanning;
    this.previewView = previewView;
    this.tvCannotFindQrCodeHint = tvCannotFindQrCodeHint;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityCaptureDeviceSerialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so its LayoutParams are applied, and always with attach
   * false: with true, inflate would return the parent rather than the layout root, and bind would
   * search the wrong view. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityCaptureDeviceSerialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_capture_device_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureDeviceSerialBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Labelled block: any failed lookup breaks out to the throw below; only a full run reaches the
    // return.
    missingId: {
      id = R.id.guideline_bottom;
      androidx.constraintlayout.widget.Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      androidx.constraintlayout.widget.Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // The header and Bluetooth sections are first found as plain Views and then wrapped by their
      // own binding classes, whose bind may throw for their own children.
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      CommonHeaderLayoutBinding header = CommonHeaderLayoutBinding.bind(headerView);

      id = R.id.iv_flash_light;
      ImageView ivFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashLight == null) {
        break missingId;
      }

      id = R.id.iv_photo_album;
      TextView ivPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.lay_blue_tooth;
      FrameLayout layBlueTooth = ViewBindings.findChildViewById(rootView, id);
      if (layBlueTooth == null) {
        break missingId;
      }

      id = R.id.lay_blue_tooth_enable;
      View layBlueToothEnableView = ViewBindings.findChildViewById(rootView, id);
      if (layBlueToothEnableView == null) {
        break missingId;
      }
      LayoutCaptureBluetoothEnableBinding layBlueToothEnable = LayoutCaptureBluetoothEnableBinding.bind(layBlueToothEnableView);

      id = R.id.lay_blue_tooth_scan_result;
      View layBlueToothScanResultView = ViewBindings.findChildViewById(rootView, id);
      if (layBlueToothScanResultView == null) {
        break missingId;
      }
      LayoutCaptureBluetoothResultBinding layBlueToothScanResult = LayoutCaptureBluetoothResultBinding.bind(layBlueToothScanResultView);

      id = R.id.lay_blue_tooth_scanning;
      View layBlueToothScanningView = ViewBindings.findChildViewById(rootView, id);
      if (layBlueToothScanningView == null) {
        break missingId;
      }
      LayoutCaptureBluetoothScanningBinding layBlueToothScanning = LayoutCaptureBluetoothScanningBinding.bind(layBlueToothScanningView);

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
      com.arcsoft.closeli.adddevice.QRCodeScanner.view.ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new ActivityCaptureDeviceSerialBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, guidelineBottom, guidelineTop, header, ivFlashLight, ivPhotoAlbum, layBlueTooth, layBlueToothEnable, layBlueToothScanResult, layBlueToothScanning, previewView, tvCannotFindQrCodeHint, viewfinderView);
    }
    // Example: if lay_blue_tooth is absent, id still holds R.id.lay_blue_tooth, so the message
    // ends with its resource name in package:id/lay_blue_tooth form; the lookups after it are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
