/*
 * Binds the common header: its center title text, left action icon, and the root RelativeLayout,
 * which is also exposed as rlTitle. Other bindings, such as the capture page's, call bind on a
 * header view they found, so a header lacking either child makes the outer binding fail too.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class CommonHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView centerTitleTv;

  @NonNull
  public final ImageView leftActionIv;

  @NonNull
  public final RelativeLayout rlTitle;

  private CommonHeaderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView centerTitleTv,
      @NonNull ImageView leftActionIv, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.centerTitleTv = centerTitleTv;
    this.leftActionIv = leftActionIv;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches through the inflater, so bind gets the header root; addView then
   * attaches when asked, which requires a non-null parent.
   */
  @NonNull
  public static CommonHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.center_title_tv;
      TextView centerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleTv == null) {
        break missingId;
      }
      id = R.id.left_action_iv;
      ImageView leftActionIv = ViewBindings.findChildViewById(rootView, id);
      if (leftActionIv == null) {
        break missingId;
      }
      // No lookup for rlTitle: it is the root view itself, so rootView and rlTitle refer to the
      // same object.
      RelativeLayout rlTitle = (RelativeLayout) rootView;
      return new CommonHeaderLayoutBinding((RelativeLayout) rootView, centerTitleTv, leftActionIv, rlTitle);
    }
    // Only center_title_tv or left_action_iv can be named here, the two ids looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
