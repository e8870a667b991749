/*
 * Both views of the cash entrance are found by bind, which inflate also funnels through, and the
 * binding is built only if each one is present; otherwise a NullPointerException names the missing
 * id.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.cash_entrance: the cash-balance banner of the mine page and its balance text.
 */
public final class CashEntranceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cashBanner;

  @NonNull
  public final TextView validBalance;

  private CashEntranceBinding(@NonNull FrameLayout rootView, @NonNull ImageView cashBanner, @NonNull TextView validBalance) {
    this.rootView = rootView;
    this.cashBanner = cashBanner;
    this.validBalance = validBalance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload; callers must say whether to attach, and a true attachToParent needs
   * a non-null parent. The inflater itself never attaches, so the root handed to bind is the
   * layout root.
   */
  @NonNull
  public static CashEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cash_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashEntranceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // cash_banner is checked first, so if both views are missing only cash_banner appears in the
    // error.
    missingId: {
      id = R.id.cash_banner;
      ImageView cashBanner = ViewBindings.findChildViewById(rootView, id);
      if (cashBanner == null) {
        break missingId;
      }

      id = R.id.valid_balance;
      TextView validBalance = ViewBindings.findChildViewById(rootView, id);
      if (validBalance == null) {
        break missingId;
      }

      // The root itself is cast to FrameLayout, so a layout with another root type fails here.
      return new CashEntranceBinding((FrameLayout) rootView, cashBanner, validBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
