/*
 * A RecyclerView whose touch handling can be switched off. touchable starts false, so the view
 * ignores touches until setTouchable(true) is called.
 */
package com.arcsoft.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchableRecyclerView extends RecyclerView {
    private boolean touchable;

    public TouchableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touchable is false the short-circuit skips super, so the event goes to no children
        // and is reported as unhandled.
        return touchable && super.dispatchTouchEvent(ev);
    }


    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
