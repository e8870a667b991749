/*
 * Holds direct references to the views of the APN configuration layout, so a screen can read and
 * change them without repeated ID lookups. A caller gets an instance from one of the inflate
 * methods, which build the view tree from layout frag_add_device_apn_configuration and pass its
 * root to bind, or by calling bind on a tree it already has. bind looks up each required child by
 * ID and stops at the first one absent, throwing a NullPointerException that names it. When every
 * view is found, bind hands them all to the private constructor, and the result is read through
 * the public final fields and getRoot.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.ImageSupportRtl;

/**
 * APN配置 页面
 */
public final class FragAddDeviceApnConfigurationBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and exposed only through getRoot; bind casts the view it
   * receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once in the constructor from the view bind found
   * under the matching ID (here btn_next), so it is non-null for the binding's whole life and lies
   * in the same tree as rootView.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final CardView cardManualInput;

  @NonNull
  public final CardView cardSystemRecommended;

  /**
   * Typed as plain View, so a view of any class that carries the divider1 ID satisfies bind; the
   * dividers cannot fail with a cast error.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View dividerCarrier;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivAuthTypeArrow;

  /**
   * Declared as ImageSupportRtl rather than ImageView, so the view carrying iv_back in the layout
   * must be of that class, or bind fails with a ClassCastException when it assigns the lookup
   * result.
   */
  @NonNull
  public final ImageSupportRtl ivBack;

  @NonNull
  public final ImageView ivCarrierArrow;

  @NonNull
  public final ImageView ivCountryArrow;

  @NonNull
  public final ImageView ivManualInputRadio;

  @NonNull
  public final ImageView ivSystemRecommendedRadio;

  /**
   * The four layout fields are typed ConstraintLayout, so the views carrying these IDs must be
   * ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout layoutCarrierSelector;

  @NonNull
  public final ConstraintLayout layoutCountrySelector;

  @NonNull
  public final ConstraintLayout layoutCountrySelectorForm;

  @NonNull
  public final ConstraintLayout layoutManualInputForm;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAuthTypeLabel;

  @NonNull
  public final TextView tvAuthTypeRequired;

  @NonNull
  public final TextView tvAuthTypeValue;

  @NonNull
  public final TextView tvCardTips;

  @NonNull
  public final TextView tvCarrierHint;

  @NonNull
  public final TextView tvCarrierLabel;

  @NonNull
  public final TextView tvCountryHint;

  @NonNull
  public final TextView tvCountryLabel;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHelpLink;

  @NonNull
  public final TextView tvManualInput;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvNameRequired;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvSystemRecommended;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsernameLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share a type (18 are TextView), so the compiler cannot catch two swapped
   * arguments; this order must match the call at the end of bind, field for field.
   */
  private FragAddDeviceApnConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull CardView cardManualInput,
      @NonNull CardView cardSystemRecommended, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View dividerCarrier, @NonNull EditText etName,
      @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull ImageView ivAuthTypeArrow, @NonNull ImageSupportRtl ivBack,
      @NonNull ImageView ivCarrierArrow, @NonNull ImageView ivCountryArrow,
      @NonNull ImageView ivManualInputRadio, @NonNull ImageView ivSystemRecommendedRadio,
      @NonNull ConstraintLayout layoutCarrierSelector,
      @NonNull ConstraintLayout layoutCountrySelector,
      @NonNull ConstraintLayout layoutCountrySelectorForm,
      @NonNull ConstraintLayout layoutManualInputForm, @NonNull ScrollView scrollView,
      @NonNull TextView tvAuthTypeLabel, @NonNull TextView tvAuthTypeRequired,
      @NonNull TextView tvAuthTypeValue, @NonNull TextView tvCardTips,
      @NonNull TextView tvCarrierHint, @NonNull TextView tvCarrierLabel,
      @NonNull TextView tvCountryHint, @NonNull TextView tvCountryLabel,
      @NonNull TextView tvDescription, @NonNull TextView tvHelpLink,
      @NonNull TextView tvManualInput, @NonNull TextView tvNameError, @NonNull TextView tvNameLabel,
      @NonNull TextView tvNameRequired, @NonNull TextView tvPasswordLabel,
      @NonNull TextView tvSystemRecommended, @NonNull TextView tvTitle,
      @NonNull TextView tvUsernameLabel) {
    // Only references are stored; no view is created, measured or changed, so building the binding
    // has no visible effect on the UI.
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cardManualInput = cardManualInput;
    this.cardSystemRecommended = cardSystemRecommended;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dividerCarrier = dividerCarrier;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivAuthTypeArrow = ivAuthTypeArrow;
    this.ivBack = ivBack;
    this.ivCarrierArrow = ivCarrierArrow;
    this.ivCountryArrow = ivCountryArrow;
    this.ivManualInputRadio = ivManualInputRadio;
    this.ivSystemRecommendedRadio = ivSystemRecommendedRadio;
    this.layoutCarrierSelector = layoutCarrierSelector;
    this.layoutCountrySelector = layoutCountrySelector;
    this.layoutCountrySelectorForm = layoutCountrySelectorForm;
    this.layoutManualInputForm = layoutManualInputForm;
    this.scrollView = scrollView;
    this.tvAuthTypeLabel = tvAuthTypeLabel;
    this.tvAuthTypeRequired = tvAuthTypeRequired;
    this.tvAuthTypeValue = tvAuthTypeValue;
    this.tvCardTips = tvCardTips;
    this.tvCarrierHint = tvCarrierHint;
    this.tvCarrierLabel = tvCarrierLabel;
    this.tvCountryHint = tvCountryHint;
    this.tvCountryLabel = tvCountryLabel;
    this.tvDescription = tvDescription;
    this.tvHelpLink = tvHelpLink;
    this.tvManualInput = tvManualInput;
    this.tvNameError = tvNameError;
    this.tvNameLabel = tvNameLabel;
    this.tvNameRequired = tvNameRequired;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvSystemRecommended = tvSystemRecommended;
    this.tvTitle = tvTitle;
    this.tvUsernameLabel = tvUsernameLabel;
  }

  /**
   * Returns the same root object on every call, typed as ConstraintLayout so callers need no cast;
   * it is the top of the tree that holds every field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the inflater has no container
   * from which to derive layout parameters, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragAddDeviceApnConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegating keeps both entry points on the same inflate-then-bind path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step; parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static FragAddDeviceApnConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters that suit it, but always with
    // attach set to false, so the value returned is the layout root itself rather than parent;
    // attaching is done on the next lines.
    View root = inflater.inflate(R.layout.frag_add_device_apn_configuration, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; with a null parent this throws
      // NullPointerException, which is why attachToParent requires a parent.
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception comes only
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree, such as one the host inflated itself. rootView must be
   * a ConstraintLayout with every required ID below it; the lookups match only views beneath
   * rootView, not rootView itself.
   */
  @NonNull
  public static FragAddDeviceApnConfigurationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // The labeled block turns each failed lookup into a jump straight to the error code after it.
    // Only a full set of views reaches the return, so the constructor never receives null.
    missingId: {
      // Views are checked in the fixed order written here. If both et_name and tv_title are
      // absent, et_name is checked first, so only et_name is named in the exception.
      id = R.id.btn_next;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but of an unrelated class throws ClassCastException here instead of
      // being reported as missing.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.card_manual_input;
      CardView cardManualInput = ViewBindings.findChildViewById(rootView, id);
      if (cardManualInput == null) {
        break missingId;
      }

      id = R.id.card_system_recommended;
      CardView cardSystemRecommended = ViewBindings.findChildViewById(rootView, id);
      if (cardSystemRecommended == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_carrier;
      View dividerCarrier = ViewBindings.findChildViewById(rootView, id);
      if (dividerCarrier == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_auth_type_arrow;
      ImageView ivAuthTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthTypeArrow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageSupportRtl ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_carrier_arrow;
      ImageView ivCarrierArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCarrierArrow == null) {
        break missingId;
      }

      id = R.id.iv_country_arrow;
      ImageView ivCountryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryArrow == null) {
        break missingId;
      }

      id = R.id.iv_manual_input_radio;
      ImageView ivManualInputRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivManualInputRadio == null) {
        break missingId;
      }

      id = R.id.iv_system_recommended_radio;
      ImageView ivSystemRecommendedRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemRecommendedRadio == null) {
        break missingId;
      }

      id = R.id.layout_carrier_selector;
      ConstraintLayout layoutCarrierSelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarrierSelector == null) {
        break missingId;
      }

      id = R.id.layout_country_selector;
      ConstraintLayout layoutCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountrySelector == null) {
        break missingId;
      }

      id = R.id.layout_country_selector_form;
      ConstraintLayout layoutCountrySelectorForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountrySelectorForm == null) {
        break missingId;
      }

      id = R.id.layout_manual_input_form;
      ConstraintLayout layoutManualInputForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutManualInputForm == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_auth_type_label;
      TextView tvAuthTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_auth_type_required;
      TextView tvAuthTypeRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTypeRequired == null) {
        break missingId;
      }

      id = R.id.tv_auth_type_value;
      TextView tvAuthTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTypeValue == null) {
        break missingId;
      }

      id = R.id.tv_card_tips;
      TextView tvCardTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTips == null) {
        break missingId;
      }

      id = R.id.tv_carrier_hint;
      TextView tvCarrierHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierHint == null) {
        break missingId;
      }

      id = R.id.tv_carrier_label;
      TextView tvCarrierLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierLabel == null) {
        break missingId;
      }

      id = R.id.tv_country_hint;
      TextView tvCountryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryHint == null) {
        break missingId;
      }

      id = R.id.tv_country_label;
      TextView tvCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryLabel == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_help_link;
      TextView tvHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpLink == null) {
        break missingId;
      }

      id = R.id.tv_manual_input;
      TextView tvManualInput = ViewBindings.findChildViewById(rootView, id);
      if (tvManualInput == null) {
        break missingId;
      }

      id = R.id.tv_name_error;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tv_name_label;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_name_required;
      TextView tvNameRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRequired == null) {
        break missingId;
      }

      id = R.id.tv_password_label;
      TextView tvPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_system_recommended;
      TextView tvSystemRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemRecommended == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_username_label;
      TextView tvUsernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is another view
      // type. The arguments follow the constructor's parameter order exactly.
      return new FragAddDeviceApnConfigurationBinding((ConstraintLayout) rootView, btnNext,
          cardManualInput, cardSystemRecommended, divider1, divider2, divider3, dividerCarrier,
          etName, etPassword, etUsername, ivAuthTypeArrow, ivBack, ivCarrierArrow, ivCountryArrow,
          ivManualInputRadio, ivSystemRecommendedRadio, layoutCarrierSelector, layoutCountrySelector,
          layoutCountrySelectorForm, layoutManualInputForm, scrollView, tvAuthTypeLabel,
          tvAuthTypeRequired, tvAuthTypeValue, tvCardTips, tvCarrierHint, tvCarrierLabel,
          tvCountryHint, tvCountryLabel, tvDescription, tvHelpLink, tvManualInput, tvNameError,
          tvNameLabel, tvNameRequired, tvPasswordLabel, tvSystemRecommended, tvTitle,
          tvUsernameLabel);
    }
    // Runs only after a break. getResourceName turns the numeric ID back into its
    // package:type/entry name, so a missing et_name is reported by a name ending in id/et_name
    // rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means the method's non-null result holds on every path
    // that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
