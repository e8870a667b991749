/*
 * Binds the frag_add_device_common_list_new layout to one object whose final fields hold its
 * fourteen child views, so callers reach each view through a field instead of a lookup. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child id in
 * a fixed order and passes the results to the private constructor. An instance exists only after
 * every lookup has succeeded, so no field is ever null; a missing view ends bind with a
 * NullPointerException naming its id.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceCommonListNewBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot; it is the very object
   * handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddDevice;

  @NonNull
  public final Button btnEnableBluetooth;

  @NonNull
  public final ImageView ivConnectionImage;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final LinearLayout llBluetoothScanOnlyOne;

  @NonNull
  public final LinearLayout llBluetoothTip;

  @NonNull
  public final RecyclerView recyclerViewBlueScanList;

  @NonNull
  public final RecyclerView recyclerViewOtherConnections;

  @NonNull
  public final RelativeLayout rlBleOperateArea;

  @NonNull
  public final TextView tvBluetoothOperateHelp;

  @NonNull
  public final TextView tvBluetoothOperateTip;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvOtherConnections;

  @NonNull
  public final TextView tvRecommendTip;

  /**
   * Private, so bind is the only way to build an instance; it just stores the references it
   * receives, in the order bind found them.
   */
  private FragAddDeviceCommonListNewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddDevice, @NonNull Button btnEnableBluetooth,
      @NonNull ImageView ivConnectionImage, @NonNull ImageView ivDeviceIcon,
      @NonNull LinearLayout llBluetoothScanOnlyOne, @NonNull LinearLayout llBluetoothTip,
      @NonNull RecyclerView recyclerViewBlueScanList,
      @NonNull RecyclerView recyclerViewOtherConnections,
      @NonNull RelativeLayout rlBleOperateArea, @NonNull TextView tvBluetoothOperateHelp,
      @NonNull TextView tvBluetoothOperateTip, @NonNull TextView tvDeviceId,
      @NonNull TextView tvOtherConnections, @NonNull TextView tvRecommendTip) {
    this.rootView = rootView;
    this.btnAddDevice = btnAddDevice;
    this.btnEnableBluetooth = btnEnableBluetooth;
    this.ivConnectionImage = ivConnectionImage;
    this.ivDeviceIcon = ivDeviceIcon;
    this.llBluetoothScanOnlyOne = llBluetoothScanOnlyOne;
    this.llBluetoothTip = llBluetoothTip;
    this.recyclerViewBlueScanList = recyclerViewBlueScanList;
    this.recyclerViewOtherConnections = recyclerViewOtherConnections;
    this.rlBleOperateArea = rlBleOperateArea;
    this.tvBluetoothOperateHelp = tvBluetoothOperateHelp;
    this.tvBluetoothOperateTip = tvBluetoothOperateTip;
    this.tvDeviceId = tvDeviceId;
    this.tvOtherConnections = tvOtherConnections;
    this.tvRecommendTip = tvRecommendTip;
  }

  /**
   * Returns the same root object bind received, so whatever the caller attaches or changes is the
   * live layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and its root layout params are not
   * resolved against any container; the caller must add it somewhere itself.
   */
  @NonNull
  public static FragAddDeviceCommonListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceCommonListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes can be resolved against it;
    // attaching is done separately below, and passing false here keeps the view from being added
    // twice.
    View root = inflater.inflate(R.layout.frag_add_device_common_list_new, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so they share the same lookups and the same failure
    // behavior.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it is this layout; rootView itself must be
   * a LinearLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static FragAddDeviceCommonListNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping construction and falling through
    // to the throw, with id still holding the id that failed.
    missingId: {
      id = R.id.btn_add_device;
      // findChildViewById searches beneath rootView and returns null when the id is absent, and
      // that null is the only failure checked here.
      Button btnAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDevice == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first missing view is reported: with
      // btn_add_device present and btn_enable_bluetooth absent, id equals
      // R.id.btn_enable_bluetooth at the break and the message names that resource.
      id = R.id.btn_enable_bluetooth;
      Button btnEnableBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_connection_image;
      ImageView ivConnectionImage = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectionImage == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ll_bluetooth_scan_only_one;
      LinearLayout llBluetoothScanOnlyOne = ViewBindings.findChildViewById(rootView, id);
      if (llBluetoothScanOnlyOne == null) {
        break missingId;
      }

      id = R.id.ll_bluetooth_tip;
      LinearLayout llBluetoothTip = ViewBindings.findChildViewById(rootView, id);
      if (llBluetoothTip == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlueScanList;
      RecyclerView recyclerViewBlueScanList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlueScanList == null) {
        break missingId;
      }

      id = R.id.recyclerViewOtherConnections;
      RecyclerView recyclerViewOtherConnections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOtherConnections == null) {
        break missingId;
      }

      id = R.id.rl_ble_operate_area;
      RelativeLayout rlBleOperateArea = ViewBindings.findChildViewById(rootView, id);
      if (rlBleOperateArea == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_operate_help;
      TextView tvBluetoothOperateHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothOperateHelp == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_operate_tip;
      TextView tvBluetoothOperateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothOperateTip == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_other_connections;
      TextView tvOtherConnections = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherConnections == null) {
        break missingId;
      }

      id = R.id.tv_recommend_tip;
      TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTip == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, which is what lets every field
      // be declared @NonNull.
      return new FragAddDeviceCommonListNewBinding((LinearLayout) rootView, btnAddDevice,
          btnEnableBluetooth, ivConnectionImage, ivDeviceIcon, llBluetoothScanOnlyOne,
          llBluetoothTip, recyclerViewBlueScanList, recyclerViewOtherConnections, rlBleOperateArea,
          tvBluetoothOperateHelp, tvBluetoothOperateTip, tvDeviceId, tvOtherConnections,
          tvRecommendTip);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind need no throws clause, and the failure
    // surfaces at the caller that inflated or bound the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
