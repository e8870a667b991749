/*
 * Binds the layout_mine_item layout: a LinearLayout root holding one TextViewSupportRtl title.
 * bind looks up the title, reuses the root as llController and throws if the title is absent; both
 * inflate overloads end in bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.closeli.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutMineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewSupportRtl itemTitle;

  @NonNull
  public final LinearLayout llController;

  private LayoutMineItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewSupportRtl itemTitle, @NonNull LinearLayout llController) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.llController = llController;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to the parent afterwards only
    // when attachToParent is true, and a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.layout_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_title;
      // No cast is written because findChildViewById is generic and infers TextViewSupportRtl from
      // this variable, so a child of another type still fails with ClassCastException at this
      // assignment.
      TextViewSupportRtl itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // llController and rootView are the same LinearLayout, so any change made through one is
      // visible through the other.
      LinearLayout llController = (LinearLayout) rootView;

      return new LayoutMineItemBinding((LinearLayout) rootView, itemTitle, llController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
