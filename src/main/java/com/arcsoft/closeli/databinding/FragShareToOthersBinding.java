/*
 * Gives a page typed access to a linear layout holding a title, an image, a text view and a
 * button, found once after inflation. The one-argument inflate inflates with no parent. The
 * three-argument form attaches only on request and then calls bind, which checks the four ids in
 * order and throws a NullPointerException naming the first one absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.frag_share_to_others. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragShareToOthersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView saveToLocal;

  @NonNull
  public final Button btnShare;

  private FragShareToOthersBinding(@NonNull LinearLayout rootView, @NonNull TextView shareTitle, @NonNull ImageView qrCode, @NonNull TextView saveToLocal, @NonNull Button btnShare) {
    this.rootView = rootView;
    this.shareTitle = shareTitle;
    this.qrCode = qrCode;
    this.saveToLocal = saveToLocal;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragShareToOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragShareToOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself, so the returned view is always the layout's
    // own root, which bind needs for its search and its LinearLayout cast.
    View root = inflater.inflate(R.layout.frag_share_to_others, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragShareToOthersBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.save_to_local;
      TextView saveToLocal = ViewBindings.findChildViewById(rootView, id);
      if (saveToLocal == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // This runs only after all four lookups returned views; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new FragShareToOthersBinding((LinearLayout) rootView, shareTitle, qrCode, saveToLocal, btnShare);
    }
    // Resolves the id left by the break into its name for the message. For example, when only
    // share_title was found, id is R.id.qr_code and the message names package:id/qr_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
