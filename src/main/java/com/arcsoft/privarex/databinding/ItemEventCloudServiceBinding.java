/*
 * Binds the cloud-service item layout, exposing a purchase text, a help text, a separator view, a
 * description text, a top LinearLayout, and the root itself as includeCloudService. inflate
 * creates the layout and delegates to bind. bind looks up each child in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.arcsoft.privarex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEventCloudServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buyService;

  @NonNull
  public final TextView cloudHelp;

  @NonNull
  public final RelativeLayout includeCloudService;

  @NonNull
  public final View line;

  @NonNull
  public final TextView serviceDesc;

  @NonNull
  public final LinearLayout top;

  private ItemEventCloudServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buyService, @NonNull TextView cloudHelp,
      @NonNull RelativeLayout includeCloudService, @NonNull View line,
      @NonNull TextView serviceDesc, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.buyService = buyService;
    this.cloudHelp = cloudHelp;
    this.includeCloudService = includeCloudService;
    this.line = line;
    this.serviceDesc = serviceDesc;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventCloudServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventCloudServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. addView below does the attaching, so a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.item_event_cloud_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventCloudServiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buy_service;
      TextView buyService = ViewBindings.findChildViewById(rootView, id);
      if (buyService == null) {
        break missingId;
      }

      id = R.id.cloud_help;
      TextView cloudHelp = ViewBindings.findChildViewById(rootView, id);
      if (cloudHelp == null) {
        break missingId;
      }

      // includeCloudService is the root view itself rather than a looked-up child, because
      // findChildViewById does not match the root; it is the same RelativeLayout that getRoot
      // returns.
      RelativeLayout includeCloudService = (RelativeLayout) rootView;

      id = R.id.line;
      // line is kept as a plain View, so any view type carrying this id satisfies the check.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.service_desc;
      TextView serviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (serviceDesc == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new ItemEventCloudServiceBinding((RelativeLayout) rootView, buyService, cloudHelp,
          includeCloudService, line, serviceDesc, top);
    }
    // For example, if buy_service exists but cloud_help does not, id still equals R.id.cloud_help
    // here and the message reports that resource's name. The remaining views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
