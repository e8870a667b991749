/*
 * Turns the layout_capture_bluetooth_result resource into a typed handle. inflate creates the tree
 * and hands the root to bind, which requires a TextView under txt_count and pairs it with the
 * LinearLayout root. A binding exists only when that lookup succeeded.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

public final class LayoutCaptureBluetoothResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCount;

  private LayoutCaptureBluetoothResultBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureBluetoothResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCaptureBluetoothResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape layout params without adding the
    // view. When attachToParent is true, parent is dereferenced, so it must be non-null.
    View root = inflater.inflate(R.layout.layout_capture_bluetooth_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCaptureBluetoothResultBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return, so the code below runs only for a missing
    // view, with id naming it.
    missingId: {
      id = R.id.txt_count;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when txt_count was
      // found.
      return new LayoutCaptureBluetoothResultBinding((LinearLayout) rootView, txtCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
