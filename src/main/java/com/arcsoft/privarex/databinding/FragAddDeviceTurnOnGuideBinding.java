/*
 * Binds the frag_add_device_turn_on_guide layout to eleven typed view fields, including both the
 * device_type_normal and device_type_low_power containers, so a caller reaches either directly.
 * inflate builds the tree and defers to bind. bind walks the eleven ids in a fixed order through a
 * labeled block and either returns a fully populated binding or throws for the first id that is
 * absent. Nothing here sets visibility or text; the binding only carries references, and all state
 * lives in the views themselves.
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

public final class FragAddDeviceTurnOnGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceTypeIcon;

  @NonNull
  public final LinearLayout deviceTypeNormal;

  @NonNull
  public final LinearLayout deviceTypeLowPower;

  @NonNull
  public final TextView turnOnLowPowerDesc1;

  @NonNull
  public final TextView turnOnLowPowerDesc2;

  @NonNull
  public final TextView turnOnLowPowerDesc3;

  @NonNull
  public final TextView turnOnTitle3;

  @NonNull
  public final TextView turnOnNoVoiceTip;

  @NonNull
  public final LinearLayout checkBoxFrame;

  /**
   * checkBox and checkBoxFrame are separate fields: the LinearLayout with id check_box_frame and
   * the CheckBox with id check_box are resolved independently, and either one missing makes bind
   * throw.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button btnNext;

  private FragAddDeviceTurnOnGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceTypeIcon,
      @NonNull LinearLayout deviceTypeNormal,
      @NonNull LinearLayout deviceTypeLowPower,
      @NonNull TextView turnOnLowPowerDesc1,
      @NonNull TextView turnOnLowPowerDesc2,
      @NonNull TextView turnOnLowPowerDesc3,
      @NonNull TextView turnOnTitle3,
      @NonNull TextView turnOnNoVoiceTip,
      @NonNull LinearLayout checkBoxFrame,
      @NonNull CheckBox checkBox,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.deviceTypeIcon = deviceTypeIcon;
    this.deviceTypeNormal = deviceTypeNormal;
    this.deviceTypeLowPower = deviceTypeLowPower;
    this.turnOnLowPowerDesc1 = turnOnLowPowerDesc1;
    this.turnOnLowPowerDesc2 = turnOnLowPowerDesc2;
    this.turnOnLowPowerDesc3 = turnOnLowPowerDesc3;
    this.turnOnTitle3 = turnOnTitle3;
    this.turnOnNoVoiceTip = turnOnNoVoiceTip;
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
  public static FragAddDeviceTurnOnGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller adds
    // getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceTurnOnGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the result is this layout's root; when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_add_device_turn_on_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceTurnOnGuideBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies exactly the view that was
    // not found.
    int id;
    missingId: {
    // Order matters only for the error: if both device_type_icon and check_box are absent, the
    // message names device_type_icon because it is checked first.
    id = R.id.device_type_icon;
    ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
    if (deviceTypeIcon == null) {
      break missingId;
    }

    id = R.id.device_type_normal;
    LinearLayout deviceTypeNormal = ViewBindings.findChildViewById(rootView, id);
    if (deviceTypeNormal == null) {
      break missingId;
    }

    id = R.id.device_type_low_power;
    LinearLayout deviceTypeLowPower = ViewBindings.findChildViewById(rootView, id);
    if (deviceTypeLowPower == null) {
      break missingId;
    }

    id = R.id.turn_on_low_power_desc1;
    TextView turnOnLowPowerDesc1 = ViewBindings.findChildViewById(rootView, id);
    if (turnOnLowPowerDesc1 == null) {
      break missingId;
    }

    id = R.id.turn_on_low_power_desc2;
    TextView turnOnLowPowerDesc2 = ViewBindings.findChildViewById(rootView, id);
    if (turnOnLowPowerDesc2 == null) {
      break missingId;
    }

    id = R.id.turn_on_low_power_desc3;
    TextView turnOnLowPowerDesc3 = ViewBindings.findChildViewById(rootView, id);
    if (turnOnLowPowerDesc3 == null) {
      break missingId;
    }

    id = R.id.turn_on_title3;
    TextView turnOnTitle3 = ViewBindings.findChildViewById(rootView, id);
    if (turnOnTitle3 == null) {
      break missingId;
    }

    id = R.id.turn_on_no_voice_tip;
    TextView turnOnNoVoiceTip = ViewBindings.findChildViewById(rootView, id);
    if (turnOnNoVoiceTip == null) {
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

      // All eleven references are non-null at this point; casting rootView to LinearLayout throws
      // ClassCastException for any other root type.
      return new FragAddDeviceTurnOnGuideBinding((LinearLayout) rootView, deviceTypeIcon, deviceTypeNormal, deviceTypeLowPower, turnOnLowPowerDesc1, turnOnLowPowerDesc2, turnOnLowPowerDesc3, turnOnTitle3, turnOnNoVoiceTip, checkBoxFrame, checkBox, btnNext);
    }
    // getResourceName converts the int id to its package:type/entry form, which tells more in the
    // exception than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
