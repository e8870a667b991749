/*
 * Gives typed, final references to the views of the frag_gunball_live layout, so callers can use
 * them without their own id lookups. The inflate methods inflate the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order, wraps the included player area
 * in a LayoutGunballPlayerBinding, and hands every result to the private constructor. If any
 * required view is absent, bind stops at the first one missing and throws a NullPointerException
 * that names that id's resource. All fields are set once during bind and never reassigned.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.batteryview.BatteryView;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.dhlive.widget.LeftDrawableTextView;
import com.arcsoft.privarex.dhlive.widget.LinkageZoomView;
import com.arcsoft.privarex.widget.ImageSupportRtl;

/**
 * Instances exist only after bind has found every listed view, so no field of a constructed
 * binding is ever null.
 */
public final class FragGunballLiveBinding implements ViewBinding {
    /**
     * This is the layout's top-level view, reached through getRoot. bind casts the root to
     * ConstraintLayout, so a root of any other type fails with ClassCastException only after all
     * child lookups have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BatteryView batteryView;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final Button btAiDisplayeffect;
    @NonNull
    public final ImageView btnHideSmall;
    @NonNull
    public final ImageView btnSettings;
    @NonNull
    public final ImageView btnSwitchFlowType;
    @NonNull
    public final ImageView btnSwitchFlowTypeLand;
    @NonNull
    public final ImageView btnSwitchPortraitDoorbellPlayerType;
    @NonNull
    public final TextView dhplayerTvVideoInfo;
    @NonNull
    public final ConstraintLayout flFunctionTabsContainer;
    @NonNull
    public final LinearLayoutCompat flPlayerArea;
    /**
     * This field is typed as a plain View, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View flPlayerAreaBackground;
    @NonNull
    public final LinearLayoutCompat functionGroup;
    @NonNull
    public final RecyclerView functionTabs;
    @NonNull
    public final ImageView imgSignal;
    @NonNull
    public final ImageView ivAiEffect;
    @NonNull
    public final ImageSupportRtl ivBack;
    @NonNull
    public final ImageView ivFunctionsFold;
    @NonNull
    public final ImageView ivSimSwitch;
    @NonNull
    public final ImageView ivSos;
    /**
     * This is a nested binding for an included layout. Views inside that include are reached
     * through this object and have no fields of their own here.
     */
    @NonNull
    public final LayoutGunballPlayerBinding layoutPlayerArea;
    @NonNull
    public final LinkageZoomView linkageZoom;
    @NonNull
    public final ConstraintLayout liveHeader;
    @NonNull
    public final FrameLayout portraitTemperAndHumi;
    @NonNull
    public final ImageView redHot;
    @NonNull
    public final Space space;
    @NonNull
    public final SeekBar tabsProgress;
    @NonNull
    public final TextView txtBitrate;
    @NonNull
    public final Chronometer txtRecordTime;
    @NonNull
    public final TextView txtTitleName;
    @NonNull
    public final LeftDrawableTextView txtTitleTime;

