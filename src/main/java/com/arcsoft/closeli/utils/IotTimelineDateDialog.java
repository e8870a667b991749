package com.arcsoft.closeli.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.widget.wheel.WheelView;
import com.arcsoft.closeli.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.arcsoft.closeli.widget.wheel.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Picks a time of the recorded days (today and the dvrDays before it) on wheels of day, hour,
 * minute and second, in the camera's zone; OK hands on the day and the time in milliseconds.
 */
public class IotTimelineDateDialog extends Dialog {

    public interface OnDateListener {
        void onDate(String date, String timestamp);
    }

    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final WheelView secondWheel;

    public IotTimelineDateDialog(Context context, int type, int dvrDays, long selected, TimeZone timeZone, OnDateListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dayFormat.setTimeZone(timeZone);
        int days = Math.max(1, dvrDays + 1);
        long now = System.currentTimeMillis();
        String[] dayNames = new String[days];
        for (int i = 0; i < days; i++) {
            dayNames[i] = dayFormat.format(new Date(now - (days - 1 - i) * 24L * 3600000L));
        }
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(selected > 0 ? selected : now);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        dayWheel = new WheelView(context);
        dayWheel.setViewAdapter(new AbstractWheelTextAdapter(context, R.layout.iot_wheel_text_center, R.id.wheel_text_center) {
            @Override
            public int getItemsCount() {
                return dayNames.length;
            }

            @Override
            public CharSequence getItemText(int index) {
                return dayNames[index];
            }
        });
        String selectedDay = dayFormat.format(calendar.getTime());
        for (int i = 0; i < days; i++) {
            if (dayNames[i].equals(selectedDay)) {
                dayWheel.setCurrentItem(i);
            }
        }
        hourWheel = wheel(context, 23, calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel = wheel(context, 59, calendar.get(Calendar.MINUTE));
        secondWheel = wheel(context, 59, calendar.get(Calendar.SECOND));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        TextView ok = new TextView(context);
        ok.setText(R.string.dl_confirm);
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(0xFF1E88E5);
        ok.setMinHeight(SystemUtils.dp2px(context, 44f));
        ok.setOnClickListener(v -> {
            String day = dayNames[dayWheel.getCurrentItem()];
            Calendar picked = Calendar.getInstance(timeZone);
            try {
                picked.setTime(dayFormat.parse(day));
            } catch (java.text.ParseException ignore) {
                return;
            }
            picked.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            picked.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
            picked.set(Calendar.SECOND, secondWheel.getCurrentItem());
            dismiss();
            listener.onDate(day, String.valueOf(picked.getTimeInMillis()));
        });
        root.addView(ok);
        setContentView(root);
    }

    /** A wheel of two-digit numbers from 0 to max, on current; the minute-second dialog's wheels too. */
    static WheelView wheel(Context context, int max, int current) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, max, R.layout.iot_wheel_text_center, R.id.wheel_text_center, "%02d"));
        wheel.setCurrentItem(current);
        return wheel;
    }
}
