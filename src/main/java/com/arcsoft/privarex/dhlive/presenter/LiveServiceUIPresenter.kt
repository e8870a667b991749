/*
 * Builds the row of paid-service entry buttons shown on a camera's live page, choosing which
 * service packages to offer and how to draw them. Service types come from an ads content list, are
 * mapped and filtered against the camera, and fall back to one default entry when none remain.
 * Each type is turned into a LiveServiceMenu stored in mServiceArray, and the view builders then
 * inflate single or multi items from that list. Every refresh runs initServiceData and then
 * initServiceView, in that order, because the view step only reads the list the data step just
 * rebuilt.
 */
package com.arcsoft.privarex.dhlive.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ItemLiveServiceMultiBinding
import com.arcsoft.privarex.databinding.ItemLiveServiceSingleBinding
import com.arcsoft.closeli.databinding.LayoutLiveServiceGroupBinding
import com.arcsoft.privarex.dhlive.LiveConfig
import com.arcsoft.closeli.dhlive.LiveMenu.LiveServiceMenu
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhmain.viewholder.ValueAddedServiceRes
import com.arcsoft.privarex.dhmain.viewholder.getRes
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.servicepackage.IServicePackageType
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import app.device.isGunBall
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import app.device.getSimSpSelf
import kotlinx.coroutines.flow.filter

/**
 * 直播页服务入口
 */
class LiveServiceUIPresenter : LiveConfig {
    private val TAG = "LiveServiceUIPresenter"

    /**
     * Set only by the four-argument constructor, so an instance made with the three-argument
     * constructor has no binding and must not reach initServiceView.
     */
    private lateinit var viewBinding: LayoutLiveServiceGroupBinding
    /**
     * Rebuilt from scratch by each initServiceData call; its size decides the single or multi
     * layout, the item width and the title background.
     */
    private val mServiceArray = java.util.ArrayList<LiveServiceMenu>()

    constructor(context: Context, cameraInfo: CameraInfo, playerFunctionController: PlayerFunctionController?) : super(context, cameraInfo, playerFunctionController)

    constructor(context: Context, cameraInfo: CameraInfo, parentView: ViewGroup, playerFunctionController: PlayerFunctionController?) : this(context, cameraInfo, playerFunctionController) {
        // Inflated with attachToRoot false and then added explicitly, and this must happen before
        // the init calls below, which read viewBinding.
        viewBinding = LayoutLiveServiceGroupBinding.inflate(LayoutInflater.from(mContext), parentView, false)
        parentView.addView(viewBinding.root)

        initServiceData()
        initServiceView()
    }


    @SuppressLint("RestrictedApi")
    private fun initServiceData() {
        // Cloud hidden by settings, wide screen, gun-ball, AP-mode and fish-eye cameras get an
        // empty list, which initServiceView turns into a hidden group.
        if (AppSetting.hideCloud() || SystemUtils.isWideScreen(mContext) || mCameraInfo.isGunBall || mCameraInfo.isApMode() || mCameraInfo.isFishEyeCamera()) {
            // 只有在非全屏状态下才显示服务，部分运营商，设备不开通云服务
            mServiceArray.clear()
            return
        }
        // Clearing first keeps repeated refreshes from stacking duplicate entries.
        mServiceArray.clear()
        val bootDocuments = arrayListOf<IServicePackageType>()
        if (!mCameraInfo.isPrivateShare()) {
            // Private shares skip the ads list entirely, so they can only ever get the fallback
            // entry below.
            val liveValueAddServices = AdsManager.getAdsContents("79")
            Logger.i(TAG, "LiveServiceUIPresenter#initServiceData- liveValueAddServices=$liveValueAddServices")
            if (liveValueAddServices != null) {
                // Unknown document strings map to Undefined; distinct then collapses repeats, so
                // two "CloudStorage" items give one Cloud entry. The filter keeps a type only when
                // its supportOnDevice returns true for this camera and it has an H5 page; a null
                // supportOnDevice gives null, which is not true, so that type is dropped.
                val documents = liveValueAddServices.map {
                    when (it.documents) {
                        "CloudStorage" -> ServicePackageType.Cloud
                        "4GIoTCard" -> ServicePackageType.SimPackage
                        "PhoneReminder" -> UserServicePackageType.PhoneAlert
                        "OnlineDuty" -> ServicePackageType.OnlineDuty
                        "SmartReminder" -> ServicePackageType.SmartFiltering
                        "ScreenInspection" -> ServicePackageType.VideoDetect
                        else -> ServicePackageType.Undefined
                    }
                }
                    .distinct()
                    .filter { it.supportOnDevice?.let { func -> func(mCameraInfo) } == true && it.gotoH5ServicePage != null }
                bootDocuments.addAll(documents)
            }
        }

        // 没有可用的服务时，默认显示4G流量卡或云存储入口
        if (bootDocuments.isEmpty()) {
            // A 4G IoT camera that is not a private share defaults to the SIM package; every other
            // case, including all private shares, defaults to cloud storage.
            bootDocuments.add(if (mCameraInfo.isG4IOTCamera() && !mCameraInfo.isPrivateShare()) ServicePackageType.SimPackage else ServicePackageType.Cloud)
        }

        for (servicePackage in bootDocuments) {
            val servicePackageInfo = ServicePackageManager.getServicePackageInfo(mCameraInfo, servicePackage)
            Logger.i(TAG, "ServicePackageInfo: ${servicePackageInfo.packageType}, ${servicePackageInfo.status}")
            // This test does not involve servicePackage, so when the camera reports a non-empty
            // SIM carrier that fails isJuhuiyanSIMCardCompanyInfo, each package in the loop is
            // skipped and the list stays empty.
            if (!TextUtils.isEmpty(getSimSpSelf(mCameraInfo)) && !isJuhuiyanSIMCardCompanyInfo(mCameraInfo)) {
                Logger.i(TAG, "mCameraInfo.getSIMCardCompanyInfo() is " + getSimSpSelf(mCameraInfo))
                continue
            }
            // Menus that createLiveServiceMenu returns as null are dropped, which can still leave
            // the list empty.
            LiveServiceMenu.createLiveServiceMenu(servicePackageInfo, mCameraInfo)?.let {
                mServiceArray.add(it)
            }
        }
    }

