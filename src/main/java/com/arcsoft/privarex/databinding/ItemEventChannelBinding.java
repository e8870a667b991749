/*
 * Binds a layout made of a single TextView, returned by getRoot and also exposed as mainContainer;
 * bind does only a null check and a cast.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;

public final class ItemEventChannelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mainContainer;

  private ItemEventChannelBinding(@NonNull TextView rootView, @NonNull TextView mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventChannelBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and yield a binding whose fields are
    // null, so it is rejected up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView mainContainer = (TextView) rootView;

    // A root that is not a TextView fails with ClassCastException at the mainContainer cast,
    // before this constructor runs.
    return new ItemEventChannelBinding((TextView) rootView, mainContainer);
  }
}
