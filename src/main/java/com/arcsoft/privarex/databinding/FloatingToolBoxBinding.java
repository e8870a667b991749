/*
 * Binds the floating tool box layout: a panel with an entrance icon, a drag handle, a close icon
 * and a list of switches and text entries. inflate builds the view tree, optionally attaching it
 * to a parent, and hands the root to bind. bind looks up all 41 required child views in field
 * order and throws on the first that is missing or of the wrong class. Only after every lookup
 * succeeds does bind call the private constructor, so each public field of a returned object is
 * non-null, and getRoot returns the FrameLayout root.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.arcsoft.privarex.R;

public final class FloatingToolBoxBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires. It is the
   * view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;
  /**
   * All fields are final and set once in the constructor. The references cannot be changed, though
   * the views they point to stay mutable.
   */
  @NonNull
  public final android.widget.ImageView ivToolBoxEntrance;
  /**
   * Typed as LinearLayout, so the view with id cd_tool_box_container must be a LinearLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final android.widget.LinearLayout cdToolBoxContainer;
  /**
   * Declared as a plain View, so a view of any class with id view_drag satisfies the lookup.
   */
  @NonNull
  public final android.view.View viewDrag;
  /**
   * Separate from tvCloseToolBox: both are required and bound to different ids, iv_close and
   * tv_close_tool_box.
   */
  @NonNull
  public final android.widget.ImageView ivClose;
  /**
   * llFunctions and the other LinearLayout fields are bound only as views; bind reads no children
   * from them.
   */
  @NonNull
  public final android.widget.LinearLayout llFunctions;
  @NonNull
  public final android.widget.LinearLayout layIconFlag;
  /**
   * Every Switch field is android.widget.Switch, so a layout view that is not that class or a
   * subclass fails the implicit cast in bind.
   */
  @NonNull
  public final android.widget.Switch switchBetaIconFlag;
  @NonNull
  public final android.widget.TextView tvDeviceListData;
  @NonNull
  public final android.widget.Switch switchCustomPlayerBuffer;
  @NonNull
  public final android.widget.TextView tvCustomPlayerBuffer;
  @NonNull
  public final android.widget.TextView tvScanAndOpenWeb;
  @NonNull
  public final android.widget.TextView tvScanAndOpenWebWithResumeEvent;
  @NonNull
  public final android.widget.Switch switchStg;
  @NonNull
  public final android.widget.TextView tvConnectDesignatedWifi;
  @NonNull
  public final android.widget.Switch switchBetaDomain;
  @NonNull
  public final android.widget.TextView tvLiveDecodeType;
  @NonNull
  public final android.widget.Switch switchDisableLivePreviewIdle;
  /**
   * switchDisableLivePreviewIdle and switchLivePreviewIdle30s are two independent Switch views;
   * bind enforces no relation between their states.
   */
  @NonNull
  public final android.widget.Switch switchLivePreviewIdle30s;
  @NonNull
  public final android.widget.TextView tvLivePreviewIdleTime;
  @NonNull
  public final android.widget.Switch switchAllowAnyWlanToCollectAp;
  /**
   * tvUncommonFunction and llUncommonFunction are bound separately, and bind does not check that
   * one contains the other.
   */
  @NonNull
  public final android.widget.TextView tvUncommonFunction;
  @NonNull
  public final android.widget.LinearLayout llUncommonFunction;
  @NonNull
  public final android.widget.TextView tvUploadCurrentDeviceCloudBucket;
  @NonNull
  public final android.widget.TextView tvUploadCurrentDeviceMessageList;
  /**
   * Each auto-answer row is bound as a LinearLayout field followed by a Switch field, and both ids
   * are required. Nothing here ties the switch to its row.
   */
  @NonNull
  public final android.widget.LinearLayout llAutoAnswerDoorbellCall;
  @NonNull
  public final android.widget.Switch switchAutoAnswerDoorbellCall;
  @NonNull
  public final android.widget.LinearLayout llAutoAnswerOneClickCall;
  @NonNull
  public final android.widget.Switch switchAutoAnswerOneClickCall;
  @NonNull
  public final android.widget.LinearLayout llAutoAnswerVideoTalk;
  @NonNull
  public final android.widget.Switch switchAutoAnswerVideoTalk;
  @NonNull
  public final android.widget.Switch switchWriteCriticalLog;
  /**
   * The TextView fields are typed only as TextView, so any subclass, such as Button, satisfies
   * their casts.
   */
  @NonNull
  public final android.widget.TextView tvShowFreeServiceDialog;
  @NonNull
  public final android.widget.TextView tvSearchDeviceInLan;
  @NonNull
  public final android.widget.TextView tvMockDoorbellCall;
  @NonNull
  public final android.widget.TextView tvMockOneClickCallV2;
  @NonNull
  public final android.widget.TextView tvGotoBatteryInfo;
  @NonNull
  public final android.widget.TextView tvCrash;
  @NonNull
  public final android.widget.TextView tvDigitalFence;
  /**
   * Like every field here, this cannot be null once bind returns, so callers need no null check.
   */
  @NonNull
  public final android.widget.Switch switchTimeAlbumGuideAlwaysShow;
  @NonNull
  public final android.widget.TextView tvWakeupAllDevice;
  /**
   * The last field and the last lookup in bind; the constructor's argument list must keep this
   * same order.
   */
  @NonNull
  public final android.widget.TextView tvCloseToolBox;
  /**
   * Private, so instances come only from bind after every lookup has passed. Many neighbouring
   * parameters share a type; for example, tvScanAndOpenWeb and tvScanAndOpenWebWithResumeEvent are
   * both TextViews. Swapping two such arguments still compiles but binds each field to the other's
   * view.
   */
  private FloatingToolBoxBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView ivToolBoxEntrance, @NonNull android.widget.LinearLayout cdToolBoxContainer, @NonNull android.view.View viewDrag, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.LinearLayout llFunctions, @NonNull android.widget.LinearLayout layIconFlag, @NonNull android.widget.Switch switchBetaIconFlag, @NonNull android.widget.TextView tvDeviceListData, @NonNull android.widget.Switch switchCustomPlayerBuffer, @NonNull android.widget.TextView tvCustomPlayerBuffer, @NonNull android.widget.TextView tvScanAndOpenWeb, @NonNull android.widget.TextView tvScanAndOpenWebWithResumeEvent, @NonNull android.widget.Switch switchStg, @NonNull android.widget.TextView tvConnectDesignatedWifi, @NonNull android.widget.Switch switchBetaDomain, @NonNull android.widget.TextView tvLiveDecodeType, @NonNull android.widget.Switch switchDisableLivePreviewIdle, @NonNull android.widget.Switch switchLivePreviewIdle30s, @NonNull android.widget.TextView tvLivePreviewIdleTime, @NonNull android.widget.Switch switchAllowAnyWlanToCollectAp, @NonNull android.widget.TextView tvUncommonFunction, @NonNull android.widget.LinearLayout llUncommonFunction, @NonNull android.widget.TextView tvUploadCurrentDeviceCloudBucket, @NonNull android.widget.TextView tvUploadCurrentDeviceMessageList, @NonNull android.widget.LinearLayout llAutoAnswerDoorbellCall, @NonNull android.widget.Switch switchAutoAnswerDoorbellCall, @NonNull android.widget.LinearLayout llAutoAnswerOneClickCall, @NonNull android.widget.Switch switchAutoAnswerOneClickCall, @NonNull android.widget.LinearLayout llAutoAnswerVideoTalk, @NonNull android.widget.Switch switchAutoAnswerVideoTalk, @NonNull android.widget.Switch switchWriteCriticalLog, @NonNull android.widget.TextView tvShowFreeServiceDialog, @NonNull android.widget.TextView tvSearchDeviceInLan, @NonNull android.widget.TextView tvMockDoorbellCall, @NonNull android.widget.TextView tvMockOneClickCallV2, @NonNull android.widget.TextView tvGotoBatteryInfo, @NonNull android.widget.TextView tvCrash, @NonNull android.widget.TextView tvDigitalFence, @NonNull android.widget.Switch switchTimeAlbumGuideAlwaysShow, @NonNull android.widget.TextView tvWakeupAllDevice, @NonNull android.widget.TextView tvCloseToolBox) {
    this.rootView = rootView;
    this.ivToolBoxEntrance = ivToolBoxEntrance;
    this.cdToolBoxContainer = cdToolBoxContainer;
    this.viewDrag = viewDrag;
    this.ivClose = ivClose;
    this.llFunctions = llFunctions;
    this.layIconFlag = layIconFlag;
    this.switchBetaIconFlag = switchBetaIconFlag;
    this.tvDeviceListData = tvDeviceListData;
    this.switchCustomPlayerBuffer = switchCustomPlayerBuffer;
    this.tvCustomPlayerBuffer = tvCustomPlayerBuffer;
    this.tvScanAndOpenWeb = tvScanAndOpenWeb;
    this.tvScanAndOpenWebWithResumeEvent = tvScanAndOpenWebWithResumeEvent;
    this.switchStg = switchStg;
    this.tvConnectDesignatedWifi = tvConnectDesignatedWifi;
    this.switchBetaDomain = switchBetaDomain;
    this.tvLiveDecodeType = tvLiveDecodeType;
    this.switchDisableLivePreviewIdle = switchDisableLivePreviewIdle;
    this.switchLivePreviewIdle30s = switchLivePreviewIdle30s;
    this.tvLivePreviewIdleTime = tvLivePreviewIdleTime;
    this.switchAllowAnyWlanToCollectAp = switchAllowAnyWlanToCollectAp;
    this.tvUncommonFunction = tvUncommonFunction;
    this.llUncommonFunction = llUncommonFunction;
    this.tvUploadCurrentDeviceCloudBucket = tvUploadCurrentDeviceCloudBucket;
    this.tvUploadCurrentDeviceMessageList = tvUploadCurrentDeviceMessageList;
    this.llAutoAnswerDoorbellCall = llAutoAnswerDoorbellCall;
    this.switchAutoAnswerDoorbellCall = switchAutoAnswerDoorbellCall;
    this.llAutoAnswerOneClickCall = llAutoAnswerOneClickCall;
    this.switchAutoAnswerOneClickCall = switchAutoAnswerOneClickCall;
    this.llAutoAnswerVideoTalk = llAutoAnswerVideoTalk;
    this.switchAutoAnswerVideoTalk = switchAutoAnswerVideoTalk;
    this.switchWriteCriticalLog = switchWriteCriticalLog;
    this.tvShowFreeServiceDialog = tvShowFreeServiceDialog;
    this.tvSearchDeviceInLan = tvSearchDeviceInLan;
    this.tvMockDoorbellCall = tvMockDoorbellCall;
    this.tvMockOneClickCallV2 = tvMockOneClickCallV2;
    this.tvGotoBatteryInfo = tvGotoBatteryInfo;
    this.tvCrash = tvCrash;
    this.tvDigitalFence = tvDigitalFence;
    this.switchTimeAlbumGuideAlwaysShow = switchTimeAlbumGuideAlwaysShow;
    this.tvWakeupAllDevice = tvWakeupAllDevice;
    this.tvCloseToolBox = tvCloseToolBox;
  }
  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    // Returns the same view that was given to bind or produced by inflate.
    return rootView;
  }
  @NonNull
  public static FloatingToolBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }
  @NonNull
  public static FloatingToolBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent generate the right LayoutParams type for the root
    // without attaching it; the attach happens in the next step instead.
    View root = inflater.inflate(R.layout.floating_tool_box, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    // The root is added before bind runs, so if bind then throws, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both paths get the same checks.
    return bind(root);
  }
  @NonNull
  public static FloatingToolBoxBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its descendants and returns the first view with the id.
    // The generic result is cast to the field's type, so a view with the right id but the wrong
    // class throws ClassCastException here instead of returning null.
    android.widget.ImageView ivToolBoxEntrance = rootView.findViewById(R.id.iv_tool_box_entrance);
    // Each lookup is checked before the next begins, so a failure reports only the earliest
    // missing id in field order. For example, if view_drag and tv_crash are both absent, the
    // message names view_drag and tv_crash is never searched.
    if (ivToolBoxEntrance == null) {
      // getResourceName turns the numeric id into a package:type/entry string for the message,
      // such as one ending in id/iv_tool_box_entrance. It throws Resources.NotFoundException
      // instead if the id has no resource entry.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_tool_box_entrance));
    }
    android.widget.LinearLayout cdToolBoxContainer = rootView.findViewById(R.id.cd_tool_box_container);
    if (cdToolBoxContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cd_tool_box_container));
    }
    // view_drag is fetched as a plain View, so this cast cannot fail; only a missing view throws.
    android.view.View viewDrag = rootView.findViewById(R.id.view_drag);
    if (viewDrag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.view_drag));
    }
    // iv_close can match anywhere in the tree; if the layout repeats this id, the first match
    // found wins.
    android.widget.ImageView ivClose = rootView.findViewById(R.id.iv_close);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iv_close));
    }
    android.widget.LinearLayout llFunctions = rootView.findViewById(R.id.ll_functions);
    if (llFunctions == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_functions));
    }
    android.widget.LinearLayout layIconFlag = rootView.findViewById(R.id.lay_icon_flag);
    if (layIconFlag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lay_icon_flag));
    }
    // switch_beta_icon_flag is searched from the root, not from layIconFlag, so the switch need
    // not sit inside that layout for bind to succeed.
    android.widget.Switch switchBetaIconFlag = rootView.findViewById(R.id.switch_beta_icon_flag);
    if (switchBetaIconFlag == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_beta_icon_flag));
    }
    android.widget.TextView tvDeviceListData = rootView.findViewById(R.id.tv_device_list_data);
    if (tvDeviceListData == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_device_list_data));
    }
    android.widget.Switch switchCustomPlayerBuffer = rootView.findViewById(R.id.switch_custom_player_buffer);
    if (switchCustomPlayerBuffer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_custom_player_buffer));
    }
    android.widget.TextView tvCustomPlayerBuffer = rootView.findViewById(R.id.tv_custom_player_buffer);
    if (tvCustomPlayerBuffer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_custom_player_buffer));
    }
    // tv_scan_and_open_web and tv_scan_and_open_web_with_resume_event are distinct ids, and the
    // longer one is checked second.
    android.widget.TextView tvScanAndOpenWeb = rootView.findViewById(R.id.tv_scan_and_open_web);
    if (tvScanAndOpenWeb == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_scan_and_open_web));
    }
    android.widget.TextView tvScanAndOpenWebWithResumeEvent = rootView.findViewById(R.id.tv_scan_and_open_web_with_resume_event);
    if (tvScanAndOpenWebWithResumeEvent == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_scan_and_open_web_with_resume_event));
    }
    android.widget.Switch switchStg = rootView.findViewById(R.id.switch_stg);
    if (switchStg == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_stg));
    }
    android.widget.TextView tvConnectDesignatedWifi = rootView.findViewById(R.id.tv_connect_designated_wifi);
    if (tvConnectDesignatedWifi == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_connect_designated_wifi));
    }
    // switch_beta_domain is required like the rest. No view in this binding is optional, so every
    // id must exist in each layout the inflater may pick for the current configuration.
    android.widget.Switch switchBetaDomain = rootView.findViewById(R.id.switch_beta_domain);
    if (switchBetaDomain == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_beta_domain));
    }
    // tv_live_decode_type is looked up as a TextView, and a Switch would also pass this cast
    // because Switch descends from TextView.
    android.widget.TextView tvLiveDecodeType = rootView.findViewById(R.id.tv_live_decode_type);
    if (tvLiveDecodeType == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_live_decode_type));
    }
    android.widget.Switch switchDisableLivePreviewIdle = rootView.findViewById(R.id.switch_disable_live_preview_idle);
    if (switchDisableLivePreviewIdle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_disable_live_preview_idle));
    }
    android.widget.Switch switchLivePreviewIdle30s = rootView.findViewById(R.id.switch_live_preview_idle30s);
    if (switchLivePreviewIdle30s == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_live_preview_idle30s));
    }
    android.widget.TextView tvLivePreviewIdleTime = rootView.findViewById(R.id.tv_live_preview_idle_time);
    if (tvLivePreviewIdleTime == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_live_preview_idle_time));
    }
    // If only this id is missing, the message ends in id/switch_allow_any_wlan_to_collect_ap, and
    // the 19 lookups above have all passed.
    android.widget.Switch switchAllowAnyWlanToCollectAp = rootView.findViewById(R.id.switch_allow_any_wlan_to_collect_ap);
    if (switchAllowAnyWlanToCollectAp == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_allow_any_wlan_to_collect_ap));
    }
    android.widget.TextView tvUncommonFunction = rootView.findViewById(R.id.tv_uncommon_function);
    if (tvUncommonFunction == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_uncommon_function));
    }
    // Looked up after tvUncommonFunction, so if both are missing the message names
    // tv_uncommon_function.
    android.widget.LinearLayout llUncommonFunction = rootView.findViewById(R.id.ll_uncommon_function);
    if (llUncommonFunction == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_uncommon_function));
    }
    // The two upload entries are both TextViews and sit next to each other in the constructor, so
    // their argument order at the end of bind matters.
    android.widget.TextView tvUploadCurrentDeviceCloudBucket = rootView.findViewById(R.id.tv_upload_current_device_cloud_bucket);
    if (tvUploadCurrentDeviceCloudBucket == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_upload_current_device_cloud_bucket));
    }
    android.widget.TextView tvUploadCurrentDeviceMessageList = rootView.findViewById(R.id.tv_upload_current_device_message_list);
    if (tvUploadCurrentDeviceMessageList == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_upload_current_device_message_list));
    }
    // The three auto-answer rows are checked row first, then switch, in the order doorbell call,
    // one-click call, video talk.
    android.widget.LinearLayout llAutoAnswerDoorbellCall = rootView.findViewById(R.id.ll_auto_answer_doorbell_call);
    if (llAutoAnswerDoorbellCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_auto_answer_doorbell_call));
    }
    android.widget.Switch switchAutoAnswerDoorbellCall = rootView.findViewById(R.id.switch_auto_answer_doorbell_call);
    if (switchAutoAnswerDoorbellCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_auto_answer_doorbell_call));
    }
    android.widget.LinearLayout llAutoAnswerOneClickCall = rootView.findViewById(R.id.ll_auto_answer_one_click_call);
    if (llAutoAnswerOneClickCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_auto_answer_one_click_call));
    }
    // switch_auto_answer_one_click_call is also searched from the root, so bind does not care
    // where it sits in the tree relative to ll_auto_answer_one_click_call.
    android.widget.Switch switchAutoAnswerOneClickCall = rootView.findViewById(R.id.switch_auto_answer_one_click_call);
    if (switchAutoAnswerOneClickCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_auto_answer_one_click_call));
    }
    android.widget.LinearLayout llAutoAnswerVideoTalk = rootView.findViewById(R.id.ll_auto_answer_video_talk);
    if (llAutoAnswerVideoTalk == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_auto_answer_video_talk));
    }
    android.widget.Switch switchAutoAnswerVideoTalk = rootView.findViewById(R.id.switch_auto_answer_video_talk);
    if (switchAutoAnswerVideoTalk == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_auto_answer_video_talk));
    }
    android.widget.Switch switchWriteCriticalLog = rootView.findViewById(R.id.switch_write_critical_log);
    if (switchWriteCriticalLog == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_write_critical_log));
    }
    android.widget.TextView tvShowFreeServiceDialog = rootView.findViewById(R.id.tv_show_free_service_dialog);
    if (tvShowFreeServiceDialog == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_show_free_service_dialog));
    }
    android.widget.TextView tvSearchDeviceInLan = rootView.findViewById(R.id.tv_search_device_in_lan);
    if (tvSearchDeviceInLan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_search_device_in_lan));
    }
    android.widget.TextView tvMockDoorbellCall = rootView.findViewById(R.id.tv_mock_doorbell_call);
    if (tvMockDoorbellCall == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_mock_doorbell_call));
    }
    android.widget.TextView tvMockOneClickCallV2 = rootView.findViewById(R.id.tv_mock_one_click_call_v2);
    if (tvMockOneClickCallV2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_mock_one_click_call_v2));
    }
    // Reaching this check means 35 lookups have passed, and five remain.
    android.widget.TextView tvGotoBatteryInfo = rootView.findViewById(R.id.tv_goto_battery_info);
    if (tvGotoBatteryInfo == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_goto_battery_info));
    }
    android.widget.TextView tvCrash = rootView.findViewById(R.id.tv_crash);
    if (tvCrash == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_crash));
    }
    android.widget.TextView tvDigitalFence = rootView.findViewById(R.id.tv_digital_fence);
    if (tvDigitalFence == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_digital_fence));
    }
    // The last Switch looked up; changing this view to another widget class in the layout would
    // make this cast fail.
    android.widget.Switch switchTimeAlbumGuideAlwaysShow = rootView.findViewById(R.id.switch_time_album_guide_always_show);
    if (switchTimeAlbumGuideAlwaysShow == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switch_time_album_guide_always_show));
    }
    android.widget.TextView tvWakeupAllDevice = rootView.findViewById(R.id.tv_wakeup_all_device);
    if (tvWakeupAllDevice == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_wakeup_all_device));
    }
    // The last of the 41 checks; once it passes, every field can be set non-null.
    android.widget.TextView tvCloseToolBox = rootView.findViewById(R.id.tv_close_tool_box);
    if (tvCloseToolBox == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_close_tool_box));
    }
    // The cast to FrameLayout throws ClassCastException if the root is another class, even after
    // all 41 lookups have succeeded. The arguments follow the constructor's parameter order
    // exactly.
    return new FloatingToolBoxBinding((android.widget.FrameLayout) rootView, ivToolBoxEntrance, cdToolBoxContainer, viewDrag, ivClose, llFunctions, layIconFlag, switchBetaIconFlag, tvDeviceListData, switchCustomPlayerBuffer, tvCustomPlayerBuffer, tvScanAndOpenWeb, tvScanAndOpenWebWithResumeEvent, switchStg, tvConnectDesignatedWifi, switchBetaDomain, tvLiveDecodeType, switchDisableLivePreviewIdle, switchLivePreviewIdle30s, tvLivePreviewIdleTime, switchAllowAnyWlanToCollectAp, tvUncommonFunction, llUncommonFunction, tvUploadCurrentDeviceCloudBucket, tvUploadCurrentDeviceMessageList, llAutoAnswerDoorbellCall, switchAutoAnswerDoorbellCall, llAutoAnswerOneClickCall, switchAutoAnswerOneClickCall, llAutoAnswerVideoTalk, switchAutoAnswerVideoTalk, switchWriteCriticalLog, tvShowFreeServiceDialog, tvSearchDeviceInLan, tvMockDoorbellCall, tvMockOneClickCallV2, tvGotoBatteryInfo, tvCrash, tvDigitalFence, switchTimeAlbumGuideAlwaysShow, tvWakeupAllDevice, tvCloseToolBox);
  }
}
