/*
 * Gives typed access to the guide_device_list_add_device layout under a FrameLayout root: a
 * GuideView, an image and two texts. inflate builds the tree and hands its root to bind. bind
 * fetches each child with findViewById and passes the results straight to the private constructor,
 * with no missing-view check.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.GuideView;

/**
 * Every field is set once by the private constructor, which only bind calls.
 */
public final class GuideDeviceListAddDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GuideView guideView;

  @NonNull
  public final ImageView popIconGuide;

  @NonNull
  public final TextView popContent;

  @NonNull
  public final TextView iKnow;

  private GuideDeviceListAddDeviceBinding(@NonNull FrameLayout rootView, @NonNull GuideView guideView, @NonNull ImageView popIconGuide, @NonNull TextView popContent, @NonNull TextView iKnow) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.popIconGuide = popIconGuide;
    this.popContent = popContent;
    this.iKnow = iKnow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideDeviceListAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideDeviceListAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned; the parent only supplies
    // layout parameters, and attaching happens next by hand.
    View root = inflater.inflate(R.layout.guide_device_list_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideDeviceListAddDeviceBinding bind(@NonNull View rootView) {
    // View.findViewById checks rootView itself as well as its descendants. For an id that is
    // absent it returns null, and that null is stored in the field as it is.
    GuideView guideView = rootView.findViewById(R.id.guide_view);
    ImageView popIconGuide = rootView.findViewById(R.id.pop_icon_guide);
    TextView popContent = rootView.findViewById(R.id.pop_content);
    TextView iKnow = rootView.findViewById(R.id.i_know);
    // The cast requires the root to be a FrameLayout and throws a ClassCastException otherwise.
    return new GuideDeviceListAddDeviceBinding((FrameLayout) rootView, guideView, popIconGuide, popContent, iKnow);
  }
}
