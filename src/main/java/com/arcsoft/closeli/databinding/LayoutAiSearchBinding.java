/*
 * Finds the six child views of the AI search box under a LinearLayout root and keeps them, plus
 * the root a second time as includeAiSearch. inflate creates the tree detached and calls bind.
 * bind searches in field order inside a labeled block and, on the first miss, leaves the block and
 * throws with that id.
 */
package com.arcsoft.closeli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.closeli.R;

/**
 * Binding for R.layout.layout_ai_search, the AI text search box over an event list. The root
 * (include_ai_search) is the box itself; every field is non-null once bind returns.
 */
public final class LayoutAiSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAiQueryText;

  /** This is the same object as getRoot(). */
  @NonNull
  public final LinearLayout includeAiSearch;

  /**
   * Declared as a TextView, so the view at iv_ai_clear must be a TextView or subclass; ivAiSearch
   * is typed the same way.
   */
  @NonNull
  public final TextView ivAiClear;

  @NonNull
  public final TextView ivAiSearch;

  @NonNull
  public final LinearLayout llAiLock;

  @NonNull
  public final LinearLayout llAiSearch;

  @NonNull
  public final TextView tvTitleSort;

  private LayoutAiSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etAiQueryText,
      @NonNull LinearLayout includeAiSearch, @NonNull TextView ivAiClear,
      @NonNull TextView ivAiSearch, @NonNull LinearLayout llAiLock,
      @NonNull LinearLayout llAiSearch, @NonNull TextView tvTitleSort) {
    this.rootView = rootView;
    this.etAiQueryText = etAiQueryText;
    this.includeAiSearch = includeAiSearch;
    this.ivAiClear = ivAiClear;
    this.ivAiSearch = ivAiSearch;
    this.llAiLock = llAiLock;
    this.llAiSearch = llAiSearch;
    this.tvTitleSort = tvTitleSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists; the inflater never attaches, and addView below does
    // so when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_ai_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchBinding bind(@NonNull View rootView) {
    // Holds the id under test; after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.et_ai_query_text;
      // findChildViewById searches beneath rootView and yields null when the id is absent, which
      // breaks out of the block.
      EditText etAiQueryText = ViewBindings.findChildViewById(rootView, id);
      if (etAiQueryText == null) {
        break missingId;
      }

      // No lookup is done for include_ai_search: the root itself fills that field, and this cast
      // throws ClassCastException, not the missing-view error, if the root is not a LinearLayout.
      LinearLayout includeAiSearch = (LinearLayout) rootView;

      id = R.id.iv_ai_clear;
      TextView ivAiClear = ViewBindings.findChildViewById(rootView, id);
      if (ivAiClear == null) {
        break missingId;
      }

      id = R.id.iv_ai_search;
      TextView ivAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivAiSearch == null) {
        break missingId;
      }

      id = R.id.ll_ai_lock;
      LinearLayout llAiLock = ViewBindings.findChildViewById(rootView, id);
      if (llAiLock == null) {
        break missingId;
      }

      id = R.id.ll_ai_search;
      LinearLayout llAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (llAiSearch == null) {
        break missingId;
      }

      id = R.id.tv_title_sort;
      TextView tvTitleSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSort == null) {
        break missingId;
      }

      return new LayoutAiSearchBinding((LinearLayout) rootView, etAiQueryText, includeAiSearch,
          ivAiClear, ivAiSearch, llAiLock, llAiSearch, tvTitleSort);
    }
    // Worked case: a tree without ll_ai_lock breaks with id set to R.id.ll_ai_lock, so the message
    // ends with id/ll_ai_lock, and ll_ai_search and tv_title_sort are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
