/*
 * Gives the pet feeder screen typed access to its header controls, warning flipper, today's
 * feeding totals, action buttons and loading frame. Either inflate overload builds the tree and
 * passes its root to bind. bind looks up each view in a fixed order and stops at the first one
 * that is missing. Every field is final and is set once in the private constructor.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.RecyclerViewFlipper;

/** Binds activity_pet_feeder: the pet feeder's header, today's servings, warnings, feed buttons and loading cover. */
public final class ActivityPetFeederBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as TextView although it is named like an image, as are ivSetting, ivRemoveDevice and
   * btnSeeMore. The matching view in the layout must be a TextView or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView ivSetting;

  @NonNull
  public final TextView ivRemoveDevice;

  @NonNull
  public final RecyclerViewFlipper rvfWarning;

  /**
   * Count, unit and weight are three separate text views, so callers update each one on its own.
   */
  @NonNull
  public final TextView tvTodayFeedCount;

  @NonNull
  public final TextView tvTodayFeedUnit;

  @NonNull
  public final TextView tvTodayFeedWeight;

  @NonNull
  public final TextView btnSeeMore;

  @NonNull
  public final Button btnManualFeed;

  @NonNull
  public final Button btnFeedPlan;

  @NonNull
  public final Button btnRecordVoice;

  @NonNull
  public final Button btnLookAtPets;

  @NonNull
  public final Button btnCloudCare;

  @NonNull
  public final TextView tvCloudCareCorner;

  @NonNull
  public final FrameLayout flLoadingProgress;

  private ActivityPetFeederBinding(@NonNull FrameLayout rootView, @NonNull TextView ivBack, @NonNull TextView tvDeviceName, @NonNull TextView ivSetting, @NonNull TextView ivRemoveDevice, @NonNull RecyclerViewFlipper rvfWarning, @NonNull TextView tvTodayFeedCount, @NonNull TextView tvTodayFeedUnit, @NonNull TextView tvTodayFeedWeight, @NonNull TextView btnSeeMore, @NonNull Button btnManualFeed, @NonNull Button btnFeedPlan, @NonNull Button btnRecordVoice, @NonNull Button btnLookAtPets, @NonNull Button btnCloudCare, @NonNull TextView tvCloudCareCorner, @NonNull FrameLayout flLoadingProgress) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvDeviceName = tvDeviceName;
    this.ivSetting = ivSetting;
    this.ivRemoveDevice = ivRemoveDevice;
    this.rvfWarning = rvfWarning;
    this.tvTodayFeedCount = tvTodayFeedCount;
    this.tvTodayFeedUnit = tvTodayFeedUnit;
    this.tvTodayFeedWeight = tvTodayFeedWeight;
    this.btnSeeMore = btnSeeMore;
    this.btnManualFeed = btnManualFeed;
    this.btnFeedPlan = btnFeedPlan;
    this.btnRecordVoice = btnRecordVoice;
    this.btnLookAtPets = btnLookAtPets;
    this.btnCloudCare = btnCloudCare;
    this.tvCloudCareCorner = tvCloudCareCorner;
    this.flLoadingProgress = flLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPetFeederBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which yields a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPetFeederBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is done separately below. Passing false keeps inflate returning the layout's own root rather
    // than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_pet_feeder, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPetFeederBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. For example, if the warning flipper is absent, id equals R.id.rvf_warning at
    // the break and the message names that resource.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches only the root's children and their descendants, never the root
      // itself. It returns null when the root is not a ViewGroup, so the very first check then
      // fails.
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_remove_device;
      TextView ivRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveDevice == null) {
        break missingId;
      }

      id = R.id.rvf_warning;
      RecyclerViewFlipper rvfWarning = ViewBindings.findChildViewById(rootView, id);
      if (rvfWarning == null) {
        break missingId;
      }

      id = R.id.tv_today_feed_count;
      TextView tvTodayFeedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayFeedCount == null) {
        break missingId;
      }

      id = R.id.tv_today_feed_unit;
      TextView tvTodayFeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayFeedUnit == null) {
        break missingId;
      }

      id = R.id.tv_today_feed_weight;
      TextView tvTodayFeedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayFeedWeight == null) {
        break missingId;
      }

      id = R.id.btn_see_more;
      TextView btnSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeMore == null) {
        break missingId;
      }

      id = R.id.btn_manual_feed;
      Button btnManualFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnManualFeed == null) {
        break missingId;
      }

      id = R.id.btn_feed_plan;
      Button btnFeedPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedPlan == null) {
        break missingId;
      }

      id = R.id.btn_record_voice;
      Button btnRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordVoice == null) {
        break missingId;
      }

      id = R.id.btn_look_at_pets;
      Button btnLookAtPets = ViewBindings.findChildViewById(rootView, id);
      if (btnLookAtPets == null) {
        break missingId;
      }

      id = R.id.btn_cloud_care;
      Button btnCloudCare = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudCare == null) {
        break missingId;
      }

      id = R.id.tv_cloud_care_corner;
      TextView tvCloudCareCorner = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudCareCorner == null) {
        break missingId;
      }

      id = R.id.fl_loading_progress;
      FrameLayout flLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout, matching getRoot's return type.
      return new ActivityPetFeederBinding((FrameLayout) rootView, ivBack, tvDeviceName, ivSetting, ivRemoveDevice, rvfWarning, tvTodayFeedCount, tvTodayFeedUnit, tvTodayFeedWeight, btnSeeMore, btnManualFeed, btnFeedPlan, btnRecordVoice, btnLookAtPets, btnCloudCare, tvCloudCareCorner, flLoadingProgress);
    }
    // getResourceName gives the full package:type/entry name, which makes the message readable
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