    /**
     * The constructor only stores its arguments. It is private so that instances come only from
     * bind, which checks every argument for null first.
     */
    private FragGunballLiveBinding(@NonNull ConstraintLayout rootView, @NonNull BatteryView batteryView,
            @NonNull FrameLayout bottomFrame, @NonNull Button btAiDisplayeffect, @NonNull ImageView btnHideSmall,
            @NonNull ImageView btnSettings, @NonNull ImageView btnSwitchFlowType,
            @NonNull ImageView btnSwitchFlowTypeLand, @NonNull ImageView btnSwitchPortraitDoorbellPlayerType,
            @NonNull TextView dhplayerTvVideoInfo, @NonNull ConstraintLayout flFunctionTabsContainer,
            @NonNull LinearLayoutCompat flPlayerArea, @NonNull View flPlayerAreaBackground,
            @NonNull LinearLayoutCompat functionGroup, @NonNull RecyclerView functionTabs, @NonNull ImageView imgSignal,
            @NonNull ImageView ivAiEffect, @NonNull ImageSupportRtl ivBack, @NonNull ImageView ivFunctionsFold,
            @NonNull ImageView ivSimSwitch, @NonNull ImageView ivSos,
            @NonNull LayoutGunballPlayerBinding layoutPlayerArea, @NonNull LinkageZoomView linkageZoom,
            @NonNull ConstraintLayout liveHeader, @NonNull FrameLayout portraitTemperAndHumi, @NonNull ImageView redHot,
            @NonNull Space space, @NonNull SeekBar tabsProgress, @NonNull TextView txtBitrate,
            @NonNull Chronometer txtRecordTime, @NonNull TextView txtTitleName,
            @NonNull LeftDrawableTextView txtTitleTime) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.bottomFrame = bottomFrame;
        this.btAiDisplayeffect = btAiDisplayeffect;
        this.btnHideSmall = btnHideSmall;
        this.btnSettings = btnSettings;
        this.btnSwitchFlowType = btnSwitchFlowType;
        this.btnSwitchFlowTypeLand = btnSwitchFlowTypeLand;
        this.btnSwitchPortraitDoorbellPlayerType = btnSwitchPortraitDoorbellPlayerType;
        this.dhplayerTvVideoInfo = dhplayerTvVideoInfo;
        this.flFunctionTabsContainer = flFunctionTabsContainer;
        this.flPlayerArea = flPlayerArea;
        this.flPlayerAreaBackground = flPlayerAreaBackground;
        this.functionGroup = functionGroup;
        this.functionTabs = functionTabs;
        this.imgSignal = imgSignal;
        this.ivAiEffect = ivAiEffect;
        this.ivBack = ivBack;
        this.ivFunctionsFold = ivFunctionsFold;
        this.ivSimSwitch = ivSimSwitch;
        this.ivSos = ivSos;
        this.layoutPlayerArea = layoutPlayerArea;
        this.linkageZoom = linkageZoom;
        this.liveHeader = liveHeader;
        this.portraitTemperAndHumi = portraitTemperAndHumi;
        this.redHot = redHot;
        this.space = space;
        this.tabsProgress = tabsProgress;
        this.txtBitrate = txtBitrate;
        this.txtRecordTime = txtRecordTime;
        this.txtTitleName = txtTitleName;
        this.txtTitleTime = txtTitleTime;
    }

    /**
     * Delegates with a null parent and no attach. The new view tree stays detached, and its root's
     * layout attributes are not resolved against any parent.
     */
    @NonNull
    public static FragGunballLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragGunballLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, so the call returns the inflated root itself
        // rather than the parent. A supplied parent is still used to build layout params.
        // Attaching is done by hand below, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.frag_gunball_live, parent, false);
        // Requesting attachToParent with a null parent reaches parent.addView and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a view inflated from frag_gunball_live, or one with the same ids and view types. It
     * can be called directly on a view that was already inflated elsewhere.
     */
    @NonNull
    public static FragGunballLiveBinding bind(@NonNull View rootView) {
        // viewId is reassigned before each lookup, so after a break it still holds the id that
        // failed. The exception message uses that id.
        int viewId;
        // The labeled block lets each failed lookup jump past the return to the single throw
        // below. Every check shares one error path.
        missingId:
        {
            viewId = R.id.batteryView;
            // ViewBindings.findChildViewById searches rootView's descendants for the id and
            // returns null when there is none. The null check then ends the lookups.
            BatteryView batteryView = ViewBindings.findChildViewById(rootView, viewId);
            if (batteryView == null) {
                break missingId;
            }

            viewId = R.id.bottom_frame;
            FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, viewId);
            if (bottomFrame == null) {
                break missingId;
            }

            viewId = R.id.bt_ai_displayeffect;
            Button btAiDisplayeffect = ViewBindings.findChildViewById(rootView, viewId);
            if (btAiDisplayeffect == null) {
                break missingId;
            }

            viewId = R.id.btn_hide_small;
            ImageView btnHideSmall = ViewBindings.findChildViewById(rootView, viewId);
            if (btnHideSmall == null) {
                break missingId;
            }

            viewId = R.id.btn_settings;
            ImageView btnSettings = ViewBindings.findChildViewById(rootView, viewId);
            if (btnSettings == null) {
                break missingId;
            }

            viewId = R.id.btn_switch_flow_type;
            ImageView btnSwitchFlowType = ViewBindings.findChildViewById(rootView, viewId);
            if (btnSwitchFlowType == null) {
                break missingId;
            }

            viewId = R.id.btn_switch_flow_type_land;
            ImageView btnSwitchFlowTypeLand = ViewBindings.findChildViewById(rootView, viewId);
            if (btnSwitchFlowTypeLand == null) {
                break missingId;
            }

            viewId = R.id.btn_switch_portrait_doorbell_player_type;
            ImageView btnSwitchPortraitDoorbellPlayerType = ViewBindings.findChildViewById(rootView, viewId);
            if (btnSwitchPortraitDoorbellPlayerType == null) {
                break missingId;
            }

            viewId = R.id.dhplayer_tv_video_info;
            TextView dhplayerTvVideoInfo = ViewBindings.findChildViewById(rootView, viewId);
            if (dhplayerTvVideoInfo == null) {
                break missingId;
            }

            viewId = R.id.fl_function_tabs_container;
            ConstraintLayout flFunctionTabsContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (flFunctionTabsContainer == null) {
                break missingId;
            }

            viewId = R.id.fl_player_area;
            LinearLayoutCompat flPlayerArea = ViewBindings.findChildViewById(rootView, viewId);
            if (flPlayerArea == null) {
                break missingId;
            }

            viewId = R.id.fl_player_area_background;
            View flPlayerAreaBackground = ViewBindings.findChildViewById(rootView, viewId);
            if (flPlayerAreaBackground == null) {
                break missingId;
            }

            viewId = R.id.function_group;
            LinearLayoutCompat functionGroup = ViewBindings.findChildViewById(rootView, viewId);
            if (functionGroup == null) {
                break missingId;
            }

            viewId = R.id.function_tabs;
            RecyclerView functionTabs = ViewBindings.findChildViewById(rootView, viewId);
            if (functionTabs == null) {
                break missingId;
            }

            viewId = R.id.imgSignal;
            ImageView imgSignal = ViewBindings.findChildViewById(rootView, viewId);
            if (imgSignal == null) {
                break missingId;
            }

            viewId = R.id.iv_ai_effect;
            ImageView ivAiEffect = ViewBindings.findChildViewById(rootView, viewId);
            if (ivAiEffect == null) {
                break missingId;
            }

            viewId = R.id.iv_back;
            ImageSupportRtl ivBack = ViewBindings.findChildViewById(rootView, viewId);
            if (ivBack == null) {
                break missingId;
            }

            viewId = R.id.iv_functions_fold;
            ImageView ivFunctionsFold = ViewBindings.findChildViewById(rootView, viewId);
            if (ivFunctionsFold == null) {
                break missingId;
            }

            viewId = R.id.ivSimSwitch;
            ImageView ivSimSwitch = ViewBindings.findChildViewById(rootView, viewId);
            if (ivSimSwitch == null) {
                break missingId;
            }

            viewId = R.id.iv_sos;
            ImageView ivSos = ViewBindings.findChildViewById(rootView, viewId);
            if (ivSos == null) {
                break missingId;
            }

            viewId = R.id.layout_player_area;
            // The include's root is looked up as a plain View. It is then handed to
            // LayoutGunballPlayerBinding.bind, which resolves the included layout's own children.
            View layoutPlayerAreaView = ViewBindings.findChildViewById(rootView, viewId);
            if (layoutPlayerAreaView == null) {
                break missingId;
            }
            // The nested binding is created right after its root view is found. It is created
            // before linkage_zoom and later ids are checked, so it can be built even when a later
            // lookup fails.
            LayoutGunballPlayerBinding layoutPlayerArea = LayoutGunballPlayerBinding.bind(layoutPlayerAreaView);

            viewId = R.id.linkage_zoom;
            LinkageZoomView linkageZoom = ViewBindings.findChildViewById(rootView, viewId);
            if (linkageZoom == null) {
                break missingId;
            }

            viewId = R.id.live_header;
            ConstraintLayout liveHeader = ViewBindings.findChildViewById(rootView, viewId);
            if (liveHeader == null) {
                break missingId;
            }

            viewId = R.id.portrait_temper_and_humi;
            FrameLayout portraitTemperAndHumi = ViewBindings.findChildViewById(rootView, viewId);
            if (portraitTemperAndHumi == null) {
                break missingId;
            }

            viewId = R.id.red_hot;
            ImageView redHot = ViewBindings.findChildViewById(rootView, viewId);
            if (redHot == null) {
                break missingId;
            }

            viewId = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, viewId);
            if (space == null) {
                break missingId;
            }

            viewId = R.id.tabs_progress;
            SeekBar tabsProgress = ViewBindings.findChildViewById(rootView, viewId);
            if (tabsProgress == null) {
                break missingId;
            }

            viewId = R.id.txtBitrate;
            TextView txtBitrate = ViewBindings.findChildViewById(rootView, viewId);
            if (txtBitrate == null) {
                break missingId;
            }

            viewId = R.id.txtRecordTime;
            Chronometer txtRecordTime = ViewBindings.findChildViewById(rootView, viewId);
            if (txtRecordTime == null) {
                break missingId;
            }

            viewId = R.id.txtTitleName;
            TextView txtTitleName = ViewBindings.findChildViewById(rootView, viewId);
            if (txtTitleName == null) {
                break missingId;
            }

            viewId = R.id.txtTitleTime;
            LeftDrawableTextView txtTitleTime = ViewBindings.findChildViewById(rootView, viewId);
            if (txtTitleTime == null) {
                break missingId;
            }

            // Reached only when all 31 lookups succeed. The same rootView object, cast to
            // ConstraintLayout, becomes the binding's root.
            return new FragGunballLiveBinding((ConstraintLayout) rootView, batteryView, bottomFrame,
                    btAiDisplayeffect, btnHideSmall, btnSettings, btnSwitchFlowType,
                    btnSwitchFlowTypeLand, btnSwitchPortraitDoorbellPlayerType, dhplayerTvVideoInfo,
                    flFunctionTabsContainer, flPlayerArea, flPlayerAreaBackground, functionGroup,
                    functionTabs, imgSignal, ivAiEffect, ivBack, ivFunctionsFold, ivSimSwitch,
                    ivSos, layoutPlayerArea, linkageZoom, liveHeader, portraitTemperAndHumi, redHot,
                    space, tabsProgress, txtBitrate, txtRecordTime, txtTitleName, txtTitleTime);
        }
        // Example: if batteryView and bottom_frame are found but bt_ai_displayeffect is not,
        // viewId still holds R.id.bt_ai_displayeffect here. The message ends with that entry's
        // resource name, and the ids after it are never checked. getResourceName turns the numeric
        // id into its package:type/entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Returns the same object that was passed to bind, typed as ConstraintLayout. It is not a
     * copy.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
