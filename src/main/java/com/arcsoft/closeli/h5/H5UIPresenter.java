package com.arcsoft.closeli.h5;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.function.IUIUpdate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native title bar over a web page: a back button and the page title, coloured by the page's
 * theme. Back goes to the screen ({@link IUIUpdate#returnPage()}), or to the page itself when its
 * theme says the page handles back ("handleBack").
 */
public class H5UIPresenter {
    private final Activity activity;
    private IUIUpdate listener;
    private TextView titleView;
    private TextView backView;
    private View titleBar;
    private boolean pageHandlesBack;

    public H5UIPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setOnListener(IUIUpdate listener) {
        this.listener = listener;
    }

    /** Fills the (empty) title bar with the back button and the title. */
    public void setUpTitleBar(View webView, View titleBar, View titleAnchor) {
        this.titleBar = titleBar;
        if (!(titleBar instanceof ViewGroup)) {
            return;
        }
        ViewGroup bar = (ViewGroup) titleBar;
        backView = new TextView(activity);
        backView.setText("\u2039");
        backView.setContentDescription(activity.getString(R.string.web_page_back));
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backView.setPadding(32, 0, 32, 0);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(v -> onBackClick());
        bar.addView(backView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(160, 0, 160, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bar.addView(titleView, params);
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The page's theme: "backgroundColor" and "titleColor" of the bar, "hideTitleBar", and
     * "handleBack" when the page takes the back button.
     */
    /** The theme as the screen's extra gives it (JSON text; none or unreadable keeps the bar). */
    public void parseThemeData(String theme, boolean fromScreen) {
        try {
            parseThemeData(theme == null ? null : new JSONObject(theme), fromScreen);
        } catch (JSONException ignored) {
        }
    }

    public void parseThemeData(JSONObject theme, boolean fromScreen) {
        if (theme == null) {
            return;
        }
        try {
            if (theme.has("backgroundColor") && titleBar != null) {
                titleBar.setBackgroundColor(Color.parseColor(theme.getString("backgroundColor")));
            }
            if (theme.has("titleColor") && titleView != null) {
                int color = Color.parseColor(theme.getString("titleColor"));
                titleView.setTextColor(color);
                backView.setTextColor(color);
            }
        } catch (JSONException | IllegalArgumentException ignored) {
            // a colour the page wrote wrong keeps the bar as it is
        }
        if (titleBar != null && theme.has("hideTitleBar")) {
            titleBar.setVisibility(theme.optBoolean("hideTitleBar") ? View.GONE : View.VISIBLE);
        }
        pageHandlesBack = theme.optBoolean("handleBack", pageHandlesBack);
    }

    /** The message that tells the page the back button was pressed. */
    public String getBackCmdStr() {
        JSONObject message = new JSONObject();
        try {
            message.put("messageType", "goBack");
        } catch (JSONException ignored) {
        }
        return message.toString();
    }

    /** Back button or back key. */
    public void onBackClick() {
        if (listener == null) {
            activity.finish();
        } else if (pageHandlesBack) {
            listener.send2H5(getBackCmdStr());
        } else {
            listener.returnPage();
        }
    }

    /** The page cancelled: leave it as the back button does. */
    public void cancellClick() {
        if (listener != null) {
            listener.returnPage();
        } else {
            activity.finish();
        }
    }
}
