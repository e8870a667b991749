/*
 * Binds frag_add_device_progress to an ImageView, a RoundProgressBar, a TextView and a
 * LinearLayout under a LinearLayout root. bind looks up the four ids in that order inside a
 * labeled block and throws with the resource name of the first one absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.widget.RoundProgressBar;
import com.arcsoft.privarex.R;

public final class FragAddDeviceProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceTypeIcon;

  /**
   * RoundProgressBar is a custom view from outside this package; bind's cast accepts only that
   * class or a subclass under round_progress.
   */
  @NonNull
  public final RoundProgressBar roundProgress;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final LinearLayout tipsStep;

  private FragAddDeviceProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceTypeIcon,
      @NonNull RoundProgressBar roundProgress,
      @NonNull TextView tvProgress,
      @NonNull LinearLayout tipsStep) {
    this.rootView = rootView;
    this.deviceTypeIcon = deviceTypeIcon;
    this.roundProgress = roundProgress;
    this.tvProgress = tvProgress;
    this.tipsStep = tipsStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated root; a requested attach happens via
    // addView with a parent that must be non-null.
    View root = inflater.inflate(R.layout.frag_add_device_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceProgressBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below names exactly the id that failed.
    int id;
    missingId: {
    id = R.id.device_type_icon;
    ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
    if (deviceTypeIcon == null) {
      break missingId;
    }

    id = R.id.round_progress;
    RoundProgressBar roundProgress = ViewBindings.findChildViewById(rootView, id);
    if (roundProgress == null) {
      break missingId;
    }

    id = R.id.tv_progress;
    TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
    if (tvProgress == null) {
      break missingId;
    }

    id = R.id.tips_step;
    LinearLayout tipsStep = ViewBindings.findChildViewById(rootView, id);
    if (tipsStep == null) {
      break missingId;
    }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or this cast
      // throws.
      return new FragAddDeviceProgressBinding((LinearLayout) rootView, deviceTypeIcon, roundProgress, tvProgress, tipsStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: tv_progress absent after the first two succeed leaves id at R.id.tv_progress, so
    // the message ends in id/tv_progress.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
