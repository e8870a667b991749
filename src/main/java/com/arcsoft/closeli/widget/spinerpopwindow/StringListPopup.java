/*
 * Builds a vertical column of rows once, in the constructor, and shows it in a wrap-content,
 * focusable popup. Each row's tap is passed to the listener set through setOnItemClickListener,
 * with the entry's text and its index.
 */
package com.arcsoft.closeli.widget.spinerpopwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** A drop-down list of texts, one row per entry in the given row layout (a TextView). */
public class StringListPopup extends PopupWindow {
    private ItemClickListener mListener;

    public StringListPopup(Context context, List<String> items, int itemLayout) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Inflating against the column without attaching keeps the row layout's own layout
            // params, and the layout's root must be a TextView for the cast.
            TextView row = (TextView) LayoutInflater.from(context).inflate(itemLayout, list, false);
            row.setText(items.get(i));
            final int position = i;
            row.setOnClickListener(v -> {
                if (mListener != null) {
                    // The listener is read at tap time, so one set after construction still gets
                    // taps, and with none set a tap does nothing; the item is also read from the
                    // list at tap time, while the row text is fixed here.
                    mListener.onItemClick(items.get(position), position);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }
}
