/*
 * Gives typed access to the views of the layout_live_bottom_function_group layout. Both inflate
 * overloads build the view tree and hand its root to bind, which looks up seven required children
 * by id and builds the binding only when every one is found. If any is absent, bind throws an
 * exception that names the first missing id. All fields are final and set once in the private
 * constructor, so a binding always matches the tree it was built from.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.ShadowRelativeLayout;

public final class LayoutLiveBottomFunctionGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomTabs;

  @NonNull
  public final ShadowRelativeLayout bottomTabsShadow;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOperate;

  @NonNull
  public final TextView tvPlayback;

  @NonNull
  public final TextView tvPtz;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutLiveBottomFunctionGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomTabs, @NonNull ShadowRelativeLayout bottomTabsShadow,
      @NonNull TextView tvMessage, @NonNull TextView tvOperate, @NonNull TextView tvPlayback,
      @NonNull TextView tvPtz, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomTabs = bottomTabs;
    this.bottomTabsShadow = bottomTabsShadow;
    this.tvMessage = tvMessage;
    this.tvOperate = tvOperate;
    this.tvPlayback = tvPlayback;
    this.tvPtz = tvPtz;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveBottomFunctionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater ignores layout params declared on the layout's
    // root element until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveBottomFunctionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params suited to it. Attaching happens
    // separately below, and when attachToParent is true the parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.layout_live_bottom_function_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveBottomFunctionGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so breaking out of this labeled block leaves id
    // naming the view that was not found. Checks run in a fixed order and only the first gap is
    // reported.
    missingId: {
      id = R.id.bottom_tabs;
      LinearLayoutCompat bottomTabs = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabs == null) {
        break missingId;
      }

      id = R.id.bottom_tabs_shadow;
      ShadowRelativeLayout bottomTabsShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabsShadow == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_operate;
      TextView tvOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvOperate == null) {
        break missingId;
      }

      id = R.id.tv_playback;
      TextView tvPlayback = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayback == null) {
        break missingId;
      }

      id = R.id.tv_ptz;
      TextView tvPtz = ViewBindings.findChildViewById(rootView, id);
      if (tvPtz == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new LayoutLiveBottomFunctionGroupBinding((ConstraintLayout) rootView, bottomTabs,
          bottomTabsShadow, tvMessage, tvOperate, tvPlayback, tvPtz, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/name string, so a missing tv_ptz
    // is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