    /**
     * 初始化所有服务入口View
     */
    private fun initServiceView() {
        // Old entry views are removed so a refresh replaces rather than appends.
        viewBinding.serviceGroup.removeAllViews()
        val size = mServiceArray.size
        if (size == 0) {
            //没有可用的服务入口
            viewBinding.serviceGroup.visibility = View.GONE
        } else {
            viewBinding.serviceGroup.visibility = View.VISIBLE
            val layoutId: Int = if (size == 1) R.layout.item_live_service_single else R.layout.item_live_service_multi
            Logger.i(TAG, "LiveServiceUIPresenter#initServiceView- mServiceArray=$mServiceArray")
            for (liveServiceMenu in mServiceArray) {
                val itemView = LayoutInflater.from(mContext).inflate(layoutId, viewBinding.serviceGroup, false)
                // One entry uses the full-width single layout; two or more use the multi layout,
                // whose width and background depend on the count.
                val serviceBackgroundView = if (size == 1) initSingleServiceView(liveServiceMenu) else initMultiServiceView(liveServiceMenu)
                // Tagging with the package type lets each entry view be identified by its service
                // type.
                serviceBackgroundView.tag = liveServiceMenu.servicePackageInfo.packageType
                viewBinding.serviceGroup.addView(serviceBackgroundView)
                serviceBackgroundView.setOnClickListener {
                    val gotoH5ServicePage = liveServiceMenu.servicePackageInfo.packageType.gotoH5ServicePage
                    // Ads-derived entries were already required to have an H5 page, but fallback
                    // entries were not, so a missing page is only logged here.
                    if (gotoH5ServicePage != null) {
                        gotoH5ServicePage(mContext, mCameraInfo.srcId, 62)
                    } else {
                        Logger.e(TAG, "LiveServiceUIPresenter#initServiceView- no gotoH5ServicePage for $liveServiceMenu")
                    }
                }
            }
        }
    }


