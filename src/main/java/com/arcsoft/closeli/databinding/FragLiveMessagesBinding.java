/*
 * Holds typed references to the message tab's views, found once after inflation so callers need no
 * further id lookups. inflate creates the tree without attaching it, optionally adds it to the
 * parent, then delegates to bind. bind checks sixteen ids in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first id not found. The ad row is itself
 * wrapped by FragLiveMessagesAdsBinding.bind, so this binding also depends on that layout keeping
 * its image child.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.frag_live_messages, the live page's message tab: the AI search box (looked
 * up by the page itself), the date and tool row, the edit row, the ad row, the event list with its
 * empty and network-error views and the delete bar. Every field is non-null once bind returns.
 */
public final class FragLiveMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDate;

  @NonNull
  public final CheckBox cbChooseAll;

  @NonNull
  public final TextView editDone;

  @NonNull
  public final LinearLayout editHeadView;

  @NonNull
  public final TextView eventsEdit;

  @NonNull
  public final TextView eventsFilter;

  @NonNull
  public final LinearLayout headerToolView;

  @NonNull
  public final ImageView ivAiSssistant;

  /**
   * This field is a nested binding rather than a plain view, so the ad row's image is reachable as
   * layAd.img and its frame as layAd.getRoot().
   */
  @NonNull
  public final FragLiveMessagesAdsBinding layAd;

  @NonNull
  public final LinearLayoutCompat layEmpty;

  @NonNull
  public final LinearLayoutCompat layNetworkError;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final Button refreshPage;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final SwipeRefreshLayout srlEvents;

  @NonNull
  public final TextView tvDeleteEvent;

  private FragLiveMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDate,
      @NonNull CheckBox cbChooseAll,
      @NonNull TextView editDone,
      @NonNull LinearLayout editHeadView,
      @NonNull TextView eventsEdit,
      @NonNull TextView eventsFilter,
      @NonNull LinearLayout headerToolView,
      @NonNull ImageView ivAiSssistant,
      @NonNull FragLiveMessagesAdsBinding layAd,
      @NonNull LinearLayoutCompat layEmpty,
      @NonNull LinearLayoutCompat layNetworkError,
      @NonNull LinearLayout llDelete,
      @NonNull Button refreshPage,
      @NonNull RecyclerView rvEvents,
      @NonNull SwipeRefreshLayout srlEvents,
      @NonNull TextView tvDeleteEvent) {
    this.rootView = rootView;
    this.btnDate = btnDate;
    this.cbChooseAll = cbChooseAll;
    this.editDone = editDone;
    this.editHeadView = editHeadView;
    this.eventsEdit = eventsEdit;
    this.eventsFilter = eventsFilter;
    this.headerToolView = headerToolView;
    this.ivAiSssistant = ivAiSssistant;
    this.layAd = layAd;
    this.layEmpty = layEmpty;
    this.layNetworkError = layNetworkError;
    this.llDelete = llDelete;
    this.refreshPage = refreshPage;
    this.rvEvents = rvEvents;
    this.srlEvents = srlEvents;
    this.tvDeleteEvent = tvDeleteEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLiveMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and nothing is attached;
    // the caller adds getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLiveMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is needed here: with true the inflater would return the parent instead of the layout's
    // root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.frag_live_messages, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true, so a null parent combined with true
      // throws NullPointerException here before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLiveMessagesBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be reported below.
    int id;
    // Each lookup sets id first and breaks on null, so the first missing view in this order is the
    // one reported. Example: if btn_date is found but cb_choose_all is not, the break leaves id =
    // R.id.cb_choose_all and the message ends in the form package:id/cb_choose_all.
    missingId: {
      id = R.id.btn_date;
      TextView btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.cb_choose_all;
      CheckBox cbChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (cbChooseAll == null) {
        break missingId;
      }

      id = R.id.edit_done;
      TextView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.edit_head_view;
      LinearLayout editHeadView = ViewBindings.findChildViewById(rootView, id);
      if (editHeadView == null) {
        break missingId;
      }

      id = R.id.events_edit;
      TextView eventsEdit = ViewBindings.findChildViewById(rootView, id);
      if (eventsEdit == null) {
        break missingId;
      }

      id = R.id.events_filter;
      TextView eventsFilter = ViewBindings.findChildViewById(rootView, id);
      if (eventsFilter == null) {
        break missingId;
      }

      id = R.id.header_tool_view;
      LinearLayout headerToolView = ViewBindings.findChildViewById(rootView, id);
      if (headerToolView == null) {
        break missingId;
      }

      id = R.id.iv_ai_sssistant;
      ImageView ivAiSssistant = ViewBindings.findChildViewById(rootView, id);
      if (ivAiSssistant == null) {
        break missingId;
      }

      id = R.id.lay_ad;
      // This is looked up as a plain View because only its presence is checked here; its type and
      // contents are checked by the nested bind below.
      View layAdView = ViewBindings.findChildViewById(rootView, id);
      if (layAdView == null) {
        break missingId;
      }
      // If img is missing inside the ad row, this call throws its own NullPointerException naming
      // R.id.img rather than lay_ad, and the remaining lookups never run.
      FragLiveMessagesAdsBinding layAd = FragLiveMessagesAdsBinding.bind(layAdView);

      id = R.id.lay_empty;
      LinearLayoutCompat layEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layEmpty == null) {
        break missingId;
      }

      id = R.id.lay_network_error;
      LinearLayoutCompat layNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layNetworkError == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.refresh_page;
      Button refreshPage = ViewBindings.findChildViewById(rootView, id);
      if (refreshPage == null) {
        break missingId;
      }

      id = R.id.rv_events;
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.srl_events;
      SwipeRefreshLayout srlEvents = ViewBindings.findChildViewById(rootView, id);
      if (srlEvents == null) {
        break missingId;
      }

      id = R.id.tv_delete_event;
      TextView tvDeleteEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteEvent == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The root must be a LinearLayout, or
      // this cast throws ClassCastException.
      return new FragLiveMessagesBinding((LinearLayout) rootView, btnDate, cbChooseAll, editDone, editHeadView, eventsEdit, eventsFilter, headerToolView, ivAiSssistant, layAd, layEmpty, layNetworkError, llDelete, refreshPage, rvEvents, srlEvents, tvDeleteEvent);
    }
    // This line is reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
