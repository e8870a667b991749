/*
 * Resolves seven named children of a RelativeLayout root, including a JSCLBridgeWebView, and
 * exposes them as fields beside the root. The inflate overloads inflate the layout detached and
 * pass it to bind, which walks the ids inside one labeled block. The first id not found ends the
 * block, and the statements after it report that id in a NullPointerException.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView;

/**
 * Holds the views of jsbridge_activity_h5: the title bar, the bridge web view, its loading bar and
 * the network-error panel with its refresh button.
 */
public final class JsbridgeActivityH5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed to JSCLBridgeWebView, so the view at js_webview_bwv_content must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final JSCLBridgeWebView jsWebviewBwvContent;

  @NonNull
  public final FrameLayout layContent;

  @NonNull
  public final View layTitleAnchor;

  @NonNull
  public final LinearLayout networkError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView refreshPage;

  @NonNull
  public final RelativeLayout rlTopBar;

  private JsbridgeActivityH5Binding(@NonNull RelativeLayout rootView, @NonNull JSCLBridgeWebView jsWebviewBwvContent, @NonNull FrameLayout layContent, @NonNull View layTitleAnchor, @NonNull LinearLayout networkError, @NonNull ProgressBar pbLoading, @NonNull TextView refreshPage, @NonNull RelativeLayout rlTopBar) {
    this.rootView = rootView;
    this.jsWebviewBwvContent = jsWebviewBwvContent;
    this.layContent = layContent;
    this.layTitleAnchor = layTitleAnchor;
    this.networkError = networkError;
    this.pbLoading = pbLoading;
    this.refreshPage = refreshPage;
    this.rlTopBar = rlTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsbridgeActivityH5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and its layout_ attributes are not applied by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JsbridgeActivityH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; addView below attaches instead, only when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.jsbridge_activity_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsbridgeActivityH5Binding bind(@NonNull View rootView) {
    // Carries the id being tried; whatever it holds when the block breaks is the id the message
    // names.
    int id;
    missingId: {
      id = R.id.js_webview_bwv_content;
      // findChildViewById looks only at views beneath rootView and gives null if none matches;
      // every null check below breaks out of the block.
      JSCLBridgeWebView jsWebviewBwvContent = ViewBindings.findChildViewById(rootView, id);
      if (jsWebviewBwvContent == null) {
        break missingId;
      }
      id = R.id.layContent;
      FrameLayout layContent = ViewBindings.findChildViewById(rootView, id);
      if (layContent == null) {
        break missingId;
      }
      id = R.id.layTitleAnchor;
      // Read as a plain View, so the view at layTitleAnchor may be of any class.
      View layTitleAnchor = ViewBindings.findChildViewById(rootView, id);
      if (layTitleAnchor == null) {
        break missingId;
      }
      id = R.id.network_error;
      LinearLayout networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      id = R.id.refresh_page;
      TextView refreshPage = ViewBindings.findChildViewById(rootView, id);
      if (refreshPage == null) {
        break missingId;
      }
      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Runs only after all seven lookups returned non-null; rootView itself must be a
      // RelativeLayout.
      return new JsbridgeActivityH5Binding((RelativeLayout) rootView, jsWebviewBwvContent, layContent, layTitleAnchor, networkError, pbLoading, refreshPage, rlTopBar);
    }
    // Example: if pb_loading is absent, id equals R.id.pb_loading at the break and the message
    // ends with id/pb_loading; refresh_page and rl_top_bar are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