    private fun initMultiServiceView(liveServiceMenu: LiveServiceMenu): View {
        Logger.i(TAG, "LiveServiceUIPresenter#initMultiServiceView- $LiveServiceMenu")
        val inflateView = LayoutInflater.from(mContext)
        val binding = ItemLiveServiceMultiBinding.inflate(inflateView, viewBinding.serviceGroup, false)

        // With exactly two entries each takes half the group's inner width; for example a 1080 px
        // screen with 32 px padding on each side gives (1080 - 64) / 2 = 508 px. Three or more
        // entries get a fixed 128 dp each.
        val serviceWidth = if (mServiceArray.size == 2) {
            // 只有两个服务入口时，平均分配宽度
            val serviceGroupWidth = SystemUtils.getDeviceWidth(mContext) - viewBinding.serviceGroup.paddingStart - viewBinding.serviceGroup.paddingEnd
            (serviceGroupWidth) / 2
        } else {
            SystemUtils.dp2px(mContext, 128f)
        }
        val layoutParams = binding.root.layoutParams
        layoutParams.width = serviceWidth
        binding.root.layoutParams = layoutParams

        // Three or more entries use the short background; one or two use the long one.
        if (mServiceArray.size > 2) {
            binding.serviceTitle.setBackgroundResource(liveServiceMenu.background)
        } else {
            binding.serviceTitle.setBackgroundResource(liveServiceMenu.backgroundLong)
        }
        binding.serviceTitle.setText(liveServiceMenu.title)

        //只对多个直播服务入口的场景 有影响
        val corner = determineCloudServiceCorner(liveServiceMenu)
        // A null corner means no badge, so the status view is hidden instead of left with stale
        // content.
        if (corner == null) {
            binding.serviceStatus.visibility = View.GONE
        } else {
            binding.serviceStatus.visibility = View.VISIBLE
            binding.serviceStatus.setText(corner.status)
            binding.serviceStatus.setBackgroundResource(corner.background)
        }
        return binding.root
    }

    /**
     * 云角标逻辑梳理
     */
    @SuppressLint("RestrictedApi")
    private fun determineCloudServiceCorner(liveServiceMenu: LiveServiceMenu): LiveServiceMenu.Corner? {
        // The result differs from the menu's own corner only when the package is cloud, its status
        // is neither normal nor expiring soon, the camera has no free-claim eligibility, and the
        // base cloud plan is opened; then a disabled-style corner with the base-cloud text is
        // built. All other paths return liveServiceMenu.corner unchanged.
        val servicePackageInfo = liveServiceMenu.servicePackageInfo
        //非云存储服务，按照原有逻辑
        if (servicePackageInfo.packageType != ServicePackageType.Cloud) {
            return liveServiceMenu.corner
        }
        when (servicePackageInfo.status) {
            // 正常的服务 或 即将到期的服务 按照原有逻辑
            ServicePackageStatus.CloudNormal,
            ServicePackageStatus.CloudExpiredSoon -> return liveServiceMenu.corner
            else -> {
                // 有0元领资格 按照原有逻辑
                if (mCameraInfo.isCloudFree()) {
                    return liveServiceMenu.corner
                }
                if (ServicePackageManager.isBaseCloudOpened(mCameraInfo.srcId)) {
                    Logger.i(TAG, "determineCloudServiceCorner- ${mCameraInfo.name} 基础云套餐已激活，显示基础角标")
                    // 基础套餐是开通状态 显示基础角标
                    return liveServiceMenu.Corner(
                        R.drawable.shape_live_service_corner_disable,
                        R.string.service_cloud_base
                    )
                } else {
                    // 基础套餐不是开通状态 按照原有逻辑
                    return liveServiceMenu.corner
                }
            }
        }
    }

    /**
     * Fills the single-entry layout, used only when mServiceArray holds exactly one menu.
     */
    @SuppressLint("RestrictedApi")
    private fun initSingleServiceView(liveServiceMenu: LiveServiceMenu): View {
        val inflateView = LayoutInflater.from(mContext)
        val binding = ItemLiveServiceSingleBinding.inflate(inflateView, viewBinding.serviceGroup, false)

        // 直播单个服务入口的场景
        val serviceCloudRes = determineCloudServiceRes(liveServiceMenu)
        // When no resource set is returned, the icon and corner badge keep whatever the inflated
        // layout defines.
        if (serviceCloudRes != null) {
            binding.serviceIcon.setImageResource(serviceCloudRes.icon)
            // The badge is hidden first and shown only when a non-zero corner resource exists;
            // with zero its background and text are cleared so nothing from the resource set
            // lingers.
            binding.tvServiceCornerIcon.visibility = View.GONE
            if (serviceCloudRes.cornerIcon != 0) {
                binding.tvServiceCornerIcon.setBackgroundResource(serviceCloudRes.cornerIcon)
                binding.tvServiceCornerIcon.setText(serviceCloudRes.cornerText)
                binding.tvServiceCornerIcon.visibility = View.VISIBLE
            } else {
                binding.tvServiceCornerIcon.background = null
                binding.tvServiceCornerIcon.text = ""
            }
        }

        val layoutParams = binding.root.layoutParams as LinearLayoutCompat.LayoutParams
        // The single entry spans the device width minus the group's start and end padding.
        layoutParams.width = SystemUtils.getDeviceWidth(mContext) - viewBinding.serviceGroup.paddingStart - viewBinding.serviceGroup.paddingEnd
        binding.root.layoutParams = layoutParams

        // The image level is applied after the icon resource is set, so it selects a level of
        // whichever drawable is now shown.
        binding.serviceIcon.setImageLevel(liveServiceMenu.iconLevel)
        binding.serviceTitle.setText(liveServiceMenu.title)

        // Without a corner the status text keeps the layout's default.
        if (liveServiceMenu.corner != null) {
            binding.serviceStatus.setText(liveServiceMenu.corner!!.status)
        }

        return binding.root
    }


