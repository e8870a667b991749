/*
 * Binds the account-cancellation agreement layout's confirm check box, its group, and the cancel
 * and confirm buttons. Inflation goes through bind, which finds the four views in order. It either
 * builds the binding from all of them or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.cancellation_account_agreement_layout. Each field is assigned once in the private constructor and is
 * never null.
 */
public final class CancellationAccountAgreementLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cbConfirmGroup;

  @NonNull
  public final CheckBox cbConfirm;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  private CancellationAccountAgreementLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cbConfirmGroup, @NonNull CheckBox cbConfirm, @NonNull Button btnCancel, @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.cbConfirmGroup = cbConfirmGroup;
    this.cbConfirm = cbConfirm;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancellationAccountAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for its LayoutParams but never lets the inflater attach, since that
   * would return parent instead of the layout root; addView then attaches on request, which needs
   * parent to be non-null.
   */
  @NonNull
  public static CancellationAccountAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cancellation_account_agreement_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancellationAccountAgreementLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Order matters only for the error: if both cb_confirm and btn_cancel are missing, the message
    // names cb_confirm, the first one checked.
    missingId: {
      id = R.id.cb_confirm_group;
      LinearLayout cbConfirmGroup = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirmGroup == null) {
        break missingId;
      }

      id = R.id.cb_confirm;
      CheckBox cbConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cbConfirm == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root itself must be a LinearLayout for
      // the cast.
      return new CancellationAccountAgreementLayoutBinding((LinearLayout) rootView, cbConfirmGroup, cbConfirm, btnCancel, btnConfirm);
    }
    // getResourceName turns the int id into a readable package:id/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
