/*
 * Holds typed references to the tips_title text, the tips_step container and the btn_next button
 * of the frag_add_device_tips layout. bind resolves them once, from the tree that either inflate
 * overload produces. It checks the three ids in order and throws NullPointerException naming the
 * first one absent, so a constructed binding never has a null field.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.privarex.R;

public final class FragAddDeviceTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tipsTitle;

  @NonNull
  public final LinearLayout tipsStep;

  @NonNull
  public final Button btnNext;

  private FragAddDeviceTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tipsTitle,
      @NonNull LinearLayout tipsStep,
      @NonNull Button btnNext) {
    this.rootView = rootView;
    this.tipsTitle = tipsTitle;
    this.tipsStep = tipsStep;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false so the returned View is the layout root, then attaches
    // by hand; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frag_add_device_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.tips_title;
    TextView tipsTitle = ViewBindings.findChildViewById(rootView, id);
    if (tipsTitle == null) {
      break missingId;
    }

    id = R.id.tips_step;
    LinearLayout tipsStep = ViewBindings.findChildViewById(rootView, id);
    if (tipsStep == null) {
      break missingId;
    }

    // btn_next is also used as an id in other layouts here; the lookup is scoped to rootView, so
    // only this tree's view is bound.
    id = R.id.btn_next;
    Button btnNext = ViewBindings.findChildViewById(rootView, id);
    if (btnNext == null) {
      break missingId;
    }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragAddDeviceTipsBinding((LinearLayout) rootView, tipsTitle, tipsStep, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
