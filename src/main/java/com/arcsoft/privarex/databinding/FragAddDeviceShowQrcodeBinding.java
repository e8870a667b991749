/*
 * Gives typed access to nine child views of the frag_add_device_show_qrcode layout, whose root is
 * a ConstraintLayout, so callers use fields instead of repeated lookups. Both inflate overloads
 * build the tree and hand its root to bind. bind resolves each required id in a fixed order before
 * it constructs the object. The constructor is private, so a binding exists only when bind has
 * found all nine views; otherwise bind throws on the first one it cannot find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.widget.DisableScrollViewPager;
import com.arcsoft.privarex.R;

public final class FragAddDeviceShowQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView btnTip;

  @NonNull
  public final TextView qrcodeDistance;

  @NonNull
  public final DisableScrollViewPager qrcodeViewpager;

  @NonNull
  public final TextView qrcodeWarningTip;

  @NonNull
  public final ImageView scanDeviceType;

  @NonNull
  public final TextView soundNetWork;

  @NonNull
  public final ConstraintLayout viewPagerLayout;

  @NonNull
  public final TextView viewQrcodeError;

  private FragAddDeviceShowQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext,
      @NonNull TextView btnTip,
      @NonNull TextView qrcodeDistance,
      @NonNull DisableScrollViewPager qrcodeViewpager,
      @NonNull TextView qrcodeWarningTip,
      @NonNull ImageView scanDeviceType,
      @NonNull TextView soundNetWork,
      @NonNull ConstraintLayout viewPagerLayout,
      @NonNull TextView viewQrcodeError) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnTip = btnTip;
    this.qrcodeDistance = qrcodeDistance;
    this.qrcodeViewpager = qrcodeViewpager;
    this.qrcodeWarningTip = qrcodeWarningTip;
    this.scanDeviceType = scanDeviceType;
    this.soundNetWork = soundNetWork;
    this.viewPagerLayout = viewPagerLayout;
    this.viewQrcodeError = viewQrcodeError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceShowQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached and without parent layout params,
    // so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceShowQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent; attaching happens separately below, and passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_add_device_show_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceShowQrcodeBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so when the labeled block is left early, id names
    // the first missing view.
    int id;
    missingId: {
    id = R.id.btn_next;
    // findChildViewById searches below rootView, not rootView itself, and returns null when
    // nothing matches.
    Button btnNext = ViewBindings.findChildViewById(rootView, id);
    if (btnNext == null) {
      break missingId;
    }

    id = R.id.btn_tip;
    TextView btnTip = ViewBindings.findChildViewById(rootView, id);
    if (btnTip == null) {
      break missingId;
    }

    id = R.id.qrcode_distance;
    TextView qrcodeDistance = ViewBindings.findChildViewById(rootView, id);
    if (qrcodeDistance == null) {
      break missingId;
    }

    id = R.id.qrcode_viewpager;
    DisableScrollViewPager qrcodeViewpager = ViewBindings.findChildViewById(rootView, id);
    if (qrcodeViewpager == null) {
      break missingId;
    }

    id = R.id.qrcode_warning_tip;
    TextView qrcodeWarningTip = ViewBindings.findChildViewById(rootView, id);
    if (qrcodeWarningTip == null) {
      break missingId;
    }

    id = R.id.scan_device_type;
    ImageView scanDeviceType = ViewBindings.findChildViewById(rootView, id);
    if (scanDeviceType == null) {
      break missingId;
    }

    id = R.id.sound_net_work;
    TextView soundNetWork = ViewBindings.findChildViewById(rootView, id);
    if (soundNetWork == null) {
      break missingId;
    }

    id = R.id.view_pager_layout;
    ConstraintLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
    if (viewPagerLayout == null) {
      break missingId;
    }

    id = R.id.view_qrcode_error;
    TextView viewQrcodeError = ViewBindings.findChildViewById(rootView, id);
    if (viewQrcodeError == null) {
      break missingId;
    }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragAddDeviceShowQrcodeBinding((ConstraintLayout) rootView, btnNext, btnTip, qrcodeDistance, qrcodeViewpager, qrcodeWarningTip, scanDeviceType, soundNetWork, viewPagerLayout, viewQrcodeError);
    }
    // Example: with btn_tip absent, id is R.id.btn_tip, and the message is the fixed prefix plus
    // its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
