/*
 * Binds a QR-code item, a FrameLayout root holding one ImageView. inflate creates the view and
 * bind resolves the image, throwing a NullPointerException with the resource name if qr_code is
 * absent.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class ItemViewQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView qrCode;

  private ItemViewQrcodeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout params are dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attachment happens below only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_view_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only leave id = R.id.qr_code for the message.
    missingId: {
    id = R.id.qr_code;
    ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
    if (qrCode == null) {
      break missingId;
    }

      // The root must be a FrameLayout; another root type throws ClassCastException.
      return new ItemViewQrcodeBinding((FrameLayout) rootView, qrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
