/*
 * Shows the QR codes that a camera or doorbell being added scans to get onto the network, one code
 * per ViewPager page. initFragViews loads an animated scan picture and asks the presenter for the
 * code strings. In "wireAPN" mode it uses the APN list; otherwise it stores the list in
 * preferences and starts the camera scan. When more than one code arrives, handler messages turn
 * the pages every two seconds. onResume saves the system brightness, forces full brightness and
 * keeps the screen on, and onPause undoes this; tapping a code toggles a full-screen layout.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints

import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.page.IViewHolder
import com.arcsoft.closeli.adapter.page.ViewPagerHolderAdapter
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.closeli.adddevicenative.utils.createQRCodeBitmap
import com.arcsoft.privarex.databinding.FragAddDeviceShowQrcodeBinding
import com.arcsoft.privarex.databinding.ItemViewQrcodeBinding
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.WeakHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.load.resource.gif.GifDrawable

import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.arcsoft.privarex.utils.ButtonStyle
import com.arcsoft.privarex.utils.RadiusStyle

//二维码联网
class DeviceAddShowQRCodeFrag: AddDeviceFragment<FragAddDeviceShowQrcodeBinding>() {


    /**
     * One pager page: binds a raw QR string to an image sized to the screen, and forwards taps on
     * the image to the listener given by the adapter.
     */
    class ItemHolder(rootView: View, val onClickListener: View.OnClickListener) : IViewHolder<String> {
        private val itemViewBinding: ItemViewQrcodeBinding = ItemViewQrcodeBinding.bind(rootView)

        override fun getRootView(): View = itemViewBinding.root

        override fun onBind(position: Int, qrCodeString: String) {
            // Two decode passes: the first turns '+' into a space through "%20", and the second
            // resolves escapes the first pass produced, so "%2541" becomes "%41" and then "A".
            val urlDecode = URLDecoder.decode(qrCodeString.replace("+", "%20"), "utf-8")
            val decode = URLDecoder.decode(urlDecode, "utf-8")
            // The square side is 80% of the device width, e.g. 1080 px gives 864 px; the !! throws
            // if no bitmap is produced.
            val bitmap: Bitmap = createQRCodeBitmap(decode, (SystemUtils.getDeviceWidth(getRootView().context) * 0.8).toInt())!!
            itemViewBinding.qrCode.setImageBitmap(bitmap)
            itemViewBinding.qrCode.setOnClickListener(onClickListener)
        }

    }


    /**
     * Lazy, so the adapter and its use of context and binding are only created on first access,
     * which happens in initFragViews once the binding exists.
     */
    private val mAdapter by lazy {
        object  :ViewPagerHolderAdapter<String, ItemHolder>() {
            override fun createViewHolder(): ItemHolder {
                // Inflated against the pager for correct layout params but not attached; the
                // adapter adds the view itself.
                val view = LayoutInflater.from(context).inflate(R.layout.item_view_qrcode, binding.qrcodeViewpager, false)
                val listener = View.OnClickListener {
                    viewPageFullScreen()
                }
                return ItemHolder(view, listener)
            }
        }
    }


    /**
     * Each message moves one page forward and wraps around: with 3 codes, item 2 goes to (2 + 1) %
     * 3 = 0. The count check avoids a modulo by zero when the list is empty.
     */
    private val mHandlerCallBack:Handler.Callback = Handler.Callback { msg ->
        if (msg.what == START_ROTATING_QRCODE) {
            val qrcodeViewpager = if(mAdapter.count > 0) binding.qrcodeViewpager else null
            qrcodeViewpager?.let {
                // No smooth scroll, so the wrap from the last page back to the first is an instant
                // jump rather than a slide across every page.
                it.setCurrentItem((it.currentItem + 1) % mAdapter.count, false)
            }
            // Pending messages are dropped before rescheduling, so the loop keeps at most one
            // queued message even if several starts were posted.
            mHandler.removeMessages(START_ROTATING_QRCODE)
            mHandler.sendEmptyMessageDelayed(START_ROTATING_QRCODE, ROTATING_DURATION)
        }
        false
    }

    /**
     * The callback reads mHandler only when a message runs, by which time this field is set, even
     * though it is declared after the callback.
     */
    private val mHandler: Handler = WeakHandler(mHandlerCallBack)

    private val START_ROTATING_QRCODE = 1001
    private val ROTATING_DURATION = 2000L







    override fun initFragViews() {
        Constant.isResultShown = false;
        binding.apply {
            Glide
                .with(mContext)
                .load(if(type == AddDeviceType.ADDDEVICE_TYPE_DOORBELL.type) R.drawable.addition_doorbellscan else R.drawable.addition_ipccamscan)
                .into(object : CustomTarget<Drawable>() {


                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // A custom target does not start animations by itself, so a GifDrawable is
                        // started here; other drawables are just shown.
                        scanDeviceType.setImageDrawable(resource)
                        (resource as? GifDrawable)?.start()
                    }

                })
            qrcodeDistance.text = getString(R.string.add_device_keep_qrcode_distance, "15 - 20cm")
            qrcodeViewpager.adapter = mAdapter
            // Swiping is turned off, so pages change only through the rotation messages.
            qrcodeViewpager.disableScroll = true
            // With no check id or register code, the error view replaces the pager; tapping it
            // fetches the code again and, on success, runs the same loading as the else branch
            // below.
            if (mPresenter?.isCheckIdOrRegisterCodeEmpty() == true) {
                viewQrcodeError.setVisibility(VISIBLE);
                qrcodeViewpager.setVisibility(GONE);
                viewQrcodeError.setOnClickListener(View.OnClickListener {
                    SystemUtils.showProgressCircle(activity);
                    mPresenter?.reGetCheckIdOrRegisterCode(object :AddDeviceNativePresenter.OnReGetCheckIdOrRegisterCodeCallback {
                        override fun onResult(code: String?) {
                            SystemUtils.hideProgressCircle();
                            // An empty or null code leaves the error view showing so the user can
                            // tap again; the progress circle is hidden in both cases.
                            if (!TextUtils.isEmpty(code)) {
                                viewQrcodeError.setVisibility(GONE);
                                qrcodeViewpager.setVisibility(VISIBLE);
                                val presenter = mPresenter
                                if (presenter != null) {
                                    if(mode == "wireAPN") {
                                        presenter.getAPNQrcodeStr {qrcodeStr->
                                            mAdapter.datas = qrcodeStr
                                            mAdapter.notifyDataSetChanged()
                                            if (qrcodeStr.size > 1) {
                                                mHandler.sendEmptyMessageDelayed(START_ROTATING_QRCODE, ROTATING_DURATION);
                                            }
                                        }
                                    } else {
                                        presenter.getQrcodeStringList {
                                            try {
                                                val jsonObjectData = JSONObject()
                                                // An empty list is saved as "{}" with no "qrcodeStr"
                                                // key; ["a","b"] is saved as
                                                // {"qrcodeStr":["a","b"]}.
                                                if (it.size > 0) {
                                                    jsonObjectData.put("qrcodeStr", JSONArray(it))
                                                }
                                                // commit writes synchronously, so the stored list is
                                                // on disk before the adapter is refreshed.
                                                presenter.preferences.putString("getQrcodeStr",jsonObjectData.toString()).commit()
                                            } catch ( e: JSONException) {
                                                e.printStackTrace();
                                            }
                                            mAdapter.datas = it
                                            mAdapter.notifyDataSetChanged()
                                            // Rotation starts only with two or more codes; a
                                            // single code stays on its page.
                                            if (it.size > 1) {
                                                mHandler.sendEmptyMessageDelayed(START_ROTATING_QRCODE, ROTATING_DURATION)
                                            }
                                        }
                                        // The scan starts right after the list request, without
                                        // waiting for that callback; each result goes to
                                        // initWaitForProfileErrorMsgView.
                                        presenter.startScanCameraList(object :AddDeviceNativePresenter.OnAddDeviceResultListener {
                                            override fun onResult(resultInfo: CheckResultInfo) {
                                                initWaitForProfileErrorMsgView(resultInfo);
                                            }

                                        }, false);
                                    }
                                }

                            }
                        }
                    })
                });
            } else {
                viewQrcodeError.setVisibility(GONE);
                qrcodeViewpager.setVisibility(VISIBLE);
                val presenter = mPresenter
                if (presenter != null) {
                    // In APN mode the list is neither saved to preferences nor followed by a
                    // camera scan here.
                    if(mode == "wireAPN") {
                        presenter.getAPNQrcodeStr {qrcodeStr->
                            mAdapter.datas = qrcodeStr
                            mAdapter.notifyDataSetChanged()
                            if (qrcodeStr.size > 1) {
                                mHandler.sendEmptyMessageDelayed(START_ROTATING_QRCODE, ROTATING_DURATION);
                            }
                        }
                    } else {
                        presenter.getQrcodeStringList {qrcodeStr->
                            try {
                                val jsonObjectData = JSONObject()
                                if (qrcodeStr.size > 0) {
                                    jsonObjectData.put("qrcodeStr", JSONArray(qrcodeStr));
                                }
                                presenter.preferences.putString("getQrcodeStr",jsonObjectData.toString()).commit();
                            } catch ( e: JSONException) {
                                e.printStackTrace();
                            }
                            mAdapter.datas = qrcodeStr;
                            mAdapter.notifyDataSetChanged();
                            if (qrcodeStr.size > 1) {
                                mHandler.sendEmptyMessageDelayed(START_ROTATING_QRCODE, ROTATING_DURATION);
                            }

                        }
                        presenter.startScanCameraList(object :AddDeviceNativePresenter.OnAddDeviceResultListener {
                            override fun onResult(resultInfo: CheckResultInfo) {
                                initWaitForProfileErrorMsgView(resultInfo);
                            }

                        }, false);
                    }
                }
            }
            soundNetWork.setVisibility(View.GONE);

            // In APN mode the tip is plain text with no action; otherwise it is underlined and
            // opens a dialog listing four numbered tips.
            if (mode == "wireAPN") {
                btnTip.setText(R.string.add_device_apn_not_hear_voice);
                btnTip.setOnClickListener(null);
            } else {
                btnTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                btnTip.setText(R.string.add_device_not_hear_voice);
                btnTip.setOnClickListener(View.OnClickListener {
                    UIApiUtils.createAlertBuilder(activity)
                        .setTopTitle(R.string.add_device_not_hear_voice)
                        .setMessage(StringBuilder().append("1.").append(getString(R.string.add_device_not_hear_voice_tip1)).append("\n").append("2.").append(getString(R.string.add_device_not_hear_voice_tip2)).append("\n").append("3.").append(getString(R.string.add_device_not_hear_voice_tip3)).append("\n").append("4.").append(getString(R.string.add_device_not_hear_voice_tip4)))
                        .setPositiveButton(R.string.common_btn_ok, DialogInterface.OnClickListener { dialogInterface, i ->
                            dialogInterface.cancel()
                        })
                        .setRadiusStyle(RadiusStyle.NORMAL)
                        .setButtonStyle(ButtonStyle.StyleTwo)
                        .create()
                        .show()
                });
            }
            // Next asks the presenter to scan in APN mode, passing an empty string when type is
            // null, and otherwise moves on to the progress page.
            btnNext.setOnClickListener(View.OnClickListener {
                if (mode == "wireAPN") {
                    mPresenter?.qrcodeScan(type ?: "")
                } else {
                    toNext(DeviceAddProgressFrag())
                }
            })

        }
    }

    override fun getTitleRes(): Int {
        return  R.string.add_device;
    }

    /**
     * Returns false only in "wireAPN" mode.
     */
    override fun backToOutAddDevice(): Boolean {
        return mode != "wireAPN"
    }



    fun initQRCodeViews() {
    }

    /**
     * -1 marks that no system brightness has been read yet; onResume fills it in.
     */
    private var mPreBrightness = -1;
    fun keepScreenOn(on:Boolean) {
        if (on) {
            mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // The saved brightness is applied only if one was read in onResume.
            if (mPreBrightness >= 0) {
                setAppBrightness(mPreBrightness);
            }
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    override fun onPause() {
        super.onPause()
        // keepScreenOn(false) drops the keep-awake flag, then the window's brightness override
        // is cleared so the system brightness applies again.
        keepScreenOn(false);
        setAppBrightness(-1);
        mPresenter?.stopSoundNetWork()
    }

    override fun onDestroyView() {
        // Pending rotation messages are removed so the callback cannot reach the binding after the
        // view is gone.
        mHandler.removeMessages(START_ROTATING_QRCODE)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Falls back to 100 when the system has no brightness setting.
        mPreBrightness = try {
            Settings.System.getInt(mContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            100
        }
        // 255 maps to 255 / 255f = 1.0, the brightest window setting, while the codes are shown.
        setAppBrightness(255);
        keepScreenOn(true);

    }

    private fun setAppBrightness(brightness:Int) {
        val window = mActivity.window
        val layoutParams = window.attributes;
        // -1 removes the window override so the system brightness applies again.
        if (brightness == -1) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Maps 0..255 to a window fraction, e.g. 128 gives about 0.502; 0 and other negatives
            // are raised to 1, giving 1/255 so the window is never fully dark.
            layoutParams.screenBrightness = (if (brightness <= 0) 1 else brightness) / 255f;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Toggles the pager area between two layouts. An unset topToTop marks the normal layout,
     * anchored between top_part and bottom_part with 20 dp side margins and a 24 dp bottom margin.
     * Full-screen mode anchors it to the parent's top and bottom with 5 dp margins and hides the
     * warning tip.
     */
    fun viewPageFullScreen() {
        binding.viewPagerLayout.apply window@{
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams;

            if (layoutParams.topToTop == Constraints.LayoutParams.UNSET) {
                layoutParams.topToTop = Constraints.LayoutParams.PARENT_ID;
                layoutParams.topToBottom = Constraints.LayoutParams.UNSET;
                layoutParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
                layoutParams.bottomToTop = Constraints.LayoutParams.UNSET;
                // In full-screen mode the pager's bottom is tied to the parent so it stretches
                // with the enlarged area; the normal branch unsets it again.
                binding.qrcodeViewpager.apply viewpager@{
                    val viewpagerParams = this@viewpager.layoutParams as ConstraintLayout.LayoutParams
                    viewpagerParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID
                    this@viewpager.layoutParams = viewpagerParams
                }

                layoutParams.marginStart = SystemUtils.dp2px(this@window.context, 5f);
                layoutParams.marginEnd = SystemUtils.dp2px(this@window.context, 5f);
                layoutParams.bottomMargin = 0;

                binding.qrcodeWarningTip.setVisibility(GONE);
            } else {
                layoutParams.topToTop = Constraints.LayoutParams.UNSET;
                layoutParams.topToBottom = R.id.top_part;
                layoutParams.bottomToBottom = Constraints.LayoutParams.UNSET;
                layoutParams.bottomToTop = R.id.bottom_part;
                layoutParams.marginStart = SystemUtils.dp2px(this@window.context, 20f);
                layoutParams.marginEnd = SystemUtils.dp2px(this@window.context, 20f);
                layoutParams.bottomMargin = SystemUtils.dp2px(this@window.context, 24f);
                binding.qrcodeViewpager.apply viewpager@{
                    val viewpagerParams = this@viewpager.layoutParams as ConstraintLayout.LayoutParams
                    viewpagerParams.bottomToBottom = Constraints.LayoutParams.UNSET
                    this@viewpager.layoutParams = viewpagerParams
                }
                binding.qrcodeWarningTip.setVisibility(VISIBLE);
            }
            // Assigning the params back makes the view lay itself out again with the changed
            // constraints.
            this.layoutParams = layoutParams;
        }

    }


}
