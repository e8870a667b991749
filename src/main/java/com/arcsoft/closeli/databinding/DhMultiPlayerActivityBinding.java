/*
 * Collects eight views of the multi-player layout: the back image, title group, date text, left
 * and right navigation images, the recycler list, lay_empty and the add-device text. bind looks
 * each up by id in a fixed order and returns a binding only when all are found. The first missing
 * one ends binding with a NullPointerException carrying that id's resource name. Both inflate
 * overloads end in bind.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

/** The views of dh_multi_player_activity that the split-screen page uses. */
public final class DhMultiPlayerActivityBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to FrameLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layEmpty;

  @NonNull
  public final ImageView multiPlayerIvBack;

  @NonNull
  public final RelativeLayout multiPlayerRlTitle;

  @NonNull
  public final TextView multiPlayerTvDate;

  @NonNull
  public final ImageView naviBarLeft;

  @NonNull
  public final ImageView naviBarRight;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddDevice;

  private DhMultiPlayerActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layEmpty,
      @NonNull ImageView multiPlayerIvBack, @NonNull RelativeLayout multiPlayerRlTitle,
      @NonNull TextView multiPlayerTvDate, @NonNull ImageView naviBarLeft,
      @NonNull ImageView naviBarRight, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAddDevice) {
    this.rootView = rootView;
    this.layEmpty = layEmpty;
    this.multiPlayerIvBack = multiPlayerIvBack;
    this.multiPlayerRlTitle = multiPlayerRlTitle;
    this.multiPlayerTvDate = multiPlayerTvDate;
    this.naviBarLeft = naviBarLeft;
    this.naviBarRight = naviBarRight;
    this.recyclerView = recyclerView;
    this.tvAddDevice = tvAddDevice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root gets no container LayoutParams and nothing is attached.
   */
  @NonNull
  public static DhMultiPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent reaches the inflater only to shape the root's LayoutParams. Attach is always false
   * there because with true the inflater would return parent, and bind would then search from the
   * wrong root. A true attachToParent with a null parent throws when addView is called.
   */
  @NonNull
  public static DhMultiPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dh_multi_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DhMultiPlayerActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id that failed.
    int id;
    missingId: {
      id = R.id.lay_empty;
      LinearLayout layEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layEmpty == null) {
        break missingId;
      }

      id = R.id.multi_player_iv_back;
      ImageView multiPlayerIvBack = ViewBindings.findChildViewById(rootView, id);
      if (multiPlayerIvBack == null) {
        break missingId;
      }

      id = R.id.multi_player_rl_title;
      RelativeLayout multiPlayerRlTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiPlayerRlTitle == null) {
        break missingId;
      }

      id = R.id.multi_player_tv_date;
      TextView multiPlayerTvDate = ViewBindings.findChildViewById(rootView, id);
      if (multiPlayerTvDate == null) {
        break missingId;
      }

      id = R.id.navi_bar_left;
      ImageView naviBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (naviBarLeft == null) {
        break missingId;
      }

      id = R.id.navi_bar_right;
      ImageView naviBarRight = ViewBindings.findChildViewById(rootView, id);
      if (naviBarRight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null, matching the @NonNull fields.
      return new DhMultiPlayerActivityBinding((FrameLayout) rootView, layEmpty, multiPlayerIvBack,
          multiPlayerRlTitle, multiPlayerTvDate, naviBarLeft, naviBarRight, recyclerView,
          tvAddDevice);
    }
    // Example: if navi_bar_left is missing, the check for navi_bar_right is never reached and the
    // message ends with id/navi_bar_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
