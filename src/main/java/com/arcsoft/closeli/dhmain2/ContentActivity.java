/*
 * Hosts one screen fragment chosen by the int extra ".fragmentType". onCreate styles the status
 * bar, wires the back and add-device buttons, then uses a switch to pick the fragment, its
 * arguments and the title. It then replaces fragment_container with that fragment. A missing type
 * finishes the activity before any view setup. mCurrentType remembers the two event types for
 * isShowEventFrag, and the language listener registered for TYPE_ACCOUNT finishes the activity
 * when LanguageManager invokes it.
 */
package com.arcsoft.closeli.dhmain2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.aplink.WelroVoSettingFrag;
import com.arcsoft.closeli.aplink.APModifyPwdFrag;
import com.arcsoft.closeli.aplink.APSdcardManagerFrag;
import com.arcsoft.closeli.aplink.APSettingDetail;
import com.arcsoft.closeli.aplink.APSettingFrag;
import com.arcsoft.closeli.aplink.APSettingPir;
import com.arcsoft.closeli.fragment.AboutFragment;
import com.arcsoft.closeli.dhmain2.eventmessage.MessageFragment;
import com.arcsoft.closeli.dhmain2.main.MainMessageFragment;
import com.arcsoft.closeli.fragment.AccountFragment;
import com.arcsoft.closeli.fragment.CancellationAccountFragment;
import com.arcsoft.closeli.fragment.HomeFragment;
import com.arcsoft.closeli.fragment.PersonMoreContentFragment;
import com.arcsoft.closeli.fragment.ShareToOthersFragment;
import com.arcsoft.closeli.fragment.ThirdPartAccountBindFragment;
import com.arcsoft.closeli.fragment.WxOfficialAccountFragment;
import com.arcsoft.privarex.fragment.DeviceHelpTipsFragment;
import com.arcsoft.privarex.languageswitch.LanguageListFragment;
import com.arcsoft.privarex.languageswitch.LanguageManager;
import com.arcsoft.closeli.theme.ThemeConfig;
import com.arcsoft.closeli.utils.BaseFragmentActivity;
import com.arcsoft.closeli.utils.JumpUitl;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SystemUtils;

public class ContentActivity extends BaseFragmentActivity {

    public static final int TYPE_FEEDBACK = 2;
    public static final int TYPE_ABOUT = 3;//关于
    public static final int TYPE_ACCOUNT = 4;//账号管理
    public static final int TYPE_EVENT = 5;//事件通知

    public static final int TYPE_DEVICE_AP_SETTING = 7;//AP设备设置
    public static final int TYPE_DEVICE_AP_MODIFY_PWD = 8;//修改密码
    public static final int TYPE_DEVICE_AP_SETTING_DETAIL = 9;//摄像头信息
    public static final int TYPE_DEVICE_AP_SETTING_PIR = 10;//人体感应灵敏度设置

    public static final int TYPE_PERSON_SETTINGS_MORE = 12;//相关设置信息
    public static final int TYPE_SWITCH_LANGUAGE = 13;//切换语言

    public static final int TYPE_AP_DEVICE_SETTING = 14;//AP设备高级设置
    public static final int TYPE_AP_DEVICE_SDCARD_MANAGER = 15;//AP设备SDCard设置
    public static final int TYPE_CANCELLATION_ACCOUNT = 16; //注销账号

    public static final int TYPE_THIRD_PART_BIND = 17;//第三方账号关联
    public static final int TYPE_WX_OFFICIAL_ACCOUNT = 18;//微信公众号
    public static final int TYPE_SHARE_TO_OTHER = 19;//向好友分享设备

    public static final int TYPE_DEVICE_HELP = 20;//设备帮助提示

    public static final int TYPE_EVENT_NOTIFY = 21;//事件通知

    private HomeFragment homeFragment;
    /**
     * Method reference to finish: when LanguageManager calls it, this activity closes.
     */
    private final LanguageManager.IAppLanguageListener mLanguageListener = this::finish;

    /**
     * -1 when the extra is absent, which onCreate treats as nothing to show.
     */
    public int getFragmentType() {
        return getIntent().getIntExtra(".fragmentType", -1);
    }
    /**
     * Bound in onCreate, then set by the switch and by updateTitle.
     */
    TextView tv_fragment_name;

