package com.arcsoft.closeli.adapter;

import android.view.ViewGroup;

/** Creates the row holders of a {@link RecyclerViewAdapter}. */
public interface OnViewHolderListener<VH extends RecyclerViewHolder> {
    VH onCreate(ViewGroup parent, int viewType);
}
