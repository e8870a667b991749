/*
 * Binds the add-device result screen: a ConstraintLayout holding success and failure panels,
 * result text and image, an install-type radio group, action buttons, a nested toolbar and a view
 * stub. inflate creates the tree from R.layout.frag_add_device_result. bind then walks nineteen
 * child ids in declaration order and stops at the first one not found, with a NullPointerException
 * that names it. The toolbar is bound through its own CustomToolbarBinding, so its children are
 * reached through layToolbar rather than through fields of this class.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragAddDeviceResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat addDeviceFailed;

  @NonNull
  public final LinearLayoutCompat addDeviceSuccess;

  @NonNull
  public final TextView addErrorDesc;

  @NonNull
  public final AppCompatButton btnReAdd;

  @NonNull
  public final AppCompatButton btnStartTrail;

  @NonNull
  public final AppCompatButton btnUsePhysicalCard;

  @NonNull
  public final LinearLayoutCompat errorButtonGroup;

  @NonNull
  public final AppCompatTextView feedBack;

  @NonNull
  public final ConstraintLayout installType;

  /**
   * installTypeGroup, installTypeTop and installTypeWall are each looked up on their own. The two
   * buttons are found anywhere under the root and are not checked to sit inside the group.
   */
  @NonNull
  public final RadioGroup installTypeGroup;

  @NonNull
  public final TextViewSupportRtl installTypeTitle;

  @NonNull
  public final RadioButton installTypeTop;

  @NonNull
  public final RadioButton installTypeWall;

  @NonNull
  public final AppCompatImageView ivAddResult;

  /**
   * Holds the nested binding for the included toolbar rather than the raw view. It is built from
   * the view found under R.ViewId.layToolbar.
   */
  @NonNull
  public final CustomToolbarBinding layToolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayoutCompat tipsStep;

  @NonNull
  public final TextView txtResult;

  /**
   * Keeps the ViewStub itself. Once the stub is inflated, Android replaces it in the hierarchy, so
   * the inflated content has to be taken from inflate's return value, not from this field.
   */
  @NonNull
  public final ViewStub vsName;

  private FragAddDeviceResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat addDeviceFailed, @NonNull LinearLayoutCompat addDeviceSuccess,
      @NonNull TextView addErrorDesc, @NonNull AppCompatButton btnReAdd,
      @NonNull AppCompatButton btnStartTrail, @NonNull AppCompatButton btnUsePhysicalCard,
      @NonNull LinearLayoutCompat errorButtonGroup, @NonNull AppCompatTextView feedBack,
      @NonNull ConstraintLayout installType, @NonNull RadioGroup installTypeGroup,
      @NonNull TextViewSupportRtl installTypeTitle, @NonNull RadioButton installTypeTop,
      @NonNull RadioButton installTypeWall, @NonNull AppCompatImageView ivAddResult,
      @NonNull CustomToolbarBinding layToolbar, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayoutCompat tipsStep, @NonNull TextView txtResult,
      @NonNull ViewStub vsName) {
    this.rootView = rootView;
    this.addDeviceFailed = addDeviceFailed;
    this.addDeviceSuccess = addDeviceSuccess;
    this.addErrorDesc = addErrorDesc;
    this.btnReAdd = btnReAdd;
    this.btnStartTrail = btnStartTrail;
    this.btnUsePhysicalCard = btnUsePhysicalCard;
    this.errorButtonGroup = errorButtonGroup;
    this.feedBack = feedBack;
    this.installType = installType;
    this.installTypeGroup = installTypeGroup;
    this.installTypeTitle = installTypeTitle;
    this.installTypeTop = installTypeTop;
    this.installTypeWall = installTypeWall;
    this.ivAddResult = ivAddResult;
    this.layToolbar = layToolbar;
    this.scrollView = scrollView;
    this.tipsStep = tipsStep;
    this.txtResult = txtResult;
    this.vsName = vsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAddDeviceResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAddDeviceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_add_device_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAddDeviceResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before searching, so after a break, id is the first view not found.
    // The order below matches the constructor's argument order.
    missingId: {
      id = R.ViewId.add_device_failed;
      LinearLayoutCompat addDeviceFailed = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceFailed == null) {
        break missingId;
      }

      id = R.ViewId.add_device_success;
      LinearLayoutCompat addDeviceSuccess = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceSuccess == null) {
        break missingId;
      }

      id = R.ViewId.add_error_desc;
      TextView addErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (addErrorDesc == null) {
        break missingId;
      }

      id = R.ViewId.btn_re_add;
      AppCompatButton btnReAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnReAdd == null) {
        break missingId;
      }

      id = R.ViewId.btn_start_trail;
      AppCompatButton btnStartTrail = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrail == null) {
        break missingId;
      }

      id = R.ViewId.btn_use_physical_card;
      AppCompatButton btnUsePhysicalCard = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePhysicalCard == null) {
        break missingId;
      }

      id = R.ViewId.error_button_group;
      LinearLayoutCompat errorButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorButtonGroup == null) {
        break missingId;
      }

      id = R.ViewId.feed_back;
      AppCompatTextView feedBack = ViewBindings.findChildViewById(rootView, id);
      if (feedBack == null) {
        break missingId;
      }

      id = R.ViewId.install_type;
      ConstraintLayout installType = ViewBindings.findChildViewById(rootView, id);
      if (installType == null) {
        break missingId;
      }

      id = R.ViewId.install_type_group;
      RadioGroup installTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (installTypeGroup == null) {
        break missingId;
      }

      id = R.ViewId.install_type_title;
      TextViewSupportRtl installTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (installTypeTitle == null) {
        break missingId;
      }

      id = R.ViewId.install_type_top;
      RadioButton installTypeTop = ViewBindings.findChildViewById(rootView, id);
      if (installTypeTop == null) {
        break missingId;
      }

      id = R.ViewId.install_type_wall;
      RadioButton installTypeWall = ViewBindings.findChildViewById(rootView, id);
      if (installTypeWall == null) {
        break missingId;
      }

      id = R.ViewId.iv_add_result;
      AppCompatImageView ivAddResult = ViewBindings.findChildViewById(rootView, id);
      if (ivAddResult == null) {
        break missingId;
      }

      id = R.ViewId.layToolbar;
      // Found as a plain View because only its presence is checked here. Its children are resolved
      // by the nested binding.
      View layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }
      // Any exception thrown by CustomToolbarBinding.bind propagates out of this method before
      // scrollView and the later ids are checked.
      CustomToolbarBinding binding_layToolbar = CustomToolbarBinding.bind(layToolbar);

      id = R.ViewId.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewId.tips_step;
      LinearLayoutCompat tipsStep = ViewBindings.findChildViewById(rootView, id);
      if (tipsStep == null) {
        break missingId;
      }

      id = R.ViewId.txtResult;
      TextView txtResult = ViewBindings.findChildViewById(rootView, id);
      if (txtResult == null) {
        break missingId;
      }

      id = R.ViewId.vsName;
      // A ViewStub stays in the tree only until it is inflated. bind therefore has to run before
      // vsName is inflated; otherwise this lookup fails unless another view carries the same id.
      ViewStub vsName = ViewBindings.findChildViewById(rootView, id);
      if (vsName == null) {
        break missingId;
      }

      // Passes binding_layToolbar, not the raw toolbar view, into the layToolbar slot.
      return new FragAddDeviceResultBinding((ConstraintLayout) rootView, addDeviceFailed,
          addDeviceSuccess, addErrorDesc, btnReAdd, btnStartTrail, btnUsePhysicalCard,
          errorButtonGroup, feedBack, installType, installTypeGroup, installTypeTitle,
          installTypeTop, installTypeWall, ivAddResult, binding_layToolbar, scrollView, tipsStep,
          txtResult, vsName);
    }
    // getResourceName turns the failing id into package:type/name text. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
