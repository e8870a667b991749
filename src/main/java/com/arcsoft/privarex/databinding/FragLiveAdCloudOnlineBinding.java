/*
 * Wraps the frag_live_ad_cloud_online layout, whose binding holds nothing but its FrameLayout
 * root. inflate builds the tree and bind only casts it, so no child ids are checked and bind
 * cannot fail for a missing view.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

/** The ad place over the live player (layout frag_live_ad_cloud_online); the ads stand-in fills none. */
public final class FragLiveAdCloudOnlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragLiveAdCloudOnlineBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLiveAdCloudOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_live_ad_cloud_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLiveAdCloudOnlineBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a FrameLayout; any View that is
    // a FrameLayout, including subclasses, is accepted.
    return new FragLiveAdCloudOnlineBinding((FrameLayout) rootView);
  }
}
