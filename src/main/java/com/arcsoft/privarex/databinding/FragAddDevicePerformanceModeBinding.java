/*
 * Collects the seven child views of frag_add_device_performance_mode under a LinearLayout root as
 * typed fields: three LinearLayout rows, three CheckBoxes and a Button. bind looks them up row by
 * row, each row before its box, then the button, and throws naming the first id it cannot find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/** Binds frag_add_device_performance_mode: the three power modes, each with its box, and Next. */
public final class FragAddDevicePerformanceModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row and its CheckBox are held as separate fields; nothing in this binding links a row to
   * its box or keeps the three boxes mutually exclusive.
   */
  @NonNull
  public final LinearLayout performanceMode;

  @NonNull
  public final CheckBox performanceModeCheck;

  @NonNull
  public final LinearLayout standardPowerSavingMode;

  @NonNull
  public final CheckBox standardPowerSavingModeCheck;

  @NonNull
  public final LinearLayout superPowerSavingMode;

  @NonNull
  public final CheckBox superPowerSavingModeCheck;

  @NonNull
  public final Button btnNext;

  /**
   * Private; bind is the only way to build one, and it passes a found view for every parameter.
   */
  private FragAddDevicePerformanceModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout performanceMode,
      @NonNull CheckBox performanceModeCheck,
      @NonNull LinearLayout standardPowerSavingMode,
      @NonNull CheckBox standardPowerSavingModeCheck,
      @NonNull LinearLayout superPowerSavingMode,
      @NonNull CheckBox superPowerSavingModeCheck,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.performanceMode = performanceMode;
    this.performanceModeCheck = performanceModeCheck;
    this.standardPowerSavingMode = standardPowerSavingMode;
    this.standardPowerSavingModeCheck = standardPowerSavingModeCheck;
    this.superPowerSavingMode = superPowerSavingMode;
    this.superPowerSavingModeCheck = superPowerSavingModeCheck;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDevicePerformanceModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDevicePerformanceModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.frag_add_device_performance_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDevicePerformanceModeBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; on a break it names the missing view for the message
    // below.
    int id;
    missingId: {
      // Order is performance_mode, its check, the standard row, its check, the super row, its
      // check, then btn_next; the first gap in this order is what gets reported.
      id = R.id.performance_mode;
      LinearLayout performanceMode = ViewBindings.findChildViewById(rootView, id);
      if (performanceMode == null) {
        break missingId;
      }

      id = R.id.performance_mode_check;
      CheckBox performanceModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (performanceModeCheck == null) {
        break missingId;
      }

      id = R.id.standard_power_saving_mode;
      LinearLayout standardPowerSavingMode = ViewBindings.findChildViewById(rootView, id);
      if (standardPowerSavingMode == null) {
        break missingId;
      }

      // A row found but its box missing still fails the whole bind; no partial binding is
      // returned.
      id = R.id.standard_power_saving_mode_check;
      CheckBox standardPowerSavingModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (standardPowerSavingModeCheck == null) {
        break missingId;
      }

      id = R.id.super_power_saving_mode;
      LinearLayout superPowerSavingMode = ViewBindings.findChildViewById(rootView, id);
      if (superPowerSavingMode == null) {
        break missingId;
      }

      id = R.id.super_power_saving_mode_check;
      CheckBox superPowerSavingModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (superPowerSavingModeCheck == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // All seven views were found; the root cast to LinearLayout is the last point that can fail.
      return new FragAddDevicePerformanceModeBinding((LinearLayout) rootView, performanceMode, performanceModeCheck, standardPowerSavingMode, standardPowerSavingModeCheck, superPowerSavingMode, superPowerSavingModeCheck, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with super_power_saving_mode_check absent, id holds
    // R.id.super_power_saving_mode_check and the message ends in id/super_power_saving_mode_check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
