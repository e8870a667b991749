/*
 * Binds the popup_event_type_list layout, a FrameLayout root holding a container, a close image, a
 * settings text and a height-limited recycler list. bind looks up the four views in order and
 * throws a NullPointerException naming the first missing ID, so a binding exists only with all of
 * them; inflate builds the tree and passes the root to bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.closeli.R;

public final class PopupEventTypeListBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.LinearLayout content;

  @NonNull
  public final android.widget.ImageView close;

  @NonNull
  public final android.widget.TextView btnSettings;

  @NonNull
  public final com.arcsoft.privarex.widget.MaxHeightRecyclerView recyclerView;

  private PopupEventTypeListBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout content, @NonNull android.widget.ImageView close, @NonNull android.widget.TextView btnSettings, @NonNull com.arcsoft.privarex.widget.MaxHeightRecyclerView recyclerView) {
    this.rootView = rootView;
    this.content = content;
    this.close = close;
    this.btnSettings = btnSettings;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEventTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout attributes against,
    // so the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEventTypeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_event_type_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEventTypeListBinding bind(@NonNull View rootView) {
    // Each lookup is followed by its own check, so the error names exactly the ID that is absent.
    android.widget.LinearLayout content = rootView.findViewById(R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
    }
    android.widget.ImageView close = rootView.findViewById(R.id.close);
    if (close == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
    }
    android.widget.TextView btnSettings = rootView.findViewById(R.id.btn_settings);
    if (btnSettings == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_settings));
    }
    com.arcsoft.privarex.widget.MaxHeightRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
    }
    // The root must be a FrameLayout; otherwise this cast throws ClassCastException after every
    // lookup has passed.
    return new PopupEventTypeListBinding((android.widget.FrameLayout) rootView, content, close, btnSettings, recyclerView);
  }
}

