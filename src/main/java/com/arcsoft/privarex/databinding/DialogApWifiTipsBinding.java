/*
 * Holds typed references to the views of the dialog_ap_wifi_tips layout: a CardView root
 * containing a LinearLayout named content, a positive Button and three TextViews for
 * return_to_app, tips_apstart and wifi_select_tips. inflate creates the layout and hands its root
 * to bind, which checks the five ids in order and builds the binding only when all are found.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot returns the CardView, which wraps content rather than being the same view.
 */
public final class DialogApWifiTipsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found below the root by id, so it is a separate container inside the CardView, not an alias of
   * the root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView returnToApp;

  @NonNull
  public final TextView tipsApstart;

  @NonNull
  public final TextView wifiSelectTips;

  private DialogApWifiTipsBinding(@NonNull CardView rootView, @NonNull LinearLayout content,
      @NonNull Button positiveButton, @NonNull TextView returnToApp, @NonNull TextView tipsApstart,
      @NonNull TextView wifiSelectTips) {
    this.rootView = rootView;
    this.content = content;
    this.positiveButton = positiveButton;
    this.returnToApp = returnToApp;
    this.tipsApstart = tipsApstart;
    this.wifiSelectTips = wifiSelectTips;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApWifiTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApWifiTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the CardView itself because attaching is deferred to the next step;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ap_wifi_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApWifiTipsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.return_to_app;
      TextView returnToApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (returnToApp == null) {
        break missingId;
      }

      id = R.id.tips_apstart;
      TextView tipsApstart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsApstart == null) {
        break missingId;
      }

      id = R.id.wifi_select_tips;
      TextView wifiSelectTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSelectTips == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; another root type fails with
      // ClassCastException.
      return new DialogApWifiTipsBinding((CardView) rootView, content, positiveButton, returnToApp,
              tipsApstart, wifiSelectTips);
    }
    // id is the first missing one: if content and positiveButton exist but return_to_app does not,
    // the message names return_to_app and the last two ids are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
