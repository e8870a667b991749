/*
 * Gives typed access to the views of frag_add_device_aplink_wifi_list under a LinearLayout root:
 * three text views, a SwipeRefreshLayout, a RecyclerView and btnTip. Construction goes inflate,
 * then bind, which resolves six ids in a fixed order and stops at the first one absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/** Binds frag_add_device_aplink_wifi_list: the Wi-Fi networks the camera can join, pulled to refresh, and the other-network entry. */
public final class FragAddDeviceAplinkWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wifiSupportTip;

  @NonNull
  public final TextView wifiRequire;

  @NonNull
  public final TextView pullDown;

  /**
   * The SwipeRefreshLayout and RecyclerView are held as separate fields; bind does not check that
   * one contains the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * btnTip is a TextView field; any TextView subclass under btn_tip satisfies the cast.
   */
  @NonNull
  public final TextView btnTip;

  private FragAddDeviceAplinkWifiListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wifiSupportTip,
      @NonNull TextView wifiRequire,
      @NonNull TextView pullDown,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView mRecyclerView,
      @NonNull TextView btnTip) {
    this.rootView = rootView;
    this.wifiSupportTip = wifiSupportTip;
    this.wifiRequire = wifiRequire;
    this.pullDown = pullDown;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.mRecyclerView = mRecyclerView;
    this.btnTip = btnTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceAplinkWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceAplinkWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; with attachToParent true it must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.frag_add_device_aplink_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceAplinkWifiListBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block can name the id that was not found.
    int id;
    missingId: {
      id = R.id.wifi_support_tip;
      TextView wifiSupportTip = ViewBindings.findChildViewById(rootView, id);
      if (wifiSupportTip == null) {
        break missingId;
      }

      id = R.id.wifi_require;
      TextView wifiRequire = ViewBindings.findChildViewById(rootView, id);
      if (wifiRequire == null) {
        break missingId;
      }

      id = R.id.pull_down;
      TextView pullDown = ViewBindings.findChildViewById(rootView, id);
      if (pullDown == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // findChildViewById calls findViewById on each child of the root, so this view may sit at
      // any depth below the root, not only as a direct child.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_tip;
      TextView btnTip = ViewBindings.findChildViewById(rootView, id);
      if (btnTip == null) {
        break missingId;
      }

      // All six views were found; the root must itself be a LinearLayout or this cast throws
      // ClassCastException.
      return new FragAddDeviceAplinkWifiListBinding((LinearLayout) rootView, wifiSupportTip, wifiRequire, pullDown, swipeRefreshLayout, mRecyclerView, btnTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if swipe_refresh_layout is absent, id still equals R.id.swipe_refresh_layout and
    // the message ends in id/swipe_refresh_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
