/*
 * Holds typed references to the fourteen views that footer_time_album needs, under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which looks up each id with
 * View.findViewById in a fixed order and throws on the first one absent, so a constructed binding
 * never has a null field. The three numbered image views and three numbered date texts form
 * matching slots by their suffix, and the count is fixed at three by the fields themselves.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class FooterTimeAlbumBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvDeviceName;

  @NonNull
  public final android.widget.ImageView ivSwitchDevice;

  @NonNull
  public final android.widget.ImageView ivCloudService;

  @NonNull
  public final android.widget.TextView tvMore;

  @NonNull
  public final android.widget.ImageView ivMore;

  @NonNull
  public final android.widget.LinearLayout flowTimeAlbumImages;

  /**
   * Slot 1 pairs ivTimeAlbum1 with tvTimeAlbumDate1, and so on up to 3; a fourth slot would take a
   * new id in the layout plus a field, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivTimeAlbum1;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivTimeAlbum2;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivTimeAlbum3;

  @NonNull
  public final android.widget.TextView tvTimeAlbumDate1;

  @NonNull
  public final android.widget.TextView tvTimeAlbumDate2;

  @NonNull
  public final android.widget.TextView tvTimeAlbumDate3;

  /**
   * cvNoEventTip is typed FrameLayout; if the layout uses an unrelated class under
   * cv_no_event_tip, the assignment in bind fails with ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final android.widget.FrameLayout cvNoEventTip;

  @NonNull
  public final android.widget.TextView tvNoCloudServiceTip;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FooterTimeAlbumBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvDeviceName, @NonNull android.widget.ImageView ivSwitchDevice, @NonNull android.widget.ImageView ivCloudService, @NonNull android.widget.TextView tvMore, @NonNull android.widget.ImageView ivMore, @NonNull android.widget.LinearLayout flowTimeAlbumImages, @NonNull com.google.android.material.imageview.ShapeableImageView ivTimeAlbum1, @NonNull com.google.android.material.imageview.ShapeableImageView ivTimeAlbum2, @NonNull com.google.android.material.imageview.ShapeableImageView ivTimeAlbum3, @NonNull android.widget.TextView tvTimeAlbumDate1, @NonNull android.widget.TextView tvTimeAlbumDate2, @NonNull android.widget.TextView tvTimeAlbumDate3, @NonNull android.widget.FrameLayout cvNoEventTip, @NonNull android.widget.TextView tvNoCloudServiceTip) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.ivSwitchDevice = ivSwitchDevice;
    this.ivCloudService = ivCloudService;
    this.tvMore = tvMore;
    this.ivMore = ivMore;
    this.flowTimeAlbumImages = flowTimeAlbumImages;
    this.ivTimeAlbum1 = ivTimeAlbum1;
    this.ivTimeAlbum2 = ivTimeAlbum2;
    this.ivTimeAlbum3 = ivTimeAlbum3;
    this.tvTimeAlbumDate1 = tvTimeAlbumDate1;
    this.tvTimeAlbumDate2 = tvTimeAlbumDate2;
    this.tvTimeAlbumDate3 = tvTimeAlbumDate3;
    this.cvNoEventTip = cvNoEventTip;
    this.tvNoCloudServiceTip = tvNoCloudServiceTip;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterTimeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout_* attributes are not applied at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterTimeAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than the parent,
    // which is the view bind must receive; attaching, when asked, is the separate addView below.
    View root = inflater.inflate(R.layout.footer_time_album, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterTimeAlbumBinding bind(@NonNull View rootView) {
    // View.findViewById searches the root and every descendant; the result is cast to TextView at
    // this assignment.
    android.widget.TextView tvDeviceName = rootView.findViewById(R.id.tv_device_name);
    if (tvDeviceName == null) {
      // getResourceName gives the package:type/name form of the id, so a missing tv_device_name
      // yields a message ending in id/tv_device_name rather than a raw integer.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_device_name));
    }
    android.widget.ImageView ivSwitchDevice = rootView.findViewById(R.id.iv_switch_device);
    if (ivSwitchDevice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_switch_device));
    }
    android.widget.ImageView ivCloudService = rootView.findViewById(R.id.iv_cloud_service);
    if (ivCloudService == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_cloud_service));
    }
    android.widget.TextView tvMore = rootView.findViewById(R.id.tv_more);
    if (tvMore == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_more));
    }
    android.widget.ImageView ivMore = rootView.findViewById(R.id.iv_more);
    if (ivMore == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_more));
    }
    android.widget.LinearLayout flowTimeAlbumImages = rootView.findViewById(R.id.flow_time_album_images);
    if (flowTimeAlbumImages == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.flow_time_album_images));
    }
    // Each lookup runs only if all earlier ones succeeded, so when several views are missing the
    // message names the first in this order.
    com.google.android.material.imageview.ShapeableImageView ivTimeAlbum1 = rootView.findViewById(R.id.iv_time_album1);
    if (ivTimeAlbum1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_time_album1));
    }
    com.google.android.material.imageview.ShapeableImageView ivTimeAlbum2 = rootView.findViewById(R.id.iv_time_album2);
    if (ivTimeAlbum2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_time_album2));
    }
    com.google.android.material.imageview.ShapeableImageView ivTimeAlbum3 = rootView.findViewById(R.id.iv_time_album3);
    if (ivTimeAlbum3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_time_album3));
    }
    android.widget.TextView tvTimeAlbumDate1 = rootView.findViewById(R.id.tv_time_album_date1);
    if (tvTimeAlbumDate1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_time_album_date1));
    }
    android.widget.TextView tvTimeAlbumDate2 = rootView.findViewById(R.id.tv_time_album_date2);
    if (tvTimeAlbumDate2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_time_album_date2));
    }
    android.widget.TextView tvTimeAlbumDate3 = rootView.findViewById(R.id.tv_time_album_date3);
    if (tvTimeAlbumDate3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_time_album_date3));
    }
    android.widget.FrameLayout cvNoEventTip = rootView.findViewById(R.id.cv_no_event_tip);
    if (cvNoEventTip == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cv_no_event_tip));
    }
    // tvNoCloudServiceTip is looked up last, so it is reported as missing only when every other
    // view was found.
    android.widget.TextView tvNoCloudServiceTip = rootView.findViewById(R.id.tv_no_cloud_service_tip);
    if (tvNoCloudServiceTip == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_no_cloud_service_tip));
    }
    // The root is cast to LinearLayout; a root of another class throws ClassCastException even
    // after all fourteen lookups succeed.
    return new FooterTimeAlbumBinding((android.widget.LinearLayout) rootView, tvDeviceName, ivSwitchDevice, ivCloudService, tvMore, ivMore, flowTimeAlbumImages, ivTimeAlbum1, ivTimeAlbum2, ivTimeAlbum3, tvTimeAlbumDate1, tvTimeAlbumDate2, tvTimeAlbumDate3, cvNoEventTip, tvNoCloudServiceTip);
  }
}
