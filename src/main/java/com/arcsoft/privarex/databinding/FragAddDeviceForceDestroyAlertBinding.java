/*
 * Binds the frag_add_device_force_destroy_alert layout to an object holding its root plus btnNext,
 * currentState and switchTurnOnOff. The inflate overloads build the tree and pass its root to
 * bind. bind looks up the three ids in field order and constructs the binding only when all are
 * found; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceForceDestroyAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final TextView currentState;

  @NonNull
  public final TextView switchTurnOnOff;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null.
   */
  private FragAddDeviceForceDestroyAlertBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnNext, @NonNull TextView currentState,
      @NonNull TextView switchTurnOnOff) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.currentState = currentState;
    this.switchTurnOnOff = switchTurnOnOff;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceForceDestroyAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, leaving the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceForceDestroyAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves only layout attributes; the root is added below on request, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.frag_add_device_force_destroy_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceForceDestroyAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order decides what is reported: with btnNext present but current_state and
    // switch_turn_on_off missing, id holds R.id.current_state at the break, so that name is
    // reported.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.current_state;
      TextView currentState = ViewBindings.findChildViewById(rootView, id);
      if (currentState == null) {
        break missingId;
      }

      id = R.id.switch_turn_on_off;
      TextView switchTurnOnOff = ViewBindings.findChildViewById(rootView, id);
      if (switchTurnOnOff == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragAddDeviceForceDestroyAlertBinding((LinearLayoutCompat) rootView, btnNext,
          currentState, switchTurnOnOff);
    }
    // Converts the failed id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
