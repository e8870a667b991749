/*
 * Binds the dialog_user_not_select_region_wizard layout, whose root is a BlurView, to typed
 * fields: a button, a LinearLayoutCompat, a text view and a nested BlurView. inflate builds the
 * tree and passes it to bind, which looks up the four children by id and throws if one is absent.
 * The root is exposed twice, through getRoot and through vRoot, and both refer to the same object.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

import eightbitlab.com.blurview.BlurView;

public final class DialogUserNotSelectRegionWizardBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as vRoot.
   */
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayoutCompat llBtnSelect;

  @NonNull
  public final TextView tvRegionSelected;

  @NonNull
  public final BlurView vBlurL2;

  /**
   * Not looked up by id; bind assigns it from the root itself, so it can never be the cause of a
   * missing-view failure.
   */
  @NonNull
  public final BlurView vRoot;

  private DialogUserNotSelectRegionWizardBinding(@NonNull BlurView rootView,
      @NonNull Button btnSave, @NonNull LinearLayoutCompat llBtnSelect,
      @NonNull TextView tvRegionSelected, @NonNull BlurView vBlurL2, @NonNull BlurView vRoot) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.llBtnSelect = llBtnSelect;
    this.tvRegionSelected = tvRegionSelected;
    this.vBlurL2 = vBlurL2;
    this.vRoot = vRoot;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserNotSelectRegionWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so no container layout parameters reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserNotSelectRegionWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_not_select_region_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserNotSelectRegionWizardBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched; after a break it names the failed one, for example
    // v_blur_l2 if the first three are found.
    int id;
    // A child lookup searches below the root and would not return the root itself, so only the
    // four children are looked up here.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ll_btn_select;
      LinearLayoutCompat llBtnSelect = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSelect == null) {
        break missingId;
      }

      id = R.id.tv_region_selected;
      TextView tvRegionSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionSelected == null) {
        break missingId;
      }

      id = R.id.v_blur_l2;
      BlurView vBlurL2 = ViewBindings.findChildViewById(rootView, id);
      if (vBlurL2 == null) {
        break missingId;
      }

      // The root view itself is bound as vRoot.
      BlurView vRoot = (BlurView) rootView;

      // Both this cast and the one above for vRoot throw ClassCastException if the root is not a
      // BlurView.
      return new DialogUserNotSelectRegionWizardBinding((BlurView) rootView, btnSave, llBtnSelect,
          tvRegionSelected, vBlurL2, vRoot);
    }
    // Reached only through a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
