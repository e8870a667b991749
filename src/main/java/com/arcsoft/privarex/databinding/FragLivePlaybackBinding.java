/*
 * Connects the views of the frag_live_playback layout to typed fields, so callers reach each
 * widget without calling findViewById themselves. A caller either inflates the layout through one
 * of the inflate methods or hands an existing root view to bind. bind looks up every required
 * child by its resource id and stops at the first one that is absent, throwing an exception that
 * names that id. Three included sub-layouts are wrapped in their own binding objects. The root is
 * exposed both through getRoot and through the mainContainer field.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView;
import com.arcsoft.closeli.widget.ShadowRelativeLayout;
import com.arcsoft.privarex.widget.TextViewSupportRtl;

/**
 * Its instances are created only through bind, because the constructor is private, so every field
 * has already passed the null checks in bind.
 */
public final class FragLivePlaybackBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which satisfies the ViewBinding contract; it is the
   * same object as mainContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomTools;

  @NonNull
  public final ShadowRelativeLayout bottomToolsShadow;

  @NonNull
  public final Button btCheckTimelineData;

  @NonNull
  public final TextView btnClip;

  @NonNull
  public final TextView btnCloudAlbum;

  @NonNull
  public final TextView btnCloudBuy;

  @NonNull
  public final TextViewSupportRtl btnDate;

  @NonNull
  public final TextView btnLocalReview;

  @NonNull
  public final LinearLayout btnLocation;

  @NonNull
  public final RadioGroup btnTimelineChange;

  @NonNull
  public final RadioButton btnTimelineCloud;

  @NonNull
  public final Button btnTimelinePurchase;

  @NonNull
  public final RadioButton btnTimelineSDCard;

  @NonNull
  public final TextView btnToLive;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final TextView cloudGuideDesc;

  @NonNull
  public final TextView cloudGuideTitle;

  @NonNull
  public final ShadowRelativeLayout eventsFilter;

  @NonNull
  public final FrameLayout flMapParent;

  @NonNull
  public final FrameLayout flTimeline;

  @NonNull
  public final View guideClose;

  @NonNull
  public final LinearLayoutCompat headerToolView;

  @NonNull
  public final ImageView imgCloudClose;

  @NonNull
  public final ImageView imgCloudFlag;

  @NonNull
  public final ImageView imgTimelineStatus;

  /**
   * A nested binding rather than a view, because include_ad_play_back is an included layout whose
   * own children are bound by FloatAdDeviceBottomBinding.
   */
  @NonNull
  public final FloatAdDeviceBottomBinding includeAdPlayBack;

  /**
   * includeCardPlayBack and includeCloudPlayBack use the same binding type for two copies of one
   * layout. Each is bound from its own include root, so children with the same ids in both copies
   * stay separate.
   */
  @NonNull
  public final ItemPlayBackEntranceBinding includeCardPlayBack;

  @NonNull
  public final ItemPlayBackEntranceBinding includeCloudPlayBack;

  @NonNull
  public final ConstraintLayout layCloudNearEnd;

  @NonNull
  public final LinearLayout layTimelineStatus;

  @NonNull
  public final NestedScrollView llPlayBackEntranceContainer;

  @NonNull
  public final LinearLayout llSdcardIoSlow;

  @NonNull
  public final LinearLayout llTimeLineEventHint;

  @NonNull
  public final LinearLayout llTimeLineSectionHint;

  @NonNull
  public final LinearLayout llTimeLineSpecialEventHint;

  /**
   * Not looked up by id: it is the root view cast to ConstraintLayout, so it refers to the same
   * object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ProgressBar progressBarCloud;

  @NonNull
  public final LinearLayout purchaseCloudGuide;

  @NonNull
  public final TextView txtCloudDayTip;

  @NonNull
  public final TextView txtCloudName;

  @NonNull
  public final LeftDrawableTextView txtPopTimelineTypeTime;

  @NonNull
  public final TextView txtTimelineTip;

  @NonNull
  public final View viewTimelineTopMongolia;

  /**
   * The arguments arrive in the same order as the fields. Several neighbours share a type, such as
   * the TextView run from btnClip to btnLocalReview, so swapping two of them in the call from bind
   * would still compile but would wire the wrong widget to a field.
   */
  private FragLivePlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomTools, @NonNull ShadowRelativeLayout bottomToolsShadow,
      @NonNull Button btCheckTimelineData, @NonNull TextView btnClip, @NonNull TextView btnCloudAlbum,
      @NonNull TextView btnCloudBuy, @NonNull TextViewSupportRtl btnDate,
      @NonNull TextView btnLocalReview, @NonNull LinearLayout btnLocation,
      @NonNull RadioGroup btnTimelineChange, @NonNull RadioButton btnTimelineCloud,
      @NonNull Button btnTimelinePurchase, @NonNull RadioButton btnTimelineSDCard,
      @NonNull TextView btnToLive, @NonNull ConstraintLayout clMainContainer,
      @NonNull TextView cloudGuideDesc, @NonNull TextView cloudGuideTitle,
      @NonNull ShadowRelativeLayout eventsFilter, @NonNull FrameLayout flMapParent,
      @NonNull FrameLayout flTimeline, @NonNull View guideClose,
      @NonNull LinearLayoutCompat headerToolView, @NonNull ImageView imgCloudClose,
      @NonNull ImageView imgCloudFlag, @NonNull ImageView imgTimelineStatus,
      @NonNull FloatAdDeviceBottomBinding includeAdPlayBack,
      @NonNull ItemPlayBackEntranceBinding includeCardPlayBack,
      @NonNull ItemPlayBackEntranceBinding includeCloudPlayBack,
      @NonNull ConstraintLayout layCloudNearEnd, @NonNull LinearLayout layTimelineStatus,
      @NonNull NestedScrollView llPlayBackEntranceContainer,
      @NonNull LinearLayout llSdcardIoSlow, @NonNull LinearLayout llTimeLineEventHint,
      @NonNull LinearLayout llTimeLineSectionHint,
      @NonNull LinearLayout llTimeLineSpecialEventHint,
      @NonNull ConstraintLayout mainContainer, @NonNull ProgressBar progressBarCloud,
      @NonNull LinearLayout purchaseCloudGuide, @NonNull TextView txtCloudDayTip,
      @NonNull TextView txtCloudName, @NonNull LeftDrawableTextView txtPopTimelineTypeTime,
      @NonNull TextView txtTimelineTip, @NonNull View viewTimelineTopMongolia) {
    // Plain reference copies; no view is created or checked here, because bind has already
    // rejected every null before calling.
    this.rootView = rootView;
    this.bottomTools = bottomTools;
    this.bottomToolsShadow = bottomToolsShadow;
    this.btCheckTimelineData = btCheckTimelineData;
    this.btnClip = btnClip;
    this.btnCloudAlbum = btnCloudAlbum;
    this.btnCloudBuy = btnCloudBuy;
    this.btnDate = btnDate;
    this.btnLocalReview = btnLocalReview;
    this.btnLocation = btnLocation;
    this.btnTimelineChange = btnTimelineChange;
    this.btnTimelineCloud = btnTimelineCloud;
    this.btnTimelinePurchase = btnTimelinePurchase;
    this.btnTimelineSDCard = btnTimelineSDCard;
    this.btnToLive = btnToLive;
    this.clMainContainer = clMainContainer;
    this.cloudGuideDesc = cloudGuideDesc;
    this.cloudGuideTitle = cloudGuideTitle;
    this.eventsFilter = eventsFilter;
    this.flMapParent = flMapParent;
    this.flTimeline = flTimeline;
    this.guideClose = guideClose;
    this.headerToolView = headerToolView;
    this.imgCloudClose = imgCloudClose;
    this.imgCloudFlag = imgCloudFlag;
    this.imgTimelineStatus = imgTimelineStatus;
    this.includeAdPlayBack = includeAdPlayBack;
    this.includeCardPlayBack = includeCardPlayBack;
    this.includeCloudPlayBack = includeCloudPlayBack;
    this.layCloudNearEnd = layCloudNearEnd;
    this.layTimelineStatus = layTimelineStatus;
    this.llPlayBackEntranceContainer = llPlayBackEntranceContainer;
    this.llSdcardIoSlow = llSdcardIoSlow;
    this.llTimeLineEventHint = llTimeLineEventHint;
    this.llTimeLineSectionHint = llTimeLineSectionHint;
    this.llTimeLineSpecialEventHint = llTimeLineSpecialEventHint;
    this.mainContainer = mainContainer;
    this.progressBarCloud = progressBarCloud;
    this.purchaseCloudGuide = purchaseCloudGuide;
    this.txtCloudDayTip = txtCloudDayTip;
    this.txtCloudName = txtCloudName;
    this.txtPopTimelineTypeTime = txtPopTimelineTypeTime;
    this.txtTimelineTip = txtTimelineTip;
    this.viewTimelineTopMongolia = viewTimelineTopMongolia;
  }

  /**
   * Returns the root of the layout, which a fragment typically returns from onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Layout parameters that depend on a parent container
   * are therefore not resolved.
   */
  @NonNull
  public static FragLivePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragLivePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, even when attaching is requested. With a non-null
    // parent the inflater still builds layout params suited to that parent, but the returned view
    // is the layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.frag_live_playback, parent, false);
    // Attaching is done by hand after inflating, so the root view is added exactly once and bind
    // still receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a frag_live_playback layout and must be a ConstraintLayout.
   * Otherwise either a lookup fails and a NullPointerException is thrown, or the cast further down
   * throws ClassCastException.
   */
  @NonNull
  public static FragLivePlaybackBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the return, so control goes
    // straight to the exception code after it. Every required view is checked before a binding
    // exists, and no partly filled binding can escape.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView, not rootView itself. That is why
      // the root is taken by a cast later instead of by this lookup.
      id = R.id.bottom_tools;
      LinearLayoutCompat bottomTools = ViewBindings.findChildViewById(rootView, id);
      if (bottomTools == null) {
        break missingId;
      }

      id = R.id.bottom_tools_shadow;
      ShadowRelativeLayout bottomToolsShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolsShadow == null) {
        break missingId;
      }

      id = R.id.bt_check_timeline_data;
      Button btCheckTimelineData = ViewBindings.findChildViewById(rootView, id);
      if (btCheckTimelineData == null) {
        break missingId;
      }

      id = R.id.btnClip;
      TextView btnClip = ViewBindings.findChildViewById(rootView, id);
      if (btnClip == null) {
        break missingId;
      }

      id = R.id.btnCloudAlbum;
      TextView btnCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudAlbum == null) {
        break missingId;
      }

      id = R.id.btnCloudBuy;
      TextView btnCloudBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnCloudBuy == null) {
        break missingId;
      }

      id = R.id.btnDate;
      TextViewSupportRtl btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btnLocalReview;
      TextView btnLocalReview = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalReview == null) {
        break missingId;
      }

      id = R.id.btn_location;
      LinearLayout btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnTimelineChange;
      RadioGroup btnTimelineChange = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineChange == null) {
        break missingId;
      }

      id = R.id.btnTimelineCloud;
      RadioButton btnTimelineCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineCloud == null) {
        break missingId;
      }

      id = R.id.btnTimelinePurchase;
      Button btnTimelinePurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelinePurchase == null) {
        break missingId;
      }

      id = R.id.btnTimelineSDCard;
      RadioButton btnTimelineSDCard = ViewBindings.findChildViewById(rootView, id);
      if (btnTimelineSDCard == null) {
        break missingId;
      }

      id = R.id.btnToLive;
      TextView btnToLive = ViewBindings.findChildViewById(rootView, id);
      if (btnToLive == null) {
        break missingId;
      }

      id = R.id.cl_main_container;
      ConstraintLayout clMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMainContainer == null) {
        break missingId;
      }

      id = R.id.cloud_guide_desc;
      TextView cloudGuideDesc = ViewBindings.findChildViewById(rootView, id);
      if (cloudGuideDesc == null) {
        break missingId;
      }

      id = R.id.cloud_guide_title;
      TextView cloudGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (cloudGuideTitle == null) {
        break missingId;
      }

      id = R.id.events_filter;
      ShadowRelativeLayout eventsFilter = ViewBindings.findChildViewById(rootView, id);
      if (eventsFilter == null) {
        break missingId;
      }

      id = R.id.fl_map_parent;
      FrameLayout flMapParent = ViewBindings.findChildViewById(rootView, id);
      if (flMapParent == null) {
        break missingId;
      }

      id = R.id.fl_timeline;
      FrameLayout flTimeline = ViewBindings.findChildViewById(rootView, id);
      if (flTimeline == null) {
        break missingId;
      }

      id = R.id.guide_close;
      View guideClose = ViewBindings.findChildViewById(rootView, id);
      if (guideClose == null) {
        break missingId;
      }

      id = R.id.header_tool_view;
      LinearLayoutCompat headerToolView = ViewBindings.findChildViewById(rootView, id);
      if (headerToolView == null) {
        break missingId;
      }

      id = R.id.imgCloudClose;
      ImageView imgCloudClose = ViewBindings.findChildViewById(rootView, id);
      if (imgCloudClose == null) {
        break missingId;
      }

      id = R.id.imgCloudFlag;
      ImageView imgCloudFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgCloudFlag == null) {
        break missingId;
      }

      id = R.id.imgTimelineStatus;
      ImageView imgTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgTimelineStatus == null) {
        break missingId;
      }

      // An include is found by the id set on its include tag, which replaces the id of the
      // included layout's root. This gives the root view of the sub-layout.
      id = R.id.include_ad_play_back;
      View includeAdPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (includeAdPlayBack == null) {
        break missingId;
      }
      // Binding the included view hands its children to FloatAdDeviceBottomBinding, and that
      // object is stored in place of the raw view.
      FloatAdDeviceBottomBinding binding_includeAdPlayBack = FloatAdDeviceBottomBinding.bind(includeAdPlayBack);

      id = R.id.include_card_play_back;
      View includeCardPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (includeCardPlayBack == null) {
        break missingId;
      }
      // Same approach as the ad include: the card include root is bound by
      // ItemPlayBackEntranceBinding, on its own, separate from the cloud copy.
      ItemPlayBackEntranceBinding binding_includeCardPlayBack = ItemPlayBackEntranceBinding.bind(includeCardPlayBack);

      id = R.id.include_cloud_play_back;
      View includeCloudPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (includeCloudPlayBack == null) {
        break missingId;
      }
      ItemPlayBackEntranceBinding binding_includeCloudPlayBack = ItemPlayBackEntranceBinding.bind(includeCloudPlayBack);

      id = R.id.layCloudNearEnd;
      ConstraintLayout layCloudNearEnd = ViewBindings.findChildViewById(rootView, id);
      if (layCloudNearEnd == null) {
        break missingId;
      }

      id = R.id.layTimelineStatus;
      LinearLayout layTimelineStatus = ViewBindings.findChildViewById(rootView, id);
      if (layTimelineStatus == null) {
        break missingId;
      }

      id = R.id.ll_play_back_entrance_container;
      NestedScrollView llPlayBackEntranceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlayBackEntranceContainer == null) {
        break missingId;
      }

      id = R.id.ll_sdcard_io_slow;
      LinearLayout llSdcardIoSlow = ViewBindings.findChildViewById(rootView, id);
      if (llSdcardIoSlow == null) {
        break missingId;
      }

      id = R.id.ll_time_line_event_hint;
      LinearLayout llTimeLineEventHint = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLineEventHint == null) {
        break missingId;
      }

      id = R.id.ll_time_line_section_hint;
      LinearLayout llTimeLineSectionHint = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLineSectionHint == null) {
        break missingId;
      }

      id = R.id.ll_time_line_special_event_hint;
      LinearLayout llTimeLineSpecialEventHint = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLineSpecialEventHint == null) {
        break missingId;
      }

      // A cast with no lookup: it throws ClassCastException if the root is not a ConstraintLayout,
      // but only after the lookups above have all passed.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.progressBarCloud;
      ProgressBar progressBarCloud = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCloud == null) {
        break missingId;
      }

      id = R.id.purchase_cloud_guide;
      LinearLayout purchaseCloudGuide = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCloudGuide == null) {
        break missingId;
      }

      id = R.id.txtCloudDayTip;
      TextView txtCloudDayTip = ViewBindings.findChildViewById(rootView, id);
      if (txtCloudDayTip == null) {
        break missingId;
      }

      id = R.id.txtCloudName;
      TextView txtCloudName = ViewBindings.findChildViewById(rootView, id);
      if (txtCloudName == null) {
        break missingId;
      }

      id = R.id.txtPopTimelineTypeTime;
      LeftDrawableTextView txtPopTimelineTypeTime = ViewBindings.findChildViewById(rootView, id);
      if (txtPopTimelineTypeTime == null) {
        break missingId;
      }

      id = R.id.txtTimelineTip;
      TextView txtTimelineTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTimelineTip == null) {
        break missingId;
      }

      id = R.id.viewTimelineTopMongolia;
      View viewTimelineTopMongolia = ViewBindings.findChildViewById(rootView, id);
      if (viewTimelineTopMongolia == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast once more for the
      // rootView parameter, so rootView and mainContainer get the same object.
      return new FragLivePlaybackBinding((ConstraintLayout) rootView, bottomTools, bottomToolsShadow,
          btCheckTimelineData, btnClip, btnCloudAlbum, btnCloudBuy, btnDate, btnLocalReview,
          btnLocation, btnTimelineChange, btnTimelineCloud, btnTimelinePurchase, btnTimelineSDCard,
          btnToLive, clMainContainer, cloudGuideDesc, cloudGuideTitle, eventsFilter, flMapParent,
          flTimeline, guideClose, headerToolView, imgCloudClose, imgCloudFlag, imgTimelineStatus,
          binding_includeAdPlayBack, binding_includeCardPlayBack, binding_includeCloudPlayBack,
          layCloudNearEnd, layTimelineStatus, llPlayBackEntranceContainer, llSdcardIoSlow,
          llTimeLineEventHint, llTimeLineSectionHint, llTimeLineSpecialEventHint, mainContainer,
          progressBarCloud, purchaseCloudGuide, txtCloudDayTip, txtCloudName, txtPopTimelineTypeTime,
          txtTimelineTip, viewTimelineTopMongolia);
    }
    // id still holds the failed lookup. For example, if the first four views are found but btnClip
    // is not, id is R.id.btnClip, and getResourceName returns a name of the form
    // package:id/btnClip.
    String missingId = rootView.getResources().getResourceName(id);
    // Taking the btnClip example above, the message reads "Missing required view with ID: "
    // followed by that full resource name, which shows exactly which layout entry is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
