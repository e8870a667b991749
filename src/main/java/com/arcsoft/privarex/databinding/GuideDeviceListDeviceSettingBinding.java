/*
 * Gives typed access to the guide_device_list_device_setting layout under a FrameLayout root: a
 * GuideView, a LinearLayout of icons, an image and two texts. inflate builds the tree and passes
 * its root to bind. bind looks each child up with findViewById and gives the results directly to
 * the private constructor without checking them. Apart from llIcons, the child ids match those
 * bound by GuideDeviceListAddDeviceBinding.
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
 * Fields are assigned once in the private constructor, and bind is the only caller.
 */
public final class GuideDeviceListDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GuideView guideView;

  @NonNull
  public final LinearLayout llIcons;

  @NonNull
  public final ImageView popIconGuide;

  @NonNull
  public final TextView popContent;

  @NonNull
  public final TextView iKnow;

  private GuideDeviceListDeviceSettingBinding(@NonNull FrameLayout rootView, @NonNull GuideView guideView, @NonNull LinearLayout llIcons, @NonNull ImageView popIconGuide, @NonNull TextView popContent, @NonNull TextView iKnow) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.llIcons = llIcons;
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
  public static GuideDeviceListDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideDeviceListDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root, not the parent, is returned; attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.guide_device_list_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideDeviceListDeviceSettingBinding bind(@NonNull View rootView) {
    GuideView guideView = rootView.findViewById(R.id.guide_view);
    // findViewById yields null for an id absent from the tree, and bind stores that null without a
    // check.
    LinearLayout llIcons = rootView.findViewById(R.id.ll_icons);
    ImageView popIconGuide = rootView.findViewById(R.id.pop_icon_guide);
    TextView popContent = rootView.findViewById(R.id.pop_content);
    TextView iKnow = rootView.findViewById(R.id.i_know);
    // The root must be a FrameLayout, or the cast throws a ClassCastException.
    return new GuideDeviceListDeviceSettingBinding((FrameLayout) rootView, guideView, llIcons, popIconGuide, popContent, iKnow);
  }
}
