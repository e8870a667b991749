/*
 * Binds the download-progress item layout, giving typed access to a state icon, a progress bar, a
 * progress text and a state text, plus the root itself as progressLayout. inflate creates the
 * layout and hands its root to bind. bind looks up each child in a fixed order and stops at the
 * first missing one, reporting its resource name in a NullPointerException.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvState;

  private ItemDownloadProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView imState,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout,
      @NonNull TextView tvProgress, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.imState = imState;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.tvProgress = tvProgress;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; when attachToParent is true it must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.item_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.im_state;
      ImageView imState = ViewBindings.findChildViewById(rootView, id);
      if (imState == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is reused as progressLayout rather than looked up, since findChildViewById
      // searches only below the root; progressLayout and getRoot() therefore return the same
      // LinearLayout.
      LinearLayout progressLayout = (LinearLayout) rootView;

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Both the root and progressLayout come from the same cast, so a root that is not a
      // LinearLayout has already thrown ClassCastException at the progressLayout cast.
      return new ItemDownloadProgressBinding((LinearLayout) rootView, imState, progressBar,
          progressLayout, tvProgress, tvState);
    }
    // Because id is overwritten before each lookup, it names the view that failed; when tv_state
    // is the only missing view, the message ends with the resource name of tv_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
