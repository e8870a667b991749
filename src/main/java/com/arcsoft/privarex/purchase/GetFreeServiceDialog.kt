/*
 * Shows a dialog listing the free service packages one camera device can claim, each row with a
 * pick-up button that opens the claim page from the host activity. A caller passes (type, allowed
 * flag, trial result) triples to initData, which turns them into sorted FreeServiceItem rows in
 * freeServicePackageList and subscribes to package change events. onCreate builds the header and
 * binds that same list to the RecyclerView, and show() refreshes every row's isFree before
 * display. Rows and the dialog both react to ServicePackageManager.serviceFreePackageChangeEvent:
 * rows toggle their button, and the dialog starts a five-second auto-close countdown once nothing
 * for the device is free any more.
 */
package com.arcsoft.privarex.purchase

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogFreeServicePackageBinding
import com.arcsoft.privarex.databinding.ItemFreeServicePackageBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.privarex.languageswitch.LanguageModel
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.PackageTrailAllowResult
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravityCenter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils
import com.privarex.devicecomponents.CameraInfo
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class GetFreeServiceDialog(
    context: Context,
    private val cameraInfo: CameraInfo,
    private val deviceId: String,
) : LifecycleDialog(context, R.style.LifecycleDialogStyle) {
    /**
     * Row model for one package; isFree is var so refreshFreeServiceAllow can overwrite it and the
     * next bind reads the new value.
     */
    data class FreeServiceItem(
        val freeServicePackage: FreeServicePackage,
        var isFree: Boolean,
    ) : ItemBind {

        private fun ItemFreeServicePackageBinding.initLocaleUI() {
            // Chinese is assumed for the CN and TW models, and for DEFAULT only when the system
            // language is "zh"; every other model uses the smaller text sizes.
            val zh = when (LanguageManager.getInstance().currentModel) {
                LanguageModel.CN, LanguageModel.TW -> true
                LanguageModel.DEFAULT -> LanguageUtils.getSystemLanguage().run {
                    language.equals("zh", false)
                }

                else -> false
            }
            val res = root.context.resources
            if (zh) {
                tvServiceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize15))
                tvServiceDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize11))
                tvGetService.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize12))
            } else {
                tvServiceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize14))
                tvServiceDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize10))
                tvGetService.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.testSize9))
            }
        }

        /**
         * Runs on every bind: it fills icon and texts, applies the locale sizes, sets the button
         * from isFree, and then subscribes to change events for this row.
         */
        override fun onBind(holder: BindingAdapter.BindingViewHolder) {
            val viewBinding = ItemFreeServicePackageBinding.bind(holder.itemView)
            viewBinding.run {
                ivIcon.setImageResource(
                    freeServicePackage.icon
                )
                tvServiceName.setText(freeServicePackage.name)
                tvServiceDesc.setText(freeServicePackage.desc)
                initLocaleUI()

                // A free package gets an enabled, fully opaque "pick up" button; otherwise it is
                // disabled at half opacity and reads "already picked up".
                val changeButton: (isFree: Boolean) -> Unit = {
                    tvGetService.isEnabled = it
                    tvGetService.alpha = if (it) 1f else 0.5f
                    tvGetService.setText(
                        if (it) R.string.common_pick_up
                        else R.string.common_already_pick_up
                    )
                }

                tvGetService.onClick {
                    // the page opens from the activity under the dialog (the row's context is the dialog's theme wrapper)
                    ActivityUtils.getActivityByContext(it.context)?.let(freeServicePackage::goToPickUpFreeService)
                }

                changeButton(isFree)

                /**
                 * 监听用户的服务套餐页面是否更改了免费服务的状态
                 */
                ServicePackageManager.serviceFreePackageChangeEvent
                    .filter {
                        // The event is a triple of device id, package type and new state; only
                        // this row's device and type pass, and the third value drives the button.
                        it.first == freeServicePackage.deviceId &&
                                freeServicePackage.servicePackageType == it.second
                    }.collect(holder.lifecycleScope) {
                        changeButton(it.third)
                        isFree = false
                    }
            }
        }
    }

    private val viewBinding by DialogBinderLazy(DialogFreeServicePackageBinding::class.java, this)

    /**
     * Non-null once a countdown has started; startAutoClose checks it so only one countdown runs,
     * and the close button cancels it.
     */
    private var autoCloseJob: Job? = null

    /**
     * The adapter gets this same instance as its models, so initData's clear/addAll and the
     * in-place isFree updates are what it shows after a notify.
     */
    private val freeServicePackageList = ArrayList<FreeServiceItem>()

    private fun initView() {
        // The chinese flag picks the _s title image when true and the _t image when false; the
        // text header is hidden in both cases.
        fun LanguageManager.initHeadTitle(chinese: Boolean) {
            viewBinding.run {
                ivHeadText.isVisible = true
                tvHeadText.isVisible = false
                ivHeadText.setImageResource(
                    if (chinese) R.mipmap.pop_free_title_zh_s
                    else R.mipmap.pop_free_title_zh_t
                )
            }
        }
        fun LanguageManager.notChineseLanguageHeadTitle() {
            viewBinding.run {
                ivHeadText.isVisible = false
                tvHeadText.isVisible = true
            }
        }
        // Example: the DEFAULT model with system locale zh-TW gives the _t image, zh-CN or zh-HK
        // gives _s, and an English locale falls back to the text header.
        LanguageManager.getInstance().run {
            when (currentModel) {
                LanguageModel.CN -> {
                    initHeadTitle(true)
                }

                LanguageModel.TW -> {
                    initHeadTitle(false)
                }

                LanguageModel.DEFAULT -> {
                    LanguageUtils.getSystemLanguage().apply {
                        if (language.equals("zh", false)) {
                            val isChinaCN = !country.equals("TW", false)
                            initHeadTitle(isChinaCN)
                        } else {
                            notChineseLanguageHeadTitle()
                        }
                    }
                }

                else -> notChineseLanguageHeadTitle()
            }
        }

        viewBinding.run {
            tvDeviceName.text = cameraInfo.getName()
            // The list is linear with a drawable divider and one row type, FreeServiceItem,
            // inflated from item_free_service_package.
            rvFreeService.linear()
                .divider(R.drawable.shape_dialog_free_service_divider).setup {
                    addType<FreeServiceItem>(R.layout.item_free_service_package)
                }.models = freeServicePackageList

            btClose.onClick {
                autoCloseJob?.cancel()
                cancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravityCenter(-1, -2)
        initView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshFreeServiceAllow() {
        freeServicePackageList.forEach {
            it.isFree = ServicePackageManager.isServicePackageFree(
                deviceId,
                it.freeServicePackage.servicePackageType
            )
        }
        // adapter stays null until initView has run setup, so the safe call skips the notify
        // before that.
        viewBinding.rvFreeService.run { adapter }?.notifyDataSetChanged()
    }

    override fun show() {
        // Refreshing before super.show means each showing reflects the current free state, even if
        // initData ran much earlier.
        refreshFreeServiceAllow()
        super.show()
    }

    /**
     * Counts 5 ticks, labelling them (5s) down to (1s); the first tick waits 1200 ms and the
     * others 1000 ms, so the dialog closes about 5.2 s after the call.
     */
    internal fun startAutoClose() {
        Logger.log(TAG, "GetFreeServiceDialog#startAutoClose")
        if (autoCloseJob != null) return
        autoCloseJob = lifecycleScope.launch {
            val count = 5
            viewBinding.run {
                groupCloseCountDown.isVisible = true
                (0 until count).forEach { i ->
                    val countDownTime = count - i
                    Logger.log(TAG, "GetFreeServiceDialog#startAutoClose- count down: $countDownTime")
                    tvCloseCountDownTime.text = "($countDownTime" + "s)"
                    if (i == 0) {
                        delay(1200)
                    } else {
                        delay(1_000)
                    }
                }
            }
            // The label picks the dialog's own cancel() and not the CoroutineScope.cancel
            // extension that is imported here and would otherwise match inside the coroutine.
            this@GetFreeServiceDialog.cancel()
        }
    }

    /**
     * 添加一个是否可以领取的具体服务套餐，根据servicePackageType来判断是否在当前可以领取的列表中
     */
    fun initData(freeServicePackages: List<Triple<
            out ServicePackageType, Boolean, PackageTrailAllowResult>>) {

        Logger.log(TAG, "GetFreeServiceDialog#initData- $freeServicePackages")

        // The list's contents are replaced, not appended to. Types with no matching
        // FreeServicePackage are dropped by mapNotNull, the Boolean becomes the starting isFree,
        // and the rows are sorted by ascending index.
        freeServicePackageList.clear()
        freeServicePackageList.addAll(
            freeServicePackages.mapNotNull {
                FreeServicePackage.getFreeServicePackage(
                    deviceId,
                    it.first
                )?.run {
                    FreeServiceItem(this, it.second)
                }
            }.sortedBy { it.freeServicePackage.index }
        )

        // The array copy is only there to log the items through contentToString.
        val str = freeServicePackageList.toTypedArray().contentToString()
        Logger.log(TAG, "GetFreeServiceDialog#initData- freeServicePackageList=$str")

        // 监听免费服务权限变更通知，如果已没有可以领取的服务，则自动关闭弹窗
        ServicePackageManager.serviceFreePackageChangeEvent
            .filter { it.first == deviceId }
            .collect(lifecycleScope) {
                // Any event for this device triggers a fresh query of all its packages, whatever
                // type the event names.
                val servicePackages =
                    ServicePackageManager.getFreeServicePackages(deviceId)

                // True if at least one package still reports its flag as true; when none does,
                // auto-close is scheduled.
                val isAnyChecked = servicePackages.any { it.second }

                Logger.log(TAG, "GetFreeServiceDialog#initData- collect serviceFreePackageChangeEvent - $it")

                if (!isAnyChecked) {
                    // The countdown is launched from the host activity's lifecycle and waits for
                    // it to be resumed, so it does not start while another page is open on top;
                    // contexts that are not a LifecycleOwner schedule nothing.
                    val activity = ActivityUtils.getActivityByContext(context)
                    if (activity is LifecycleOwner) {
                        activity.lifecycleScope.launchWhenResumed {
                            startAutoClose()
                            cancel()
                        }
                    }
                }
            }
    }

    fun getCameraInfo(): CameraInfo {
        return cameraInfo
    }

    fun getDeviceId(): String {
        return deviceId
    }

    companion object {
        private const val TAG = "GetFreeServicePackageDialog"

        /**
         * Kept private so only notifyShowFreeServiceDialog emits. With no replay, a collector that
         * subscribes later misses earlier requests.
         */
        private val _showFreeServiceDialogEvent = MutableSharedFlow<Pair<String, Long>>()
        val showFreeServiceDialogEvent: SharedFlow<Pair<String, Long>> = _showFreeServiceDialogEvent

        /**
         * Each request pairs the device id with the current time in milliseconds at the moment of
         * emission.
         */
        fun notifyShowFreeServiceDialog(deviceId: String) {
            _showFreeServiceDialogEvent.emitBy(
                Pair(deviceId, System.currentTimeMillis())
            )
        }
    }
}