    /**
     * True only when the TYPE_EVENT case ran in onCreate.
     */
    public boolean isShowEventFrag() {
        return TYPE_EVENT == mCurrentType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // White status bar with the light flag so its icons stay readable; setSystemUiVisibility
        // replaces any other UI flags with this one.
        ScreenUtils.setWindowStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        int fragmentType = getFragmentType();
        // Finishes before touching views, so tv_fragment_name stays null and no fragment is added.
        if (fragmentType == -1) {
            finish();
            return;
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_add_device = findViewById(R.id.iv_add_device);
        TextView tvDone = findViewById(R.id.tv_done);
        // Opens the add-device screen; most cases below hide this button.
        iv_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = JumpUitl.createAddDeviceIntent(ContentActivity.this);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentActivity.this.finish();
            }
        });
        tv_fragment_name = findViewById(R.id.tv_fragment_name);
        // Each case picks the fragment, title and header controls. Most forward every intent extra
        // as arguments; TYPE_ABOUT, TYPE_ACCOUNT, TYPE_SWITCH_LANGUAGE and TYPE_EVENT_NOTIFY pass
        // none.
        switch (fragmentType) {
            case TYPE_ABOUT:
                // Theme config can remove the whole title bar for this screen.
                if (ThemeConfig.INSTANCE.hideAboutTopTitle()) {
                    findViewById(R.id.rl_title).setVisibility(View.GONE);
                }
                homeFragment = new AboutFragment();
                tv_fragment_name.setText(R.string.left_drawer_about);
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_ACCOUNT:
                homeFragment = new AccountFragment();
                tv_fragment_name.setText(R.string.person_account_settings);
                iv_add_device.setVisibility(View.GONE);
                // Only this case registers the listener, so a language change closes the account
                // screen.
                LanguageManager.getInstance().addAppLanguageListener(mLanguageListener);
                break;
            case TYPE_DEVICE_AP_SETTING:
                homeFragment = new APSettingFrag();
                homeFragment.setArguments(getIntent().getExtras());
                tv_fragment_name.setText(R.string.ios_setup);
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_DEVICE_AP_MODIFY_PWD:
                homeFragment = new APModifyPwdFrag();
                homeFragment.setArguments(getIntent().getExtras());
                tv_fragment_name.setText(R.string.ap_change_password);
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_DEVICE_AP_SETTING_DETAIL:
                homeFragment = new APSettingDetail();
                homeFragment.setArguments(getIntent().getExtras());
                tv_fragment_name.setText(R.string.setting_camera_details);
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_DEVICE_AP_SETTING_PIR:
                homeFragment = new APSettingPir();
                homeFragment.setArguments(getIntent().getExtras());
                tv_fragment_name.setText(R.string.ap_sensitivity);
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_PERSON_SETTINGS_MORE:
                homeFragment = new PersonMoreContentFragment();
                // Title comes from the caller's ".Title" extra instead of a resource.
                tv_fragment_name.setText(getIntent().getStringExtra(".Title"));
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_SWITCH_LANGUAGE:
                homeFragment = new LanguageListFragment();
                tv_fragment_name.setText(R.string.person_setting_switch_language);
                iv_add_device.setVisibility(View.GONE);
                tvDone.setVisibility(View.VISIBLE);
                // The cast holds because this same case set homeFragment to a
                // LanguageListFragment.
                tvDone.setOnClickListener(view -> {
                    ((LanguageListFragment) homeFragment).switchLanguageFinish();
                });
                break;
            case TYPE_EVENT: {
                // No title bar; only three extras are copied into a fresh bundle, defaulting to
                // -1, null and Integer.MIN_VALUE, the value getImageKey treats as no channel.
                findViewById(R.id.rl_title).setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt(".fromplayer", getIntent().getIntExtra(".fromplayer", -1));
                bundle.putString(".src", getIntent().getStringExtra(".src"));
                bundle.putInt(".CHANNEL_NO", getIntent().getIntExtra(".CHANNEL_NO", Integer.MIN_VALUE));
                homeFragment = new MessageFragment();
                homeFragment.setArguments(bundle);
                // Makes isShowEventFrag return true.
                mCurrentType = TYPE_EVENT;
                break;
            }
            case TYPE_AP_DEVICE_SETTING:
                homeFragment = new WelroVoSettingFrag();
                tv_fragment_name.setText(R.string.ap_setting_device_setting);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_AP_DEVICE_SDCARD_MANAGER:
                homeFragment = new APSdcardManagerFrag();
                tv_fragment_name.setText(R.string.ap_sdcard_manger);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_CANCELLATION_ACCOUNT:
                homeFragment = new CancellationAccountFragment();
                tv_fragment_name.setText(R.string.cancellation_account_title);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_THIRD_PART_BIND:
                homeFragment = new ThirdPartAccountBindFragment();
                tv_fragment_name.setText(R.string.account_third_account_bind);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_WX_OFFICIAL_ACCOUNT:
                homeFragment = new WxOfficialAccountFragment();
                tv_fragment_name.setText(R.string.account_official_account);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_SHARE_TO_OTHER:
                homeFragment = new ShareToOthersFragment();
                tv_fragment_name.setText(R.string.qr_code_share_title);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_DEVICE_HELP:
                homeFragment = new DeviceHelpTipsFragment();
                tv_fragment_name.setText(R.string.low_power_offline_dialog_content2);
                homeFragment.setArguments(getIntent().getExtras());
                iv_add_device.setVisibility(View.GONE);
                break;
            case TYPE_EVENT_NOTIFY:
                // Like TYPE_EVENT it hides the title bar, but it passes no arguments and records
                // its own type, so isShowEventFrag stays false.
                findViewById(R.id.rl_title).setVisibility(View.GONE);
                homeFragment = new MainMessageFragment();
                mCurrentType = TYPE_EVENT_NOTIFY;
                break;
        }
        // Replace, not add, so the container holds only this fragment; commit schedules the change
        // rather than running it at once.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, homeFragment);
        ft.commit();
    }

    /**
     * Hides any progress circle still showing and removes the language listener; the removal runs
     * for every type, though only TYPE_ACCOUNT added it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemUtils.hideProgressCircle();
        LanguageManager.getInstance().removeAppLanguageListener(mLanguageListener);
    }

    /**
     * 点击返回键的时候用 结束该Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackPressed. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lets the hosted fragment change the title; the view is bound only if onCreate got past the
     * -1 check.
     */
    public void updateTitle(String title){
        tv_fragment_name.setText(title);
    }

    /**
     * Starts at -1 and is set only by the TYPE_EVENT and TYPE_EVENT_NOTIFY cases.
     */
    private int mCurrentType = -1;
}
