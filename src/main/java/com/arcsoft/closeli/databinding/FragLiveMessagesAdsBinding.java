/*
 * Wraps an inflated frame layout and its single image child, so callers reach the picture without
 * repeated lookups. inflate builds the tree and hands its root to bind. bind finds the child and
 * throws a NullPointerException naming the id if it is absent. FragLiveMessagesBinding.bind also
 * calls bind directly for its ad row.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

/** Binding for R.layout.frag_live_messages_ads, the ad row over an event list: the ad's picture in a frame. */
public final class FragLiveMessagesAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView img;

  private FragLiveMessagesAdsBinding(@NonNull FrameLayout rootView, @NonNull ImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLiveMessagesAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the layout's own root even when a parent is given,
    // and the parent only supplies layout params. That keeps the cast and search in bind aimed at
    // the right view.
    View root = inflater.inflate(R.layout.frag_live_messages_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLiveMessagesAdsBinding bind(@NonNull View rootView) {
    int id = R.id.img;
    ImageView img = ViewBindings.findChildViewById(rootView, id);
    if (img == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragLiveMessagesAdsBinding((FrameLayout) rootView, img);
  }
}
