/*
 * Connects the frag_live_player_function layout to a binding that holds its ConstraintLayout root
 * and the rv_functions RecyclerView. A caller either inflates the layout through inflate, or hands
 * an existing root to bind, which checks the child and throws if it is missing.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

public final class FragLivePlayerFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final RecyclerView rvFunctions;

  private FragLivePlayerFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainContainer, @NonNull RecyclerView rvFunctions) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.rvFunctions = rvFunctions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLivePlayerFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLivePlayerFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_live_player_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup here, so a root of the wrong type throws ClassCastException
   * before rv_functions is searched.
   */
  @NonNull
  public static FragLivePlayerFunctionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mainContainer is the root itself, found by a cast rather than by id, and it is the same
      // object that getRoot returns.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.rv_functions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      return new FragLivePlayerFunctionBinding((ConstraintLayout) rootView, mainContainer,
          rvFunctions);
    }
    // Runs only after a break, when id still holds R.id.rv_functions. The message then ends in
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
