package com.arcsoft.closeli.widget.spinerpopwindow;

/** A tap on an entry of a list popup. */
public interface ItemClickListener {
    void onItemClick(Object item, int position);
}
