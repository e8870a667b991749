/*
 * Binds the four views of the dh_ref_player_timeline_unusable layout, whose top view is a
 * ScrollView, to typed fields. It can be built on its own through inflate or bind, and
 * DhRefPlayerNvrBinding.bind also calls bind on one of its child views, so a failure here surfaces
 * from that outer bind too. bind checks each id in turn and throws naming the first one missing.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DhRefPlayerTimelineUnusableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnTimelinePurchase;

  @NonNull
  public final ImageView imgTimelineStatus;

  @NonNull
  public final LinearLayout layTimelineStatus;

  @NonNull
  public final TextView txtTimelineTip;

  /**
   * Private so that only bind creates instances, and only after every view it passes has been
   * found.
   */
  private DhRefPlayerTimelineUnusableBinding(@NonNull ScrollView rootView,
      @NonNull Button btnTimelinePurchase, @NonNull ImageView imgTimelineStatus,
      @NonNull LinearLayout layTimelineStatus, @NonNull TextView txtTimelineTip) {
    this.rootView = rootView;
    this.btnTimelinePurchase = btnTimelinePurchase;
    this.imgTimelineStatus = imgTimelineStatus;
    this.layTimelineStatus = layTimelineStatus;
    this.txtTimelineTip = txtTimelineTip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DhRefPlayerTimelineUnusableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DhRefPlayerTimelineUnusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that bind gets the ScrollView itself rather than parent;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dh_ref_player_timeline_unusable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhRefPlayerTimelineUnusableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both imgTimelineStatus and txtTimelineTip are absent,
      // only imgTimelineStatus is named in the error.
      id = R.id.btnTimelinePurchase;
      Button btnTimelinePurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelinePurchase == null) {
        break missingId;
      }

      id = R.id.imgTimelineStatus;
      ImageView imgTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgTimelineStatus == null) {
        break missingId;
      }

      id = R.id.layTimelineStatus;
      LinearLayout layTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (layTimelineStatus == null) {
        break missingId;
      }

      id = R.id.txtTimelineTip;
      TextView txtTimelineTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTimelineTip == null) {
        break missingId;
      }

      // The cast needs rootView to be a ScrollView; when called from the outer binding, this means
      // the container view must have that type.
      return new DhRefPlayerTimelineUnusableBinding((ScrollView) rootView, btnTimelinePurchase,
          imgTimelineStatus, layTimelineStatus, txtTimelineTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
