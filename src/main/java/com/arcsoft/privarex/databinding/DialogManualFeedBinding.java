/*
 * Gives the manual feed dialog typed fields for its NumberPicker, weight text and feed button. The
 * inflate overloads build the layout and pass its root to bind. bind resolves the views in a fixed
 * order inside a labeled block and throws, naming the first missing ID.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

/** Binds dialog_manual_feed: the servings picker, their weight and the feed button. */
public final class DialogManualFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A standard NumberPicker. Nothing here sets its range or values, so the caller must configure
   * them.
   */
  @NonNull
  public final NumberPicker npFeedCount;

  @NonNull
  public final TextView tvFeedWeight;

  @NonNull
  public final Button btnFeed;

  private DialogManualFeedBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker npFeedCount, @NonNull TextView tvFeedWeight, @NonNull Button btnFeed) {
    this.rootView = rootView;
    this.npFeedCount = npFeedCount;
    this.tvFeedWeight = tvFeedWeight;
    this.btnFeed = btnFeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_manual_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualFeedBinding bind(@NonNull View rootView) {
    // Holds the last ID tried. For example, if tv_feed_weight is absent, the break leaves id as
    // R.id.tv_feed_weight and the error names it.
    int id;
    missingId: {
      id = R.id.np_feed_count;
      // Searches only the root's descendants. A root that is not a ViewGroup yields null, so this
      // first check fails.
      NumberPicker npFeedCount = ViewBindings.findChildViewById(rootView, id);
      if (npFeedCount == null) {
        break missingId;
      }

      id = R.id.tv_feed_weight;
      TextView tvFeedWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedWeight == null) {
        break missingId;
      }

      id = R.id.btn_feed;
      Button btnFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnFeed == null) {
        break missingId;
      }

      return new DialogManualFeedBinding((LinearLayout) rootView, npFeedCount, tvFeedWeight, btnFeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
