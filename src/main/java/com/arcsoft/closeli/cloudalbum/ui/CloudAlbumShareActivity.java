/*
 * Screen for sharing one cloud album file. It reads the file's name, thumbnail URL, source id,
 * file id and region from the launching intent. It shows the name and a cropped thumbnail, and
 * lets the user pick a validity period and whether the share needs a password. The four periods
 * sit in two radio groups that onCheckedChanged keeps mutually exclusive while it records the
 * choice in validation; the password group shows or hides a generated code. onClickShare passes
 * file id, region, optional password and period to TimelineShareFileTask, then opens the system
 * share chooser on a non-empty URL or shows a failure toast.
 */
package com.arcsoft.closeli.cloudalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.TimelineShareFileTask;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemResKt;
import com.arcsoft.closeli.fulllink.model.CLGPCloudAlbumMessage;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.SystemUtils;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import tracking.FullLinkTracker;

public class CloudAlbumShareActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private String srcId;
    /**
     * Share validity periods in days. Indices 0 and 1 belong to the first radio group and 2 and 3
     * to the second, and setUpDateVies labels the four date views in this same order.
     */
    private String[] validations = new String[]{"3", "7", "15", "30"};
    /**
     * Stays at the first period, "3", until a date button is checked.
     */
    private String validation = validations[0];

    private RadioGroup firstRG;
    private RadioGroup secondRG;
    private View layPwd;
    private RadioGroup radioPwd;
    private TextView txtPwd;
    private RadioButton txtPwdYes;
    private ScrollView scrollView;
    private Handler mHandler = new Handler();

    private String fileId;
    private String region;


    /**
     * Converts dp to pixels, rounding to the nearest pixel: 80 dp at density 2.75 gives
     * 80*2.75+0.5 = 220.5, cast to 220.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_share);

        // Each extra is null when the launching intent did not set it. srcId selects the
        // placeholder image, and fileId and region are passed unchanged to the share task.
        String name = getIntent().getStringExtra(".FILE_NAME");
        String url = getIntent().getStringExtra(".FILE_THUMBNAIL");
        srcId = getIntent().getStringExtra(".src");
        fileId = getIntent().getStringExtra(".FILE_ID");
        region = getIntent().getStringExtra(".FILE_REGION");

        initView(name, url);

    }

    private String getValiation(int i) {
        return validations[i];
    }

    private void initView(String name, String thumbnail) {
        firstRG = findViewById(R.id.radioDate1);
        secondRG = findViewById(R.id.radioDate2);
        radioPwd = findViewById(R.id.radioPwd);
        layPwd = findViewById(R.id.layPwd);
        txtPwd = findViewById(R.id.txtPwd);
        txtPwdYes = findViewById(R.id.txtPwdYes);
        scrollView = findViewById(R.id.scrollView);
        firstRG.setOnCheckedChangeListener(this);
        secondRG.setOnCheckedChangeListener(this);
        radioPwd.setOnCheckedChangeListener(this);

        List<TextView> list = new ArrayList<TextView>();
        list.add((TextView) findViewById(R.id.txtDate1));
        list.add((TextView) findViewById(R.id.txtDate2));
        list.add((TextView) findViewById(R.id.txtDate3));
        list.add((TextView) findViewById(R.id.txtDate4));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setUpDateVies(list);

        TextView txtName = findViewById(R.id.txt_name);
        ImageView ivThumbnail = findViewById(R.id.siv_thumbnail);
        // The thumbnail box is the screen width less 80 dp, with its height kept at 16:9. A 1080
        // px screen at density 3 gives 1080-240 = 840 wide and 840*9/16 = 472 high.
        int deviceWidth = SystemUtils.getDeviceWidth(this) - dp2px(getContext(), 80);
        int deviceHeight = deviceWidth * 9 / 16;
        txtName.setText(name);
        // The camera matched by srcId selects the placeholder and error image; with no match the
        // IPC resources are used.
        CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(this.srcId, -1);
        final DeviceItemRes res = (cameraInfo == null) ? DeviceItemRes.IPC
                : DeviceItemResKt.getDeviceItemRes(cameraInfo, false);
        int defaultResId = res.getDefaultImg();

        // RGB_565 uses half the memory per pixel of ARGB_8888. The image is resized to the box and
        // then center-cropped to fill it.
        Picasso.get()
                .load(thumbnail)
                .config(Bitmap.Config.RGB_565)
                .resize(deviceWidth, deviceHeight)
                .centerCrop()
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(ivThumbnail);
    }

    /**
     * Expects at least as many views as validations has entries (four). Each label is the number
     * followed by the localized days unit, for example "7" plus that unit string.
     */
    private void setUpDateVies(List<TextView> list) {
        final int length = validations.length;
        for (int x = 0; x < length; x++) {
            list.get(x).setText(String.format("%s%s", validations[x],
                    getResources().getString(R.string.live_packages_unit_days)));
        }
    }

    private void showOrHidePwd(boolean isShow) {
        layPwd.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // A code is generated only when the row is shown with an empty field, so hiding and
        // showing it again keeps the same password. nextInt(9000)+1000 gives 1000 to 9999, so the
        // code always has four digits.
        if (isShow && TextUtils.isEmpty(txtPwd.getText())) {
            // four-digit share password
            String pwd = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
            txtPwd.setText(pwd);
        }

        if (isShow) {
            // The scroll is posted rather than run at once, so it happens after the current
            // visibility change is handled and reaches the newly shown password row.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // The bottom padding under the password group is applied only while the password row is
        // hidden.
        radioPwd.setPadding(0, 0, 0,
                isShow ? 0 : (int) getResources().getDimension(R.dimen.setting_padding_land));

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck on the other group calls this listener with checkedId -1. This guard ignores
        // that call, so clearing neither recurses nor changes validation.
        if (group == null || checkedId <= 0) {
            return;
        }

        if (group.getId() == R.id.radioDate1) {
            /**
             * Clear another share date setting item.
             */
            secondRG.clearCheck();

            int index;
            // Any checked id in this group other than txtDate1 selects the second period.
            if (R.id.txtDate1 == checkedId) {
                index = 0;
            } else {
                index = 1;
            }

            validation = getValiation(index);
        } else if (group.getId() == R.id.radioDate2) {
            /**
             * Clear another share date setting item.
             */
            firstRG.clearCheck();

            int index;
            if (R.id.txtDate3 == checkedId) {
                index = 2;
            } else {
                index = 3;
            }

            validation = getValiation(index);
        } else if (group.getId() == R.id.radioPwd) {
            /**
             * Show password to allow user to check password for sharing.
             */
            boolean isOpen = checkedId == R.id.txtPwdYes;
            showOrHidePwd(isOpen);
        }

        // RadioGroup.check returns without notifying when the id is already the checked one.
        group.check(checkedId);
    }

    public void onClickShare(View view) {
        final String password;
        // The password is sent only while the Yes button is checked; otherwise null is passed and
        // the share has no password.
        if (txtPwdYes.isChecked()) {
            final String pwd = txtPwd.getText().toString();
            password = pwd;
        } else {
            password = null;
        }

        SystemUtils.showProgressCircle(this);

        // The tracker's request id is set before the task starts and reset to an empty string in
        // the callback, so tracking covers just this share request.
        FullLinkTracker.instance.setRequestId(CLGPCloudAlbumMessage.requestId);

        new TimelineShareFileTask(fileId,
                region,
                password, validation, new TimelineShareFileTask.ShareFileCallback() {

            @Override
            public void onGetShareFileUrlCompleted(TimelineShareFileTask task, String shareUrl) {
                FullLinkTracker.instance.setRequestId("");
                SystemUtils.hideProgressCircle();
                // A null or empty URL counts as failure. The network hint is appended to the toast
                // only when there is no connection.
                if (!TextUtils.isEmpty(shareUrl)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    getContext().startActivity(Intent.createChooser(intent, "share the video to"));
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getContext().getString(R.string.common_share_failed_et));
                    if (!NetworkManager.isNetworkConnected()) {
                        builder.append(" ").append(getContext().getString(R.string.account_check_network_connect_et));
                    }
                    SystemUtils.showShortToast(getContext(), builder.toString());
                }
            }
        }).

                start();
    }
}
