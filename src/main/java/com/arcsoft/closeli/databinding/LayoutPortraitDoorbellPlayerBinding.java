/*
 * Binds layout_portrait_doorbell_player by doing every lookup in the constructor. The root is cast
 * to ConstraintLayout, the scroll container is fetched, and the view under layout_single_player is
 * passed to LayoutSinglePlayerBinding.bind to build a nested binding. inflate and bind both funnel
 * into that constructor.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiPlayerNestedScrollView;

/** Binds layout_portrait_doorbell_player: the one tall player of a portrait doorbell, full width or fitted to its height. */
public final class LayoutPortraitDoorbellPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout portraitDoorbellPlayer;
  @NonNull
  public final MultiPlayerNestedScrollView svPlayerContainer;
  @NonNull
  public final LayoutSinglePlayerBinding layoutSinglePlayer;

  private LayoutPortraitDoorbellPlayerBinding(@NonNull View root) {
    this.rootView = (ConstraintLayout) root;
    // portraitDoorbellPlayer is the root itself, not a separate lookup.
    this.portraitDoorbellPlayer = rootView;
    this.svPlayerContainer = required(root, R.id.sv_player_container);
    // The nested binding is built last; a missing layout_single_player throws from required before
    // LayoutSinglePlayerBinding.bind is reached.
    this.layoutSinglePlayer = LayoutSinglePlayerBinding.bind(required(root, R.id.layout_single_player));
  }

  /**
   * The result is cast to whatever type the assigned field declares, so a view of another class
   * fails with ClassCastException at the assignment, not here.
   */
  private static <T extends View> T required(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPortraitDoorbellPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_portrait_doorbell_player, parent, false);
    // A null parent skips addView without error, even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPortraitDoorbellPlayerBinding bind(@NonNull View rootView) {
    return new LayoutPortraitDoorbellPlayerBinding(rootView);
  }
}
