/*
 * Binds a row layout whose LinearLayout root contains one required date TextView. Both inflate
 * methods end in bind, which throws a NullPointerException naming date_content if it is absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.closeli.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFaceDateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateContent;

  /**
   * Only bind calls this, after checking dateContent for null.
   */
  private ItemFaceDateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateContent) {
    this.rootView = rootView;
    this.dateContent = dateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it keeps parent layout params and bind receives the
    // row root itself.
    View root = inflater.inflate(R.layout.item_face_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, and the search for date_content covers only the views below
   * it.
   */
  @NonNull
  public static ItemFaceDateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_content;
      TextView dateContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateContent == null) {
        break missingId;
      }

      return new ItemFaceDateLayoutBinding((LinearLayout) rootView, dateContent);
    }
    // Reached only when date_content is absent; the exception message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
