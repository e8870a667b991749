package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.wheel.WheelView;

import java.util.Locale;

/**
 * Picks a length as minutes and seconds on two wheels, up to maxSeconds; OK hands on the length
 * in milliseconds and as "mm:ss".
 */
public class IotMinuteSecondDialog extends Dialog {

    public interface OnValueListener {
        void onValue(String currentValue, String text);
    }

    private final WheelView minuteWheel;
    private final WheelView secondWheel;

    public IotMinuteSecondDialog(Context context, int minute, int second, int maxSeconds, OnValueListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        minuteWheel = IotTimelineDateDialog.wheel(context, Math.max(0, maxSeconds / 60), minute);
        secondWheel = IotTimelineDateDialog.wheel(context, 59, second);
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        TextView ok = new TextView(context);
        ok.setText(R.string.dl_confirm);
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(0xFF1E88E5);
        ok.setMinHeight(SystemUtils.dp2px(context, 44f));
        ok.setOnClickListener(v -> {
            int seconds = minuteWheel.getCurrentItem() * 60 + secondWheel.getCurrentItem();
            dismiss();
            listener.onValue(String.valueOf(seconds * 1000),
                    String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        });
        root.addView(ok);
        setContentView(root);
    }
}
