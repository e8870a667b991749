/*
 * Gives typed access to gunball_tab_list_dialog: two TextViews and a MaxHeightRecyclerView under a
 * LinearLayout root. Only the three-argument inflate exists, so callers always state a parent and
 * whether to attach. inflate passes the new root to bind. bind checks the three children in order
 * and throws with the first missing id's resource name.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.MaxHeightRecyclerView;

/** Binds gunball_tab_list_dialog: the tab-sort sheet with its close button, list and restore button. */
public final class GunballTabListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  /**
   * Typed as the app's MaxHeightRecyclerView; the view at recycler_view must be that class or
   * bind's assignment throws a ClassCastException.
   */
  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final TextView restoreSort;

  private GunballTabListDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView restoreSort) {
    this.rootView = rootView;
    this.close = close;
    this.recyclerView = recyclerView;
    this.restoreSort = restoreSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GunballTabListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned and bound; the parent, which may be
    // null, only supplies layout parameters.
    View root = inflater.inflate(R.layout.gunball_tab_list_dialog, parent, false);
    // Manual attach; a true attachToParent with a null parent throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GunballTabListDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.restore_sort;
      TextView restoreSort = ViewBindings.findChildViewById(rootView, id);
      if (restoreSort == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a LinearLayout or the cast
      // throws a ClassCastException.
      return new GunballTabListDialogBinding((LinearLayout) rootView, close, recyclerView, restoreSort);
    }
    // Turns the failed numeric id into its resource name, so a missing restore_sort produces a
    // message ending in ":id/restore_sort".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
