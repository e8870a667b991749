/*
 * Gives a page typed access to a linear layout with a title, an image and a text view, all found
 * once after inflation. inflate creates the tree, optionally attaches it, and delegates to bind.
 * bind checks the three ids in order and throws a NullPointerException naming the first missing
 * one.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.frag_wx_official_account. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class FragWxOfficialAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView followTitle;

  @NonNull
  public final ImageView officeAccount;

  @NonNull
  public final TextView saveToLocal;

  private FragWxOfficialAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView followTitle, @NonNull ImageView officeAccount, @NonNull TextView saveToLocal) {
    this.rootView = rootView;
    this.followTitle = followTitle;
    this.officeAccount = officeAccount;
    this.saveToLocal = saveToLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragWxOfficialAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragWxOfficialAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's own root even when a parent is
    // given; the parent then only supplies layout params.
    View root = inflater.inflate(R.layout.frag_wx_official_account, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWxOfficialAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      id = R.id.follow_title;
      TextView followTitle = ViewBindings.findChildViewById(rootView, id);
      if (followTitle == null) {
        break missingId;
      }

      id = R.id.office_account;
      ImageView officeAccount = ViewBindings.findChildViewById(rootView, id);
      if (officeAccount == null) {
        break missingId;
      }

      // The share layout uses the same save_to_local id. Each bind searches only under its own
      // root, so the two lookups do not reach each other's view.
      id = R.id.save_to_local;
      TextView saveToLocal = ViewBindings.findChildViewById(rootView, id);
      if (saveToLocal == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragWxOfficialAccountBinding((LinearLayout) rootView, followTitle, officeAccount, saveToLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
