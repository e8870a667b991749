/*
 * Binds a small event-type row with a ConstraintLayout root, holding a divider, an icon, a type
 * label and a selection image. Inflating goes through bind, which finds the four children in order
 * and throws a NullPointerException naming the first one that is absent.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.arcsoft.closeli.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEventTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so bind performs no cast for it and any view type under this ID is
   * accepted.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventType;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Called only from bind with references already checked for null.
   */
  private ItemEventTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull ImageView eventIcon, @NonNull TextView eventType, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.divide = divide;
    this.eventIcon = eventIcon;
    this.eventType = eventType;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root keeps parent layout params and is still the view
    // that bind casts.
    View root = inflater.inflate(R.layout.item_event_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout or the cast at construction fails; these lookups use R.id.
   */
  @NonNull
  public static ItemEventTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup means that after a break it holds the first absent child;
      // for example, a missing event_type leaves two lookups done and that ID in the message.
      id = R.id.divide;
      View divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.event_icon;
      ImageView eventIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_type;
      TextView eventType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      return new ItemEventTypeBinding((ConstraintLayout) rootView, divide, eventIcon, eventType,
          ivSelected);
    }
    // Runs only after a break and names the missing resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
