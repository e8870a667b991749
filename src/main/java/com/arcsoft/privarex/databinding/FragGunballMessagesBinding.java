/*
 * Gives typed, final references to the views of the frag_gunball_messages layout. The inflate
 * methods inflate the layout and call bind, which resolves each required child by id in a fixed
 * order. The layAd include is wrapped in a FragLiveMessagesAdsBinding, and the root view itself is
 * stored as mainContainer. The first missing view ends the lookups with a NullPointerException
 * naming its id.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;
import com.arcsoft.privarex.widget.ImageSupportRtl;
import com.arcsoft.closeli.databinding.FragLiveMessagesAdsBinding;

/**
 * Instances come only from bind, and only after every listed child has been found, so no field is
 * null.
 */
public final class FragGunballMessagesBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot. It is the same object as mainContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView btnDate;
    @NonNull
    public final CheckBox cbChooseAll;
    @NonNull
    public final ImageView editDone;
    @NonNull
    public final ConstraintLayout editHeadView;
    @NonNull
    public final ImageView eventsEdit;
    @NonNull
    public final ImageView eventsFilter;
    @NonNull
    public final ConstraintLayout headerToolView;
    @NonNull
    public final ImageView ivAiSssistant;
    @NonNull
    public final ImageSupportRtl ivBack;
    /**
     * This nested binding comes from another package's generated bindings. Views inside the ad
     * include are reached through it.
     */
    @NonNull
    public final FragLiveMessagesAdsBinding layAd;
    @NonNull
    public final LinearLayoutCompat layEmpty;
    @NonNull
    public final LinearLayoutCompat layNetworkError;
    /**
     * Set from the root view itself rather than found by id lookup.
     */
    @NonNull
    public final ConstraintLayout mainContainer;
    @NonNull
    public final Button refreshPage;
    @NonNull
    public final RecyclerView rvEvents;
    @NonNull
    public final SwipeRefreshLayout srlEvents;
    @NonNull
    public final ImageView tvDeleteEvent;
    @NonNull
    public final TextView tvDeviceChannel;
    @NonNull
    public final TextView tvNetworkError;

    /**
     * Only stores the arguments. It is private so that construction goes through bind's null
     * checks.
     */
    private FragGunballMessagesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDate,
            @NonNull CheckBox cbChooseAll, @NonNull ImageView editDone, @NonNull ConstraintLayout editHeadView,
            @NonNull ImageView eventsEdit, @NonNull ImageView eventsFilter, @NonNull ConstraintLayout headerToolView,
            @NonNull ImageView ivAiSssistant, @NonNull ImageSupportRtl ivBack,
            @NonNull FragLiveMessagesAdsBinding layAd, @NonNull LinearLayoutCompat layEmpty,
            @NonNull LinearLayoutCompat layNetworkError, @NonNull ConstraintLayout mainContainer,
            @NonNull Button refreshPage, @NonNull RecyclerView rvEvents, @NonNull SwipeRefreshLayout srlEvents,
            @NonNull ImageView tvDeleteEvent, @NonNull TextView tvDeviceChannel, @NonNull TextView tvNetworkError) {
        this.rootView = rootView;
        this.btnDate = btnDate;
        this.cbChooseAll = cbChooseAll;
        this.editDone = editDone;
        this.editHeadView = editHeadView;
        this.eventsEdit = eventsEdit;
        this.eventsFilter = eventsFilter;
        this.headerToolView = headerToolView;
        this.ivAiSssistant = ivAiSssistant;
        this.ivBack = ivBack;
        this.layAd = layAd;
        this.layEmpty = layEmpty;
        this.layNetworkError = layNetworkError;
        this.mainContainer = mainContainer;
        this.refreshPage = refreshPage;
        this.rvEvents = rvEvents;
        this.srlEvents = srlEvents;
        this.tvDeleteEvent = tvDeleteEvent;
        this.tvDeviceChannel = tvDeviceChannel;
        this.tvNetworkError = tvNetworkError;
    }

    @NonNull
    public static FragGunballMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned view tree is not attached, and its root's layout
        // attributes are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragGunballMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's root, not the
        // parent. Attaching is done below only on request, and a null parent with attachToParent
        // true throws NullPointerException.
        View root = inflater.inflate(R.layout.frag_gunball_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids with matching types, whether it was inflated by
     * inflate or elsewhere.
     */
    @NonNull
    public static FragGunballMessagesBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a break the exception can name the view that
        // was missing.
        int viewId;
        // Each failed lookup breaks out of this block, skipping the return and landing on the
        // throw below.
        missingId:
        {
            viewId = R.id.btnDate;
            TextView btnDate = ViewBindings.findChildViewById(rootView, viewId);
            if (btnDate == null) {
                break missingId;
            }

            viewId = R.id.cb_choose_all;
            CheckBox cbChooseAll = ViewBindings.findChildViewById(rootView, viewId);
            if (cbChooseAll == null) {
                break missingId;
            }

            viewId = R.id.edit_done;
            ImageView editDone = ViewBindings.findChildViewById(rootView, viewId);
            if (editDone == null) {
                break missingId;
            }

            viewId = R.id.edit_head_view;
            ConstraintLayout editHeadView = ViewBindings.findChildViewById(rootView, viewId);
            if (editHeadView == null) {
                break missingId;
            }

            viewId = R.id.events_edit;
            ImageView eventsEdit = ViewBindings.findChildViewById(rootView, viewId);
            if (eventsEdit == null) {
                break missingId;
            }

            viewId = R.id.events_filter;
            ImageView eventsFilter = ViewBindings.findChildViewById(rootView, viewId);
            if (eventsFilter == null) {
                break missingId;
            }

            viewId = R.id.header_tool_view;
            ConstraintLayout headerToolView = ViewBindings.findChildViewById(rootView, viewId);
            if (headerToolView == null) {
                break missingId;
            }

            viewId = R.id.iv_ai_sssistant;
            ImageView ivAiSssistant = ViewBindings.findChildViewById(rootView, viewId);
            if (ivAiSssistant == null) {
                break missingId;
            }

            viewId = R.id.iv_back;
            ImageSupportRtl ivBack = ViewBindings.findChildViewById(rootView, viewId);
            if (ivBack == null) {
                break missingId;
            }

            viewId = R.id.layAd;
            // The include's root is found as a plain View and then bound as a
            // FragLiveMessagesAdsBinding. That binding resolves the include's own children.
            View layAdView = ViewBindings.findChildViewById(rootView, viewId);
            if (layAdView == null) {
                break missingId;
            }
            FragLiveMessagesAdsBinding layAd = FragLiveMessagesAdsBinding.bind(layAdView);

            viewId = R.id.lay_empty;
            LinearLayoutCompat layEmpty = ViewBindings.findChildViewById(rootView, viewId);
            if (layEmpty == null) {
                break missingId;
            }

            viewId = R.id.lay_network_error;
            LinearLayoutCompat layNetworkError = ViewBindings.findChildViewById(rootView, viewId);
            if (layNetworkError == null) {
                break missingId;
            }

            // No lookup or null check happens here, because the root always exists. If the root is
            // not a ConstraintLayout, this cast throws ClassCastException before the remaining ids
            // are checked.
            ConstraintLayout mainContainer = (ConstraintLayout) rootView;

            viewId = R.id.refresh_page;
            Button refreshPage = ViewBindings.findChildViewById(rootView, viewId);
            if (refreshPage == null) {
                break missingId;
            }

            viewId = R.id.rv_events;
            RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, viewId);
            if (rvEvents == null) {
                break missingId;
            }

            viewId = R.id.srl_events;
            SwipeRefreshLayout srlEvents = ViewBindings.findChildViewById(rootView, viewId);
            if (srlEvents == null) {
                break missingId;
            }

            viewId = R.id.tv_delete_event;
            ImageView tvDeleteEvent = ViewBindings.findChildViewById(rootView, viewId);
            if (tvDeleteEvent == null) {
                break missingId;
            }

            viewId = R.id.tv_device_channel;
            TextView tvDeviceChannel = ViewBindings.findChildViewById(rootView, viewId);
            if (tvDeviceChannel == null) {
                break missingId;
            }

            viewId = R.id.tv_network_error;
            TextView tvNetworkError = ViewBindings.findChildViewById(rootView, viewId);
            if (tvNetworkError == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. rootView is cast again, so the rootView
            // and mainContainer fields refer to the same object.
            return new FragGunballMessagesBinding((ConstraintLayout) rootView, btnDate, cbChooseAll,
                    editDone, editHeadView, eventsEdit, eventsFilter, headerToolView, ivAiSssistant,
                    ivBack, layAd, layEmpty, layNetworkError, mainContainer, refreshPage, rvEvents,
                    srlEvents, tvDeleteEvent, tvDeviceChannel, tvNetworkError);
        }
        // Example: with all views present up to lay_network_error but refresh_page missing, viewId
        // is R.id.refresh_page. The message names that entry, and rv_events and the later ids are
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Returns the root passed to bind, the same object also exposed as mainContainer.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
