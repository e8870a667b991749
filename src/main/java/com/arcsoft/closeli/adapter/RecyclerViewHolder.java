package com.arcsoft.closeli.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link RecyclerViewAdapter}: finds its views once (initView), then binds each item. */
public class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void initView(View itemView) {
    }

    public void onBind(int position, T item) {
    }

    public void onBind(int position, T item, boolean isLast) {
        onBind(position, item);
    }
}
