/*
 * Gives typed access to the cloud album layout's back, edit, cloud, local and pager views. Both
 * inflate overloads create the layout and pass its root to bind, which fetches each view with
 * findViewById and passes the results straight to the constructor.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.arcsoft.closeli.R;

public final class ActivityCloudAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final CheckBox ivEdit;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final ViewPager viewpager;

  private ActivityCloudAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull CheckBox ivEdit,
      @NonNull TextView tvCloud, @NonNull TextView tvLocal, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.tvCloud = tvCloud;
    this.tvLocal = tvLocal;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams to the inflater; attaching is done by addView so that
   * bind receives the layout root, not the parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityCloudAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudAlbumBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new ActivityCloudAlbumBinding((LinearLayout) rootView, rootView.findViewById(R.id.iv_back),
        rootView.findViewById(R.id.iv_edit), rootView.findViewById(R.id.tv_cloud), rootView.findViewById(R.id.tv_local),
        rootView.findViewById(R.id.viewpager));
  }
}
