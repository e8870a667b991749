/*
 * Resolves the seven views of frag_add_device_wait_beep_guide into final fields once, at bind
 * time, so later code uses direct references. Either inflate overload produces the tree and passes
 * its root to bind. bind walks the ids in declaration order and stops at the first absent one,
 * throwing NullPointerException with that id's resource name. No binding is ever returned
 * partially filled.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/** Binds frag_add_device_wait_beep_guide: the camera, the wait-for-beep text with its reset link, the APN entry, the heard-it box and Next. */
public final class FragAddDeviceWaitBeepGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceTypeIcon;

  @NonNull
  public final TextView waitBeepTitle;

  @NonNull
  public final TextView howToReset;

  @NonNull
  public final TextView apnSetting;

  @NonNull
  public final LinearLayout checkBoxFrame;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button btnNext;

  private FragAddDeviceWaitBeepGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceTypeIcon,
      @NonNull TextView waitBeepTitle,
      @NonNull TextView howToReset,
      @NonNull TextView apnSetting,
      @NonNull LinearLayout checkBoxFrame,
      @NonNull CheckBox checkBox,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.deviceTypeIcon = deviceTypeIcon;
    this.waitBeepTitle = waitBeepTitle;
    this.howToReset = howToReset;
    this.apnSetting = apnSetting;
    this.checkBoxFrame = checkBoxFrame;
    this.checkBox = checkBox;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceWaitBeepGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceWaitBeepGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually keeps the returned View equal to the layout
    // root even when a parent is supplied; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.frag_add_device_wait_beep_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceWaitBeepGuideBinding bind(@NonNull View rootView) {
    // Shared across lookups: each step overwrites it before searching, so the code after the
    // labeled block reads the id of the view that broke out.
    int id;
    missingId: {
      id = R.id.device_type_icon;
      ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIcon == null) {
        break missingId;
      }

      id = R.id.wait_beep_title;
      TextView waitBeepTitle = ViewBindings.findChildViewById(rootView, id);
      if (waitBeepTitle == null) {
        break missingId;
      }

      // how_to_reset and apn_setting are plain TextView lookups; bind attaches no listeners, so
      // any click handling belongs to the caller.
      id = R.id.how_to_reset;
      TextView howToReset = ViewBindings.findChildViewById(rootView, id);
      if (howToReset == null) {
        break missingId;
      }

      id = R.id.apn_setting;
      TextView apnSetting = ViewBindings.findChildViewById(rootView, id);
      if (apnSetting == null) {
        break missingId;
      }

      id = R.id.check_box_frame;
      LinearLayout checkBoxFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFrame == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Only reached after all seven lookups succeed; a root that is not a LinearLayout causes
      // ClassCastException here.
      return new FragAddDeviceWaitBeepGuideBinding((LinearLayout) rootView, deviceTypeIcon, waitBeepTitle, howToReset, apnSetting, checkBoxFrame, checkBox, btnNext);
    }
    // Example: when wait_beep_title is absent, id still equals R.id.wait_beep_title, and the
    // exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
