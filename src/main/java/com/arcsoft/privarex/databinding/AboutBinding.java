/*
 * Gives typed access to the 28 child views of the about layout, whose root is a LinearLayout.
 * inflate builds the layout and passes its root to bind. bind looks up each required id in a fixed
 * order and either builds the binding with all views or throws, naming the first id it cannot
 * find. Most fields are concrete widget types, so bind also fails when a view exists but is of
 * another class. The fields are final and set once by the private constructor.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind itself, not one of its children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields typed RelativeLayout, Button, TextView, LinearLayout or TextViewSupportRtl require the
   * view at that id to be that class or a subclass. Otherwise bind throws ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  public final RelativeLayout aboutFeedbackPolicy;

  @NonNull
  public final RelativeLayout aboutLatestVersion;

  @NonNull
  public final RelativeLayout aboutLlVersion;

  @NonNull
  public final RelativeLayout aboutRate;

  @NonNull
  public final Button commonBtnCloseAds;

  /**
   * TextViewSupportRtl is a widget from this app's widget package, and the layout must use it or a
   * subclass at each id bound to this type.
   */
  @NonNull
  public final TextViewSupportRtl commonEulaTv;

  @NonNull
  public final TextViewSupportRtl commonPolicyTv;

  @NonNull
  public final TextViewSupportRtl commonTvCloseAds;

  /**
   * Fields typed plain View accept any widget class, so for them bind checks only that the id is
   * present.
   */
  @NonNull
  public final View commonViewCloseAds;

  /**
   * A LinearLayout below the root; the root's own LinearLayout type is checked separately, by the
   * cast in bind.
   */
  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final View personalInfoDivider;

  @NonNull
  public final TextViewSupportRtl personalInfoTv;

  @NonNull
  public final RelativeLayout settingCloseAds;

  @NonNull
  public final RelativeLayout settingLlAbout;

  @NonNull
  public final RelativeLayout settingLlPersonalInfo;

  @NonNull
  public final RelativeLayout settingLlPolicy;

  @NonNull
  public final RelativeLayout settingLlThirdParty;

  @NonNull
  public final RelativeLayout settingLlTutorial;

  /**
   * These two are typed TextView rather than TextViewSupportRtl, so any TextView subclass at their
   * ids is accepted.
   */
  @NonNull
  public final TextView settingTvLatestVersion;

  @NonNull
  public final TextView settingTvVersion;

  @NonNull
  public final View tblLeftGradient;

  @NonNull
  public final View tblRightGradient;

  @NonNull
  public final View thirdPartyDivider;

  @NonNull
  public final TextViewSupportRtl thirdPartyTv;

  @NonNull
  public final TextViewSupportRtl tvRecordationNumber;

  @NonNull
  public final View versionBottomLine;

  @NonNull
  public final View versionMiddleLine;

  @NonNull
  public final View versionTopLine;

  /**
   * Private, so instances come only from bind after every lookup has passed; the arguments follow
   * the field order.
   */
  private AboutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout aboutFeedbackPolicy,
      @NonNull RelativeLayout aboutLatestVersion, @NonNull RelativeLayout aboutLlVersion,
      @NonNull RelativeLayout aboutRate, @NonNull Button commonBtnCloseAds,
      @NonNull TextViewSupportRtl commonEulaTv, @NonNull TextViewSupportRtl commonPolicyTv,
      @NonNull TextViewSupportRtl commonTvCloseAds, @NonNull View commonViewCloseAds,
      @NonNull LinearLayout logoLayout, @NonNull View personalInfoDivider,
      @NonNull TextViewSupportRtl personalInfoTv, @NonNull RelativeLayout settingCloseAds,
      @NonNull RelativeLayout settingLlAbout, @NonNull RelativeLayout settingLlPersonalInfo,
      @NonNull RelativeLayout settingLlPolicy, @NonNull RelativeLayout settingLlThirdParty,
      @NonNull RelativeLayout settingLlTutorial, @NonNull TextView settingTvLatestVersion,
      @NonNull TextView settingTvVersion, @NonNull View tblLeftGradient,
      @NonNull View tblRightGradient, @NonNull View thirdPartyDivider,
      @NonNull TextViewSupportRtl thirdPartyTv,
      @NonNull TextViewSupportRtl tvRecordationNumber, @NonNull View versionBottomLine,
      @NonNull View versionMiddleLine, @NonNull View versionTopLine) {
    this.rootView = rootView;
    this.aboutFeedbackPolicy = aboutFeedbackPolicy;
    this.aboutLatestVersion = aboutLatestVersion;
    this.aboutLlVersion = aboutLlVersion;
    this.aboutRate = aboutRate;
    this.commonBtnCloseAds = commonBtnCloseAds;
    this.commonEulaTv = commonEulaTv;
    this.commonPolicyTv = commonPolicyTv;
    this.commonTvCloseAds = commonTvCloseAds;
    this.commonViewCloseAds = commonViewCloseAds;
    this.logoLayout = logoLayout;
    this.personalInfoDivider = personalInfoDivider;
    this.personalInfoTv = personalInfoTv;
    this.settingCloseAds = settingCloseAds;
    this.settingLlAbout = settingLlAbout;
    this.settingLlPersonalInfo = settingLlPersonalInfo;
    this.settingLlPolicy = settingLlPolicy;
    this.settingLlThirdParty = settingLlThirdParty;
    this.settingLlTutorial = settingLlTutorial;
    this.settingTvLatestVersion = settingTvLatestVersion;
    this.settingTvVersion = settingTvVersion;
    this.tblLeftGradient = tblLeftGradient;
    this.tblRightGradient = tblRightGradient;
    this.thirdPartyDivider = thirdPartyDivider;
    this.thirdPartyTv = thirdPartyTv;
    this.tvRecordationNumber = tvRecordationNumber;
    this.versionBottomLine = versionBottomLine;
    this.versionMiddleLine = versionMiddleLine;
    this.versionTopLine = versionTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowed to LinearLayout, matching the cast bind makes before constructing the binding.
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then adding the view keeps bind receiving the layout
    // root rather than the parent. When attachToParent is true, parent must be non-null, or
    // addView is called on null.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Leaving the block with break skips the constructor, so id still holds the failed lookup. For
    // example, if about_feedback_policy through about_rate are found but common_btn_close_ads is
    // absent, the exception names common_btn_close_ads and the remaining ids are never looked up.
    missingId: {
      id = R.id.about_feedback_policy;
      // findChildViewById searches only views below rootView, so the root's own id never satisfies
      // a lookup. The cast to the declared type happens at this assignment, before the null test,
      // so a wrong widget class fails here.
      RelativeLayout aboutFeedbackPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutFeedbackPolicy == null) {
        break missingId;
      }

      id = R.id.about_latest_version;
      RelativeLayout aboutLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutLatestVersion == null) {
        break missingId;
      }

      id = R.id.about_ll_version;
      RelativeLayout aboutLlVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutLlVersion == null) {
        break missingId;
      }

      id = R.id.about_rate;
      RelativeLayout aboutRate = ViewBindings.findChildViewById(rootView, id);
      if (aboutRate == null) {
        break missingId;
      }

      id = R.id.common_btn_close_ads;
      Button commonBtnCloseAds = ViewBindings.findChildViewById(rootView, id);
      if (commonBtnCloseAds == null) {
        break missingId;
      }

      // A plain TextView or any other class at this id fails the cast here, even though the id
      // exists.
      id = R.id.common_eula_tv;
      TextViewSupportRtl commonEulaTv = ViewBindings.findChildViewById(rootView, id);
      if (commonEulaTv == null) {
        break missingId;
      }

      id = R.id.common_policy_tv;
      TextViewSupportRtl commonPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (commonPolicyTv == null) {
        break missingId;
      }

      id = R.id.common_tv_close_ads;
      TextViewSupportRtl commonTvCloseAds = ViewBindings.findChildViewById(rootView, id);
      if (commonTvCloseAds == null) {
        break missingId;
      }

      // Typed View, so this lookup and the other plain View lookups can fail only by being absent.
      id = R.id.common_view_close_ads;
      View commonViewCloseAds = ViewBindings.findChildViewById(rootView, id);
      if (commonViewCloseAds == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      LinearLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.personal_info_divider;
      View personalInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoDivider == null) {
        break missingId;
      }

      id = R.id.personal_info_tv;
      TextViewSupportRtl personalInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoTv == null) {
        break missingId;
      }

      id = R.id.setting_close_ads;
      RelativeLayout settingCloseAds = ViewBindings.findChildViewById(rootView, id);
      if (settingCloseAds == null) {
        break missingId;
      }

      id = R.id.setting_ll_about;
      RelativeLayout settingLlAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingLlAbout == null) {
        break missingId;
      }

      id = R.id.setting_ll_personal_info;
      RelativeLayout settingLlPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingLlPersonalInfo == null) {
        break missingId;
      }

      id = R.id.setting_ll_policy;
      RelativeLayout settingLlPolicy = ViewBindings.findChildViewById(rootView, id);
      if (settingLlPolicy == null) {
        break missingId;
      }

      id = R.id.setting_ll_third_party;
      RelativeLayout settingLlThirdParty = ViewBindings.findChildViewById(rootView, id);
      if (settingLlThirdParty == null) {
        break missingId;
      }

      id = R.id.setting_ll_tutorial;
      RelativeLayout settingLlTutorial = ViewBindings.findChildViewById(rootView, id);
      if (settingLlTutorial == null) {
        break missingId;
      }

      id = R.id.setting_tv_latest_version;
      TextView settingTvLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingTvLatestVersion == null) {
        break missingId;
      }

      id = R.id.setting_tv_version;
      TextView settingTvVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingTvVersion == null) {
        break missingId;
      }

      id = R.id.tbl_left_gradient;
      View tblLeftGradient = ViewBindings.findChildViewById(rootView, id);
      if (tblLeftGradient == null) {
        break missingId;
      }

      id = R.id.tbl_right_gradient;
      View tblRightGradient = ViewBindings.findChildViewById(rootView, id);
      if (tblRightGradient == null) {
        break missingId;
      }

      id = R.id.third_party_divider;
      View thirdPartyDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyDivider == null) {
        break missingId;
      }

      id = R.id.third_party_tv;
      TextViewSupportRtl thirdPartyTv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTv == null) {
        break missingId;
      }

      id = R.id.tv_recordation_number;
      TextViewSupportRtl tvRecordationNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordationNumber == null) {
        break missingId;
      }

      id = R.id.version_bottom_line;
      View versionBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (versionBottomLine == null) {
        break missingId;
      }

      id = R.id.version_middle_line;
      View versionMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (versionMiddleLine == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local holds a view, matching the @NonNull annotations
      // on the fields.
      id = R.id.version_top_line;
      View versionTopLine = ViewBindings.findChildViewById(rootView, id);
      if (versionTopLine == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed; the cast throws ClassCastException if the view
      // passed to bind is not a LinearLayout.
      return new AboutBinding((LinearLayout) rootView, aboutFeedbackPolicy, aboutLatestVersion,
          aboutLlVersion, aboutRate, commonBtnCloseAds, commonEulaTv, commonPolicyTv,
          commonTvCloseAds, commonViewCloseAds, logoLayout, personalInfoDivider, personalInfoTv,
          settingCloseAds, settingLlAbout, settingLlPersonalInfo, settingLlPolicy,
          settingLlThirdParty, settingLlTutorial, settingTvLatestVersion, settingTvVersion,
          tblLeftGradient, tblRightGradient, thirdPartyDivider, thirdPartyTv, tvRecordationNumber,
          versionBottomLine, versionMiddleLine, versionTopLine);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
