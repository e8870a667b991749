/*
 * Inflates activity_debug_data without a parent and finds both views with plain findViewById. It
 * checks both views together, so a missing one throws the same message whichever it is.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.arcsoft.privarex.R;

/** Binds activity_debug_data: the debug data page's tab buttons and the text they show. */
public final class ActivityDebugDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTabs;

  @NonNull
  public final TextView tvDebugContent;

  private ActivityDebugDataBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTabs, @NonNull TextView tvDebugContent) {
    this.rootView = rootView;
    this.rvTabs = rvTabs;
    this.tvDebugContent = tvDebugContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not turned into layout params.
    return bind(inflater.inflate(R.layout.activity_debug_data, null, false));
  }

  @NonNull
  public static ActivityDebugDataBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself, not only its descendants.
    RecyclerView rvTabs = rootView.findViewById(R.id.rv_tabs);
    TextView tvDebugContent = rootView.findViewById(R.id.tv_debug_content);
    // Either view being missing gives the same message, which does not say which one.
    if (rvTabs == null || tvDebugContent == null) {
      throw new NullPointerException("Missing required view in activity_debug_data");
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new ActivityDebugDataBinding((LinearLayout) rootView, rvTabs, tvDebugContent);
  }
}