    /**
     * 云存储角标逻辑梳理
     */
    @SuppressLint("RestrictedApi")
    private fun determineCloudServiceRes(liveServiceMenu: LiveServiceMenu): ValueAddedServiceRes? {
        // Mirrors the corner decision for the single layout: only a cloud package that is not
        // normal or expiring soon, has no free-claim eligibility, and has the base cloud plan
        // opened is switched to CLOUD_SERVICE_BASE; every other case returns the package's own
        // getRes result.
        val servicePackageInfo = liveServiceMenu.servicePackageInfo
        var serviceCloudRes = servicePackageInfo.getRes()
        //非云存储服务，按照原有逻辑
        if (servicePackageInfo.packageType != ServicePackageType.Cloud) {
            return serviceCloudRes
        }
        when (servicePackageInfo.status) {
            // 正常的服务 或 即将到期的服务 按照原有逻辑
            ServicePackageStatus.CloudNormal,
            ServicePackageStatus.CloudExpiredSoon -> {
                Logger.i(TAG, "determineCloudServiceRes- ${mCameraInfo.name} 云存储套餐正常: ${servicePackageInfo.status}")
                return serviceCloudRes
            }
            else -> {
                // 有0元领资格 按照原有逻辑
                if (mCameraInfo.isCloudFree()) {
                    Logger.i(TAG, "determineCloudServiceRes- ${mCameraInfo.name} 有0元领资格")
                    return serviceCloudRes
                }

                if (ServicePackageManager.isBaseCloudOpened(mCameraInfo.srcId)) {
                    Logger.i(TAG, "determineCloudServiceRes- ${mCameraInfo.name} 基础云套餐已激活")
                    // 基础套餐是开通状态 直接返回
                    serviceCloudRes = ValueAddedServiceRes.CLOUD_SERVICE_BASE
                    return serviceCloudRes
                } else {
                    // 基础套餐不是开通状态 按照原有逻辑
                    Logger.i(TAG, "determineCloudServiceRes- ${mCameraInfo.name} 云存储套餐状态: ${servicePackageInfo.status}")
                    return serviceCloudRes
                }
            }
        }
    }


    /**
     * Each of the three flows is collected in the given lifecycle scope and triggers a full
     * rebuild of data and views.
     */
    fun bindLifecycle(lifecycleScope: LifecycleCoroutineScope) {
        // User-level package changes are not filtered by device, so any such event refreshes this
        // camera's entries.
        ServicePackageManager.userServicePackageRefreshEvent.collect(lifecycleScope) {
            this.initServiceData()
            this.initServiceView()
        }

        // Device-level refreshes apply only when the event's id matches this camera's srcId,
        // compared ignoring case.
        ServicePackageManager.deviceServicePackageRefreshEvent.filter { mCameraInfo.srcId.equals(it, true) }.collect(lifecycleScope) {
            this.initServiceData()
            this.initServiceView()
        }

        // 基础云套餐变化，需刷新
        ServicePackageManager.baseCloudAllowChangeEvent.filter { it.deviceId == mCameraInfo.srcId }.collect(lifecycleScope) {
            Logger.i(TAG, "LiveServiceUIPresenter#baseCloudAllowChangeEvent- ${mCameraInfo.name}, allowed=${it.allowed}, activated=${it.activated}, isOpened=${it.isOpened}")
            this.initServiceData()
            this.initServiceView()
        }
    }

    /**
     * The base class handles the device change first, then the entries are rebuilt for the current
     * camera.
     */
    override fun notifyDeviceChange() {
        super.notifyDeviceChange()
        initServiceData()
        initServiceView()
    }

    override fun onPlayerResume() {
        super.onPlayerResume()
        // Without a network connection the last built entries are kept rather than rebuilt.
        if (NetworkManager.isNetworkConnected()) {
            initServiceData()
            initServiceView()
        }
    }
}
