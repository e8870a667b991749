/*
 * Holds typed references to the views of fragment_live: a ConstraintLayout root, a header
 * ConstraintLayout, two title text views, four FrameLayout containers, several image views, a
 * plain View, a text view and a button. The inflate overloads build the tree from the layout and
 * pass it to bind, which resolves all fourteen children by id in a fixed order and throws on the
 * first one absent. A returned binding therefore has every field set, and the fields are final, so
 * they stay on the same view objects for the binding's life. Callers get the root through getRoot
 * and reach the children through the public fields.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

/**
 * Lookups here use View.findViewById directly on the root, so the root view itself is a candidate
 * for each id as well as its descendants.
 */
public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout liveHeader;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.TextView txtTitleName;

  /**
   * The declared type is the custom LeftDrawableTextView, so the view with id txt_title_time must
   * be that class or a subclass. Any other class makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView txtTitleTime;

  @NonNull
  public final android.widget.ImageView btnSettings;

  @NonNull
  public final android.widget.ImageView ivSos;

  /**
   * Held as a plain View, so any view class under id red_hot satisfies the binding.
   */
  @NonNull
  public final android.view.View redHot;

  /**
   * Each of the four FrameLayout fields needs a FrameLayout or subclass in the layout under its
   * id; a different class fails in bind with ClassCastException.
   */
  @NonNull
  public final android.widget.FrameLayout flPlayerArea;

  @NonNull
  public final android.widget.FrameLayout flPlayerFunctionArea;

  @NonNull
  public final android.widget.FrameLayout flPlayerServiceArea;

  @NonNull
  public final android.widget.FrameLayout flFunctionArea;

  @NonNull
  public final android.widget.TextView smartFilteringGuide;

  @NonNull
  public final android.widget.Button btAiDisplayeffect;

  @NonNull
  public final android.widget.ImageView ivAiEffect;

  /**
   * Only stores references. All presence and type checks happen in bind, which is the only caller,
   * so this constructor never sees null arguments.
   */
  private FragmentLiveBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout liveHeader, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.TextView txtTitleName, @NonNull com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView txtTitleTime, @NonNull android.widget.ImageView btnSettings, @NonNull android.widget.ImageView ivSos, @NonNull android.view.View redHot, @NonNull android.widget.FrameLayout flPlayerArea, @NonNull android.widget.FrameLayout flPlayerFunctionArea, @NonNull android.widget.FrameLayout flPlayerServiceArea, @NonNull android.widget.FrameLayout flFunctionArea, @NonNull android.widget.TextView smartFilteringGuide, @NonNull android.widget.Button btAiDisplayeffect, @NonNull android.widget.ImageView ivAiEffect) {
    this.rootView = rootView;
    this.liveHeader = liveHeader;
    this.ivBack = ivBack;
    this.txtTitleName = txtTitleName;
    this.txtTitleTime = txtTitleTime;
    this.btnSettings = btnSettings;
    this.ivSos = ivSos;
    this.redHot = redHot;
    this.flPlayerArea = flPlayerArea;
    this.flPlayerFunctionArea = flPlayerFunctionArea;
    this.flPlayerServiceArea = flPlayerServiceArea;
    this.flFunctionArea = flFunctionArea;
    this.smartFilteringGuide = smartFilteringGuide;
    this.btAiDisplayeffect = btAiDisplayeffect;
    this.ivAiEffect = ivAiEffect;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container-specific layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params for that
    // parent without adding the view. addView then attaches it only on request, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // findViewById does a depth-first search starting at rootView, so if the layout repeats an id,
    // the earliest match in tree order is the one bound.
    androidx.constraintlayout.widget.ConstraintLayout liveHeader = rootView.findViewById(R.id.live_header);
    if (liveHeader == null) {
      // getResourceName turns the numeric id into its full name of the form package:id/live_header
      // for the message. It throws Resources.NotFoundException if the id is unknown.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.live_header));
    }
    android.widget.ImageView ivBack = rootView.findViewById(R.id.iv_back);
    if (ivBack == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_back));
    }
    android.widget.TextView txtTitleName = rootView.findViewById(R.id.txt_title_name);
    if (txtTitleName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_title_name));
    }
    com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView txtTitleTime = rootView.findViewById(R.id.txt_title_time);
    if (txtTitleTime == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txt_title_time));
    }
    android.widget.ImageView btnSettings = rootView.findViewById(R.id.btn_settings);
    if (btnSettings == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_settings));
    }
    android.widget.ImageView ivSos = rootView.findViewById(R.id.iv_sos);
    if (ivSos == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_sos));
    }
    // Checks run in field order and stop at the first failure. If both red_hot and fl_player_area
    // were absent, the exception would name red_hot only.
    android.view.View redHot = rootView.findViewById(R.id.red_hot);
    if (redHot == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.red_hot));
    }
    android.widget.FrameLayout flPlayerArea = rootView.findViewById(R.id.fl_player_area);
    if (flPlayerArea == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_player_area));
    }
    android.widget.FrameLayout flPlayerFunctionArea = rootView.findViewById(R.id.fl_player_function_area);
    if (flPlayerFunctionArea == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_player_function_area));
    }
    android.widget.FrameLayout flPlayerServiceArea = rootView.findViewById(R.id.fl_player_service_area);
    if (flPlayerServiceArea == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_player_service_area));
    }
    android.widget.FrameLayout flFunctionArea = rootView.findViewById(R.id.fl_function_area);
    if (flFunctionArea == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fl_function_area));
    }
    android.widget.TextView smartFilteringGuide = rootView.findViewById(R.id.smart_filtering_guide);
    if (smartFilteringGuide == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.smart_filtering_guide));
    }
    android.widget.Button btAiDisplayeffect = rootView.findViewById(R.id.bt_ai_displayeffect);
    if (btAiDisplayeffect == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bt_ai_displayeffect));
    }
    android.widget.ImageView ivAiEffect = rootView.findViewById(R.id.iv_ai_effect);
    if (ivAiEffect == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_ai_effect));
    }
    // The root must be a ConstraintLayout; the cast comes after all fourteen lookups, so a missing
    // child is reported before a wrong root class.
    return new FragmentLiveBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, liveHeader, ivBack, txtTitleName, txtTitleTime, btnSettings, ivSos, redHot, flPlayerArea, flPlayerFunctionArea, flPlayerServiceArea, flFunctionArea, smartFilteringGuide, btAiDisplayeffect, ivAiEffect);
  }
}
