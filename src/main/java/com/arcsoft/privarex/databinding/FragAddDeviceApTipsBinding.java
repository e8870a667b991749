/*
 * Binds frag_add_device_ap_tips to six typed child views under a LinearLayout root: an ImageView,
 * four TextViews and a Button. inflate creates the tree without attaching it, optionally adds it
 * to the parent, and hands it to bind. bind looks the ids up in declaration order inside a labeled
 * block and throws with the resource name of the first missing id.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class FragAddDeviceApTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceTypeIcon;

  @NonNull
  public final TextView tvApConnectStatus;

  @NonNull
  public final TextView tvApDesc;

  @NonNull
  public final TextView tvLocationPermission;

  /**
   * btnTip is declared TextView, not Button; since Button extends TextView, either class in the
   * layout passes the cast in bind.
   */
  @NonNull
  public final TextView btnTip;

  @NonNull
  public final Button btnNext;

  private FragAddDeviceApTipsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceTypeIcon,
      @NonNull TextView tvApConnectStatus,
      @NonNull TextView tvApDesc,
      @NonNull TextView tvLocationPermission,
      @NonNull TextView btnTip,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.deviceTypeIcon = deviceTypeIcon;
    this.tvApConnectStatus = tvApConnectStatus;
    this.tvApDesc = tvApDesc;
    this.tvLocationPermission = tvLocationPermission;
    this.btnTip = btnTip;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceApTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceApTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflated root, not the parent, comes back for bind;
    // addView below performs any attach.
    View root = inflater.inflate(R.layout.frag_add_device_ap_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceApTipsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was absent.
    int id;
    missingId: {
    id = R.id.device_type_icon;
    ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
    if (deviceTypeIcon == null) {
      break missingId;
    }

    id = R.id.tv_ap_connect_status;
    TextView tvApConnectStatus = ViewBindings.findChildViewById(rootView, id);
    if (tvApConnectStatus == null) {
      break missingId;
    }

    id = R.id.tv_ap_desc;
    TextView tvApDesc = ViewBindings.findChildViewById(rootView, id);
    if (tvApDesc == null) {
      break missingId;
    }

    id = R.id.tv_location_permission;
    TextView tvLocationPermission = ViewBindings.findChildViewById(rootView, id);
    if (tvLocationPermission == null) {
      break missingId;
    }

    // btn_tip is tried after the four views above and before btn_next, which fixes which id is
    // reported when more than one is missing.
    id = R.id.btn_tip;
    TextView btnTip = ViewBindings.findChildViewById(rootView, id);
    if (btnTip == null) {
      break missingId;
    }

    id = R.id.btn_next;
    Button btnNext = ViewBindings.findChildViewById(rootView, id);
    if (btnNext == null) {
      break missingId;
    }

      // Runs only if all six lookups found a view; casting the root to LinearLayout is the last
      // check.
      return new FragAddDeviceApTipsBinding((LinearLayout) rootView, deviceTypeIcon, tvApConnectStatus, tvApDesc, tvLocationPermission, btnTip, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
