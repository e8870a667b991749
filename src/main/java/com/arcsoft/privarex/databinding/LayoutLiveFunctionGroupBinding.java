/*
 * Holds typed references to the views of the layout_live_function_group layout so callers can
 * reach each one without their own id lookups. The inflate overloads build the view tree, add it
 * to a parent if asked, and pass its root to bind. bind looks up every required id under that root
 * in a fixed order. It builds an instance only when all of them are found; otherwise it throws
 * with the resource name of the first absent id. The fields are final and set once, and getRoot
 * hands back the top ConstraintLayout for placing in a hierarchy.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.batteryview.BatteryView;
import com.arcsoft.privarex.R;
import com.arcsoft.closeli.dhlive.widget.ImageViewWithLongClick;
import com.arcsoft.closeli.widget.RockerView;
import com.arcsoft.privarex.widget.TextSeekBar;
import com.arcsoft.privarex.widget.VerticalSeekBar;
import com.arcsoft.privarex.widget.VerticalTextSeekBar;

/**
 * Implementing ViewBinding lets code that takes any binding call getRoot on this one. The
 * constructor is private, so every instance comes from bind, which has already checked that each
 * referenced view exists.
 */
public final class LayoutLiveFunctionGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * batteryView is the first id bind checks. If it is absent along with later views, the error
   * message names batteryView, not the others.
   */
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ImageView btnAudioTalkDuplexHor;

  @NonNull
  public final ImageViewWithLongClick btnAudioTalkHor;

  @NonNull
  public final ImageView btnCalibrationHor;

  @NonNull
  public final ImageView btnCaptureHor;

  @NonNull
  public final ImageView btnChangeHor;

  @NonNull
  public final ImageView btnDateHor;

  @NonNull
  public final ImageView btnFishEyeCruise;

  @NonNull
  public final ImageView btnFishEyeMode;

  @NonNull
  public final ImageView btnFocusHor;

  /**
   * The Java name is camelCase, but bind finds this view through R.id.btn_motion_track_hor. Search
   * the layout by the snake_case id, not by this field name.
   */
  @NonNull
  public final ImageView btnMotionTrackHor;

  @NonNull
  public final ImageView btnSoundHor;

  @NonNull
  public final ImageView btnStartOrPauseLand;

  @NonNull
  public final ImageView btnVoiceChangerHor;

  /**
   * 双目变焦
   */
  @NonNull
  public final LinearLayout clBinocularZoomContainer;

  /**
   * Each field and its Land counterpart hold different views with different ids. Both must exist
   * in the layout, because bind requires each one separately.
   */
  @NonNull
  public final LinearLayout clBinocularZoomContainerLand;

  @NonNull
  public final ConstraintLayout clPicFocusContainer;

  @NonNull
  public final ConstraintLayout clPicFocusContainerLand;

  @NonNull
  public final LinearLayoutCompat fisheyeLayout;

  @NonNull
  public final LinearLayoutCompat functionGroup;

  @NonNull
  public final ConstraintLayout functionGroupLand;

  @NonNull
  public final LinearLayoutCompat functionLandItemList;

  @NonNull
  public final ImageView imgSignal;

  @NonNull
  public final ImageView ivBinocularZoomEnlarge;

  @NonNull
  public final ImageView ivBinocularZoomEnlargeLand;

  @NonNull
  public final ImageView ivBinocularZoomNarrow;

  @NonNull
  public final ImageView ivBinocularZoomNarrowLand;

  @NonNull
  public final ImageView ivSimSwitch;

  @NonNull
  public final ImageView ivStartOrPause;

  /**
   * Unlike the other fields, this holds a binding object rather than a view. bind creates it by
   * passing the view with id layAdPlayer to FragLiveAdCloudOnlineBinding.bind.
   */
  @NonNull
  public final FragLiveAdCloudOnlineBinding layAdPlayer;

  /**
   * 光学变焦
   */
  @NonNull
  public final ConstraintLayout layOpticalZoomSeekBar;

  @NonNull
  public final RockerView layPtzHor;

  @NonNull
  public final FrameLayout layTimelineContainer;

  /**
   * 录制
   */
  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final ConstraintLayout playBackLand;

  @NonNull
  public final ConstraintLayout playerBottomBar;

  /**
   * Typed as plain View, so only View methods are available here without a cast. Any element type
   * in the layout satisfies the lookup.
   */
  @NonNull
  public final View playerGuide;

  @NonNull
  public final ConstraintLayout playerTopBar;

  @NonNull
  public final TextSeekBar sbBinocularZoom;

  @NonNull
  public final TextSeekBar sbBinocularZoomLand;

  @NonNull
  public final VerticalTextSeekBar sbPicFocus;

  @NonNull
  public final VerticalTextSeekBar sbPicFocusLand;

  @NonNull
  public final TextView temperHumidityToast;

  @NonNull
  public final TextView tvZoomNumber;

  @NonNull
  public final TextView tvZoomNumberLand;

  @NonNull
  public final TextView txtBackSpeedHor;

  @NonNull
  public final TextView txtBitrate;

  @NonNull
  public final TextView txtHd;

  /**
   * Declared as Chronometer, while its neighbours are TextView. The layout element with id
   * txtRecordTime must be a Chronometer or a subclass, or bind fails with a ClassCastException at
   * that lookup.
   */
  @NonNull
  public final Chronometer txtRecordTime;

  @NonNull
  public final TextView txtSpeed;

  @NonNull
  public final TextView txtZoom;

  @NonNull
  public final VerticalSeekBar verticalSeekBar;

  @NonNull
  public final ImageView zoomPlus;

  @NonNull
  public final ImageView zoomSubtract;

  /**
   * Many parameters share a type, such as ImageView or TextView. Reordering them here or in bind's
   * constructor call still compiles but stores views in the wrong fields, so the two orders must
   * change together.
   */
  private LayoutLiveFunctionGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView batteryView, @NonNull ImageView btnAudioTalkDuplexHor,
      @NonNull ImageViewWithLongClick btnAudioTalkHor, @NonNull ImageView btnCalibrationHor,
      @NonNull ImageView btnCaptureHor, @NonNull ImageView btnChangeHor,
      @NonNull ImageView btnDateHor, @NonNull ImageView btnFishEyeCruise,
      @NonNull ImageView btnFishEyeMode, @NonNull ImageView btnFocusHor,
      @NonNull ImageView btnMotionTrackHor, @NonNull ImageView btnSoundHor,
      @NonNull ImageView btnStartOrPauseLand, @NonNull ImageView btnVoiceChangerHor,
      @NonNull LinearLayout clBinocularZoomContainer,
      @NonNull LinearLayout clBinocularZoomContainerLand,
      @NonNull ConstraintLayout clPicFocusContainer,
      @NonNull ConstraintLayout clPicFocusContainerLand,
      @NonNull LinearLayoutCompat fisheyeLayout, @NonNull LinearLayoutCompat functionGroup,
      @NonNull ConstraintLayout functionGroupLand,
      @NonNull LinearLayoutCompat functionLandItemList, @NonNull ImageView imgSignal,
      @NonNull ImageView ivBinocularZoomEnlarge, @NonNull ImageView ivBinocularZoomEnlargeLand,
      @NonNull ImageView ivBinocularZoomNarrow, @NonNull ImageView ivBinocularZoomNarrowLand,
      @NonNull ImageView ivSimSwitch, @NonNull ImageView ivStartOrPause,
      @NonNull FragLiveAdCloudOnlineBinding layAdPlayer,
      @NonNull ConstraintLayout layOpticalZoomSeekBar, @NonNull RockerView layPtzHor,
      @NonNull FrameLayout layTimelineContainer, @NonNull LinearLayout llRecordView,
      @NonNull ConstraintLayout playBackLand, @NonNull ConstraintLayout playerBottomBar,
      @NonNull View playerGuide, @NonNull ConstraintLayout playerTopBar,
      @NonNull TextSeekBar sbBinocularZoom, @NonNull TextSeekBar sbBinocularZoomLand,
      @NonNull VerticalTextSeekBar sbPicFocus, @NonNull VerticalTextSeekBar sbPicFocusLand,
      @NonNull TextView temperHumidityToast, @NonNull TextView tvZoomNumber,
      @NonNull TextView tvZoomNumberLand, @NonNull TextView txtBackSpeedHor,
      @NonNull TextView txtBitrate, @NonNull TextView txtHd, @NonNull Chronometer txtRecordTime,
      @NonNull TextView txtSpeed, @NonNull TextView txtZoom,
      @NonNull VerticalSeekBar verticalSeekBar, @NonNull ImageView zoomPlus,
      @NonNull ImageView zoomSubtract) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.btnAudioTalkDuplexHor = btnAudioTalkDuplexHor;
    this.btnAudioTalkHor = btnAudioTalkHor;
    this.btnCalibrationHor = btnCalibrationHor;
    this.btnCaptureHor = btnCaptureHor;
    this.btnChangeHor = btnChangeHor;
    this.btnDateHor = btnDateHor;
    this.btnFishEyeCruise = btnFishEyeCruise;
    this.btnFishEyeMode = btnFishEyeMode;
    this.btnFocusHor = btnFocusHor;
    this.btnMotionTrackHor = btnMotionTrackHor;
    this.btnSoundHor = btnSoundHor;
    this.btnStartOrPauseLand = btnStartOrPauseLand;
    this.btnVoiceChangerHor = btnVoiceChangerHor;
    this.clBinocularZoomContainer = clBinocularZoomContainer;
    this.clBinocularZoomContainerLand = clBinocularZoomContainerLand;
    this.clPicFocusContainer = clPicFocusContainer;
    this.clPicFocusContainerLand = clPicFocusContainerLand;
    this.fisheyeLayout = fisheyeLayout;
    this.functionGroup = functionGroup;
    this.functionGroupLand = functionGroupLand;
    this.functionLandItemList = functionLandItemList;
    this.imgSignal = imgSignal;
    this.ivBinocularZoomEnlarge = ivBinocularZoomEnlarge;
    this.ivBinocularZoomEnlargeLand = ivBinocularZoomEnlargeLand;
    this.ivBinocularZoomNarrow = ivBinocularZoomNarrow;
    this.ivBinocularZoomNarrowLand = ivBinocularZoomNarrowLand;
    this.ivSimSwitch = ivSimSwitch;
    this.ivStartOrPause = ivStartOrPause;
    // Stores the nested binding that bind built, not the raw view it found.
    this.layAdPlayer = layAdPlayer;
    this.layOpticalZoomSeekBar = layOpticalZoomSeekBar;
    this.layPtzHor = layPtzHor;
    this.layTimelineContainer = layTimelineContainer;
    this.llRecordView = llRecordView;
    this.playBackLand = playBackLand;
    this.playerBottomBar = playerBottomBar;
    this.playerGuide = playerGuide;
    this.playerTopBar = playerTopBar;
    this.sbBinocularZoom = sbBinocularZoom;
    this.sbBinocularZoomLand = sbBinocularZoomLand;
    this.sbPicFocus = sbPicFocus;
    this.sbPicFocusLand = sbPicFocusLand;
    this.temperHumidityToast = temperHumidityToast;
    this.tvZoomNumber = tvZoomNumber;
    this.tvZoomNumberLand = tvZoomNumberLand;
    this.txtBackSpeedHor = txtBackSpeedHor;
    this.txtBitrate = txtBitrate;
    this.txtHd = txtHd;
    this.txtRecordTime = txtRecordTime;
    this.txtSpeed = txtSpeed;
    this.txtZoom = txtZoom;
    this.verticalSeekBar = verticalSeekBar;
    this.zoomPlus = zoomPlus;
    this.zoomSubtract = zoomSubtract;
  }

  /**
   * Returns the same root on every call. This is the view to add to a parent or pass to
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout's root therefore gets no layout params from a parent and
   * is not attached; the caller adds getRoot() to a hierarchy later.
   */
  @NonNull
  public static LayoutLiveFunctionGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is the only combination that cannot reach parent.addView in the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it
   * directly. When attachToParent is false, parent is used only to size the root during inflation.
   */
  @NonNull
  public static LayoutLiveFunctionGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose. With false, LayoutInflater returns the inflated
    // layout root itself, not the parent, and bind needs that root. The parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.layout_live_function_group, parent, false);
    // Attaching happens here instead of inside inflate(). This keeps root pointing at the layout's
    // own top view in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the views are already in the parent when lookups happen. A
    // lookup failure still throws after the view was added.
    return bind(root);
  }

  /**
   * Works on a view tree created elsewhere, for example a layout already inflated by a parent's
   * XML. rootView must be the top view of layout_live_function_group. Each child id is searched
   * under it, and the result must be a ConstraintLayout.
   */
  @NonNull
  public static LayoutLiveFunctionGroupBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The labelled block gives one exit for every failed lookup. break missingId jumps past the
    // return to the reporting code, with id still holding the value that failed.
    missingId: {
      // Each step assigns id before looking it up. This ordering is what lets the code after the
      // block name the exact view that was not found.
      id = R.id.batteryView;
      // findChildViewById is generic, so assigning its result to a BatteryView casts it. A view
      // that has this id but a different class throws ClassCastException here, not the
      // missing-view error.
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.btnAudioTalkDuplexHor;
      ImageView btnAudioTalkDuplexHor = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalkDuplexHor == null) {
        break missingId;
      }

      id = R.id.btnAudioTalkHor;
      ImageViewWithLongClick btnAudioTalkHor = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTalkHor == null) {
        break missingId;
      }

      id = R.id.btnCalibrationHor;
      ImageView btnCalibrationHor = ViewBindings.findChildViewById(rootView, id);
      if (btnCalibrationHor == null) {
        break missingId;
      }

      id = R.id.btnCaptureHor;
      ImageView btnCaptureHor = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureHor == null) {
        break missingId;
      }

      id = R.id.btnChangeHor;
      ImageView btnChangeHor = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeHor == null) {
        break missingId;
      }

      id = R.id.btnDateHor;
      ImageView btnDateHor = ViewBindings.findChildViewById(rootView, id);
      if (btnDateHor == null) {
        break missingId;
      }

      id = R.id.btnFishEyeCruise;
      ImageView btnFishEyeCruise = ViewBindings.findChildViewById(rootView, id);
      if (btnFishEyeCruise == null) {
        break missingId;
      }

      id = R.id.btnFishEyeMode;
      ImageView btnFishEyeMode = ViewBindings.findChildViewById(rootView, id);
      if (btnFishEyeMode == null) {
        break missingId;
      }

      id = R.id.btnFocusHor;
      ImageView btnFocusHor = ViewBindings.findChildViewById(rootView, id);
      if (btnFocusHor == null) {
        break missingId;
      }

      // The resource id is btn_motion_track_hor while the local variable and field use camelCase;
      // both refer to the same view.
      id = R.id.btn_motion_track_hor;
      ImageView btnMotionTrackHor = ViewBindings.findChildViewById(rootView, id);
      if (btnMotionTrackHor == null) {
        break missingId;
      }

      id = R.id.btnSoundHor;
      ImageView btnSoundHor = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundHor == null) {
        break missingId;
      }

      id = R.id.btn_start_or_pause_land;
      ImageView btnStartOrPauseLand = ViewBindings.findChildViewById(rootView, id);
      if (btnStartOrPauseLand == null) {
        break missingId;
      }

      id = R.id.btnVoiceChangerHor;
      ImageView btnVoiceChangerHor = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceChangerHor == null) {
        break missingId;
      }

      id = R.id.cl_binocular_zoom_container;
      LinearLayout clBinocularZoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBinocularZoomContainer == null) {
        break missingId;
      }

      id = R.id.cl_binocular_zoom_container_land;
      LinearLayout clBinocularZoomContainerLand = ViewBindings.findChildViewById(rootView, id);
      if (clBinocularZoomContainerLand == null) {
        break missingId;
      }

      id = R.id.cl_pic_focus_container;
      ConstraintLayout clPicFocusContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPicFocusContainer == null) {
        break missingId;
      }

      id = R.id.cl_pic_focus_container_land;
      ConstraintLayout clPicFocusContainerLand = ViewBindings.findChildViewById(rootView, id);
      if (clPicFocusContainerLand == null) {
        break missingId;
      }

      id = R.id.fisheye_layout;
      LinearLayoutCompat fisheyeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fisheyeLayout == null) {
        break missingId;
      }

      id = R.id.function_group;
      LinearLayoutCompat functionGroup = ViewBindings.findChildViewById(rootView, id);
      if (functionGroup == null) {
        break missingId;
      }

      id = R.id.function_group_land;
      ConstraintLayout functionGroupLand = ViewBindings.findChildViewById(rootView, id);
      if (functionGroupLand == null) {
        break missingId;
      }

      id = R.id.function_land_item_list;
      LinearLayoutCompat functionLandItemList = ViewBindings.findChildViewById(rootView, id);
      if (functionLandItemList == null) {
        break missingId;
      }

      id = R.id.imgSignal;
      ImageView imgSignal = ViewBindings.findChildViewById(rootView, id);
      if (imgSignal == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_enlarge;
      ImageView ivBinocularZoomEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomEnlarge == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_enlarge_land;
      ImageView ivBinocularZoomEnlargeLand = ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomEnlargeLand == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_narrow;
      ImageView ivBinocularZoomNarrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomNarrow == null) {
        break missingId;
      }

      id = R.id.iv_binocular_zoom_narrow_land;
      ImageView ivBinocularZoomNarrowLand = ViewBindings.findChildViewById(rootView, id);
      if (ivBinocularZoomNarrowLand == null) {
        break missingId;
      }

      id = R.id.ivSimSwitch;
      ImageView ivSimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSimSwitch == null) {
        break missingId;
      }

      id = R.id.iv_start_or_pause;
      ImageView ivStartOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivStartOrPause == null) {
        break missingId;
      }

      id = R.id.layAdPlayer;
      // Fetched as a plain View because it is handed on whole to
      // FragLiveAdCloudOnlineBinding.bind, which does its own work on the subtree.
      View layAdPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layAdPlayer == null) {
        break missingId;
      }
      // Runs only after the null check above, so bind is never given null. Whatever that bind call
      // throws leaves this method immediately, skipping the lookups below.
      FragLiveAdCloudOnlineBinding binding_layAdPlayer = FragLiveAdCloudOnlineBinding.bind(layAdPlayer);

      id = R.id.layOpticalZoomSeekBar;
      ConstraintLayout layOpticalZoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layOpticalZoomSeekBar == null) {
        break missingId;
      }

      id = R.id.layPtzHor;
      RockerView layPtzHor = ViewBindings.findChildViewById(rootView, id);
      if (layPtzHor == null) {
        break missingId;
      }

      id = R.id.layTimelineContainer;
      FrameLayout layTimelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (layTimelineContainer == null) {
        break missingId;
      }

      id = R.id.ll_record_view;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.play_back_land;
      ConstraintLayout playBackLand = ViewBindings.findChildViewById(rootView, id);
      if (playBackLand == null) {
        break missingId;
      }

      id = R.id.player_bottom_bar;
      ConstraintLayout playerBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomBar == null) {
        break missingId;
      }

      id = R.id.player_guide;
      // Looked up as plain View to match the field type, so this step cannot fail with a cast
      // error; only absence matters.
      View playerGuide = ViewBindings.findChildViewById(rootView, id);
      if (playerGuide == null) {
        break missingId;
      }

      id = R.id.player_top_bar;
      ConstraintLayout playerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playerTopBar == null) {
        break missingId;
      }

      id = R.id.sb_binocular_zoom;
      TextSeekBar sbBinocularZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbBinocularZoom == null) {
        break missingId;
      }

      id = R.id.sb_binocular_zoom_land;
      TextSeekBar sbBinocularZoomLand = ViewBindings.findChildViewById(rootView, id);
      if (sbBinocularZoomLand == null) {
        break missingId;
      }

      id = R.id.sb_pic_focus;
      VerticalTextSeekBar sbPicFocus = ViewBindings.findChildViewById(rootView, id);
      if (sbPicFocus == null) {
        break missingId;
      }

      id = R.id.sb_pic_focus_land;
      VerticalTextSeekBar sbPicFocusLand = ViewBindings.findChildViewById(rootView, id);
      if (sbPicFocusLand == null) {
        break missingId;
      }

      id = R.id.temper_humidity_toast;
      TextView temperHumidityToast = ViewBindings.findChildViewById(rootView, id);
      if (temperHumidityToast == null) {
        break missingId;
      }

      id = R.id.tv_zoom_number;
      TextView tvZoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomNumber == null) {
        break missingId;
      }

      id = R.id.tv_zoom_number_land;
      TextView tvZoomNumberLand = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomNumberLand == null) {
        break missingId;
      }

      id = R.id.txtBackSpeedHor;
      TextView txtBackSpeedHor = ViewBindings.findChildViewById(rootView, id);
      if (txtBackSpeedHor == null) {
        break missingId;
      }

      id = R.id.txtBitrate;
      TextView txtBitrate = ViewBindings.findChildViewById(rootView, id);
      if (txtBitrate == null) {
        break missingId;
      }

      id = R.id.txt_hd;
      TextView txtHd = ViewBindings.findChildViewById(rootView, id);
      if (txtHd == null) {
        break missingId;
      }

      id = R.id.txtRecordTime;
      // The target type here is Chronometer, so a plain TextView with this id in the layout would
      // throw ClassCastException at this assignment.
      Chronometer txtRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordTime == null) {
        break missingId;
      }

      id = R.id.txt_speed;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      id = R.id.txtZoom;
      TextView txtZoom = ViewBindings.findChildViewById(rootView, id);
      if (txtZoom == null) {
        break missingId;
      }

      id = R.id.verticalSeekBar;
      VerticalSeekBar verticalSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekBar == null) {
        break missingId;
      }

      id = R.id.zoom_plus;
      ImageView zoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }

      // This is the last lookup. Reaching past its check means every required id was found, and
      // construction below cannot see a null.
      id = R.id.zoom_subtract;
      ImageView zoomSubtract = ViewBindings.findChildViewById(rootView, id);
      if (zoomSubtract == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed. If rootView is, say, a FrameLayout with
      // every child present, ClassCastException is thrown here. If any child is also absent, the
      // NullPointerException below wins, because the break comes first.
      return new LayoutLiveFunctionGroupBinding((ConstraintLayout) rootView, batteryView,
          btnAudioTalkDuplexHor, btnAudioTalkHor, btnCalibrationHor, btnCaptureHor, btnChangeHor,
          btnDateHor, btnFishEyeCruise, btnFishEyeMode, btnFocusHor, btnMotionTrackHor, btnSoundHor,
          btnStartOrPauseLand, btnVoiceChangerHor, clBinocularZoomContainer,
          clBinocularZoomContainerLand, clPicFocusContainer, clPicFocusContainerLand, fisheyeLayout,
          functionGroup, functionGroupLand, functionLandItemList, imgSignal, ivBinocularZoomEnlarge,
          ivBinocularZoomEnlargeLand, ivBinocularZoomNarrow, ivBinocularZoomNarrowLand, ivSimSwitch,
          ivStartOrPause, binding_layAdPlayer, layOpticalZoomSeekBar, layPtzHor, layTimelineContainer,
          llRecordView, playBackLand, playerBottomBar, playerGuide, playerTopBar, sbBinocularZoom,
          sbBinocularZoomLand, sbPicFocus, sbPicFocusLand, temperHumidityToast, tvZoomNumber,
          tvZoomNumberLand, txtBackSpeedHor, txtBitrate, txtHd, txtRecordTime, txtSpeed, txtZoom,
          verticalSeekBar, zoomPlus, zoomSubtract);
    }
    // Reached only through a break, so id is the first absent view in lookup order. For example,
    // if only txtZoom is absent, id equals R.id.txtZoom and getResourceName returns a name ending
    // in id/txtZoom.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a checked exception, so callers of bind or
    // inflate are not forced to handle it. The message carries the full resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
