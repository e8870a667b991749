/*
 * Builds the personal page from config lists held by AppConfigManager: a top item grid, an
 * optional cash-balance banner, a services grid, a smart speaker section, an account header and
 * shortcut buttons. onCreateView registers a local broadcast receiver, copies the manager's
 * current result and update time, asks for a refresh, then runs initDatas, initViews and
 * initViewWithDatas in that order, because the views are built from the three item lists that
 * initDatas fills. An ".UPDATE_MY_PERSON" broadcast reruns the same three steps when the manager's
 * update time has changed, and ".ClientAvailable" turns on the upgrade dot. Ad refresh events
 * redraw only the content part through initViewWithDatas.
 */
package com.arcsoft.closeli.dhmain2.person

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.WelroVoListActivity
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.databinding.CashEntranceBinding
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.dhmain2.feedback.FeedbackActivity
import com.arcsoft.privarex.dhmain2.ads.adRefreshEvent
import com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo
import com.arcsoft.privarex.dhmain2.person.AppConfigManager
import com.arcsoft.closeli.dhmain2.themeviewbinding.MineThemeViewBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPMineProperty
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.rn.utils.RnCommonParamsUtils
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.update.UpdateManager
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.URLConstant
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.MinePageItemView
import com.arcsoft.closeli.getThemeResourceId
import com.bumptech.glide.Glide
import com.drake.brv.PageRefreshLayout
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.AdsCurrentBalanceResult
import com.v2.clhttpclient.api.model.ListByLocaleInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cloud.CloudManager
import java.util.ArrayList
import java.util.Arrays

class MineFragment : Fragment(), MinePageItemView.OnClickItemViewListener {

    private val TAG = "MineFragment"

    companion object {
        /**
         * 广告类型
         */
        private const val TYPE_PERSON = "74"
        /**
         * Content type set on the services grid and compared in onClickMore to choose the title of
         * the "more" page.
         */
        const val TYPE_SERVICE = 1003
        const val TYPE_SMART_DEVICE = 1004
    }

    private lateinit var viewBinding: MineThemeViewBinding

    private var mCashEntranceBinding: CashEntranceBinding? = null

    /**
     * Set to true by the ".ClientAvailable" broadcast and never set back to false here, so every
     * later redraw keeps the upgrade dot visible.
     */
    private var hasAppUpdate = false


    /**
     * Copy of the manager's result, read only to decide whether the network tip shows; initDatas
     * reads the manager directly instead of this field.
     */
    private var result: ListByLocaleInfo? = null
    /**
     * Filled by initDatas, which clears each list before refilling it, so repeated refreshes never
     * duplicate items; an empty list hides its section.
     */
    private val mTopHeadItemList = ArrayList<PersonItemInfo>()
    private val mServicesItemList = ArrayList<PersonItemInfo>()
    private val mSmartSpeakItemList = ArrayList<PersonItemInfo>()


    /**
     * A value of -1 means no config time has been stored yet; any value of 0 or less hides the
     * network tip and always lets a broadcast rebuild the page.
     */
    private var resultUpdateTime = -1L

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (".ClientAvailable" == intent.action) {
                // hasAppUpdate is set even when updateInfo is null, so the dot stays hidden now
                // but appears on the next initViewWithDatas.
                val updateInfo = UpdateManager.getmUpdateInfo()
                hasAppUpdate = true
                updateInfo?.let {
                    viewBinding.upgradeDot.visibility = View.VISIBLE
                }
            } else if (".UPDATE_MY_PERSON" == intent.action) {
                // The refresh indicator is stopped before the duplicate check, so a
                // pull-to-refresh ends even when the data has not changed.
                viewBinding.swipeRefreshLayout.finish(true)
                // Example: stored time 1000 and manager time 1000 means the same data, so nothing
                // is rebuilt; a stored -1 never matches because the first test fails.
                if (resultUpdateTime > 0 && resultUpdateTime == AppConfigManager.getInstance().updateTime) {
                    return
                }
                result = AppConfigManager.getInstance().mineResult
                resultUpdateTime = AppConfigManager.getInstance().updateTime
                initDatas()
                initViews()
                initViewWithDatas()
            }
        }
    }

    /**
     * For each of the three keys, wraps every raw item in PersonItemInfo and sorts the list by
     * PersonItemInfo's own ordering; a missing key or a null result leaves that list empty.
     */
    private fun initDatas() {
        mTopHeadItemList.clear()
        mServicesItemList.clear()
        mSmartSpeakItemList.clear()
        val result = AppConfigManager.getInstance().mineResult
        val items = result?.data
        val topHeadItems = items?.get("MyTopBanner")
        val servicesItems = items?.get("ThirdService")
        val smartSpeakItems = items?.get("SmartVideoBox")
        topHeadItems?.let {
            for (item in it) {
                mTopHeadItemList.add(PersonItemInfo(item))
            }
            mTopHeadItemList.sort()
        }

        servicesItems?.let {
            for (item in it) {
                mServicesItemList.add(PersonItemInfo(item))
            }
            mServicesItemList.sort()
        }

        smartSpeakItems?.let {
            for (item in it) {
                mSmartSpeakItemList.add(PersonItemInfo(item))
            }
            mSmartSpeakItemList.sort()
        }
    }

    /**
     * Redraws the dynamic content from the current lists and ad state. The return value is the
     * result of the last safe call, so it is null when userGuideVideo is absent from the layout.
     */
    fun initViewWithDatas(): Unit? =
        with(viewBinding) {
            // The tip is hidden when no config time is stored or when the code equals "200"
            // ignoring case; otherwise it shows unless hideCloud is set. Example: code "500" with
            // hideCloud false gives VISIBLE.
            networkTips.visibility = if (resultUpdateTime <= 0) {
                View.GONE
            } else {
                result?.let {
                    if (it.code != null) {
                        if (it.code.equals("200", true)) {
                            View.GONE
                        } else {
                            if (AppSetting.hideCloud()) View.GONE else View.VISIBLE
                        }
                    } else {
                        if (AppSetting.hideCloud()) View.GONE else View.VISIBLE
                    }
                } ?: run {
                    if (AppSetting.hideCloud()) View.GONE else View.VISIBLE
                }
            }
            upgradeDot.visibility = if (hasAppUpdate) View.VISIBLE else View.GONE
            mineContent?.apply {
                // Each redraw rebuilds the container from scratch; without this, repeated
                // refreshes would stack copies of every section.
                removeAllViews()
                if (mTopHeadItemList.size > 0) {
                    // Five or more items use 5 columns, fewer use 4: 3 items give 4 columns and 7
                    // items give 5.
                    val columnNum = if (mTopHeadItemList.size > 4) 5 else 4
                    val headViewTop = MinePageItemView(context, mTopHeadItemList, 0, columnNum)
                    headViewTop.setOnClickItemViewListener(this@MineFragment)
                    viewBinding.mineContent.addView(headViewTop)
                }
                // The banner is added only when AdsManager returns content for this slot, and it
                // sits between the top grid and the services grid.
                val adsBean = AdsManager.getAdsContent("77")
                Logger.info("OperateAds", "getAdsByType 77, adsBeanSize = ${if (adsBean == null) 0 else 1}")
                adsBean?.let {
                    val aseBinding = CashEntranceBinding.bind(LayoutInflater.from(context).inflate(R.layout.cash_entrance, null))
                    aseBinding.cashBanner.setOnClickListener {
                        SystemUtils.goToTargetActivityWithAds(activity, adsBean)
                    }
                    viewBinding.mineContent.addView(aseBinding.root)
                    Logger.info("OperateAds", "show operate ads success, adsBeanType = 77, adsBeanSize = 1")

                    activity?.let{ activity ->
                        Glide.with(activity)
                            .load(adsBean.imageUrl)
                            .into(aseBinding.cashBanner)
                    }
                    // Kept in a field so the balance callback writes into the banner from the
                    // latest redraw, which replaces any earlier one.
                    mCashEntranceBinding = aseBinding
                    // The balance arrives in a callback after this method returns, so the fragment
                    // may no longer be attached; the text is set only when the code is "200", the
                    // data is non-null and the fragment is still added.
                    Privarex.getInstance().searchCurrentBalance(CloudManager.getInstance().accountInfo.uid.toString(), object : CLCallback<AdsCurrentBalanceResult> {
                        override fun onResponse(cabResult: AdsCurrentBalanceResult?) {
                            cabResult?.let {
                                val cashBalance = if (it.code == "200") it.data else null

                                cashBalance?.let {  balanceBean ->
                                    if (activity != null && this@MineFragment.isAdded) {
                                        mCashEntranceBinding?.validBalance?.text = "${balanceBean.validBalance}"
                                    }

                                }
                            }

                        }

                    })
                }

                // Services always use 4 columns and a title, and TYPE_SERVICE tells onClickMore
                // which title to use.
                if (mServicesItemList.size > 0) {
                    val headViewValueAdd = MinePageItemView(context, mServicesItemList, R.string.person_settings_value_added_service, 4)
                    headViewValueAdd.setContentType(TYPE_SERVICE)
                    headViewValueAdd.setOnClickItemViewListener(this@MineFragment)
                    viewBinding.mineContent.addView(headViewValueAdd)
                }
                if (mSmartSpeakItemList.size > 0) {
                    // Built by ThemeConfig with this fragment as the listener; skipped when there
                    // is no context.
                    this.context?.let {
                        val headViewSmartSpeaker = ThemeConfig.createSmartSpeakView(it, mSmartSpeakItemList, this@MineFragment)
                        viewBinding.mineContent.addView(headViewSmartSpeaker)
                    }
                }
            }

            // These views are nullable in the binding, so a layout without them just skips the
            // listener.
            tmall?.onClick {
                val intent = Intent(activity, DHWebActivity::class.java)
                intent.putExtra("..url", URLConstant.URL_TMALL_CONNECT)
                it.context.startActivity(intent)
            }
            addDevice?.onClick {
                val intent = JumpUitl.createAddDeviceIntent(context)
                context?.startActivity(intent)
            }

            userGuideVideo?.onClick {
                val intent = Intent(context, DHWebActivity::class.java)
                intent.putExtra("..url", URLConstant.URL_NEW_GUIDE)
                context?.startActivity(intent)
            }
        }

    private fun initViews() {
        viewBinding.apply {
            // Pull-to-refresh hides the tip and asks for new config; the indicator is stopped by
            // the broadcast handler or by getPersonConfigInfo.
            swipeRefreshLayout.onRefresh {
                viewBinding.networkTips.visibility = View.GONE
                getPersonConfigInfo()
            }
            // Top padding is twice the status bar height, so the header clears the status bar.
            accountContent.setPadding(
                0, ScreenUtils.getStatusBarHeight(activity) * 2,
                0, SystemUtils.dp2px(activity, 14f)
            )
            headerAccount.text = RnCommonParamsUtils.getUserName2()

            accountContent.setOnClickListener {
                startContentActivity(4)
            }

            // The cast requires networkTips to sit in a ConstraintLayout; its top margin puts it
            // just below the status bar.
            networkTips.layoutParams = (networkTips.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ScreenUtils.getStatusBarHeight(activity)
            }

            apConnect.visibility = View.VISIBLE
            apConnect.setOnClickListener {
                if (SystemUtils.isFastDoubleClick())
                    return@setOnClickListener
                startActivity(Intent(activity, WelroVoListActivity::class.java))
            }

            tvHelp.visibility = if (ThemeConfig.supportFeedBack()) View.VISIBLE else View.GONE
            tvHelp.onClick {
                CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "Mine", "Help", "Event")
                startActivity(JumpUitl.createFeedbackIntent(activity, null))
            }

            tvFeedback.visibility = View.VISIBLE
            tvFeedback.onClick {
                CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "Mine", "Feedback", "Event")
                activity?.let {
                    FeedbackActivity.feedback(it)
                }
            }
            about.setOnClickListener {
                startContentActivity(3)
            }

        }
    }

    /**
     * Collection is bound to the view lifecycle scope, so it stops when the view is destroyed;
     * views are touched only on the main dispatcher.
     */
    private fun listenToDataChange() {
        Logger.debug(TAG, "listenToDataChange")
        adRefreshEvent.collect(viewLifecycleOwner.lifecycleScope) {
            withContext(Dispatchers.Main) {
                initViewWithDatas()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout resource is looked up by name for the current theme rather than by a fixed
        // id.
        val root = inflater.inflate(getThemeResourceId("fragment_mine", "layout"), container, false)
        viewBinding = MineThemeViewBinding(root)

        // Registration is paired with the unregister in onDestroyView, so each view instance has
        // exactly one live receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction(".ClientAvailable")
        intentFilter.addAction(".UPDATE_MY_PERSON")
        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, intentFilter)
        }
        result = AppConfigManager.getInstance().mineResult
        resultUpdateTime = AppConfigManager.getInstance().updateTime
        // The page first draws from whatever the manager already holds; a later
        // ".UPDATE_MY_PERSON" redraws it when the update time changes.
        getPersonConfigInfo()

        initDatas()
        initViews()
        initViewWithDatas()
        listenToDataChange()
        return viewBinding.root
    }

    override fun onDestroyView() {
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
        super.onDestroyView()
    }

    /**
     * These getters return the live list instances rather than copies, so callers see every later
     * rebuild.
     */
    fun getMServicesItemList(): ArrayList<PersonItemInfo> {
        return mServicesItemList
    }

    fun getMSmartSpeakItemList(): ArrayList<PersonItemInfo> {
        return mSmartSpeakItemList
    }

    fun getMTopHeadItemList(): ArrayList<PersonItemInfo> {
        return mTopHeadItemList
    }

    /**
     * Asks for the three keyed lists, using the documents and time window of the TYPE_PERSON ad,
     * only when that ad exists; otherwise no request is made, so the refresh indicator is stopped
     * here.
     */
    fun getPersonConfigInfo() {
        val adsBean = AdsManager.getAdsContent(TYPE_PERSON)
        if (adsBean != null) {
            AppConfigManager.getInstance().getListByLocale(
                adsBean.documents,
                Arrays.asList("MyTopBanner", "ThirdService", "SmartVideoBox"),
                adsBean.startTime,
                adsBean.endTime
            )
        } else {
            viewBinding.swipeRefreshLayout.finish(true)
        }
    }

    /**
     * Logs the tap with the item's id and event name before navigating to its target.
     */
    override fun onClick(personItemInfo: PersonItemInfo) {
        sendMineCLGMessage(personItemInfo)
        SystemUtils.goToTargetActivityWithPersonItemInfo(activity, personItemInfo)
    }

    private fun sendMineCLGMessage(personItemInfo: PersonItemInfo) {
        val clgpMineProperty = CLGPMineProperty()
        clgpMineProperty.setAPPID(personItemInfo.id)
        CLGPManager.getInstance().send("eventLog", clgpMineProperty, "Mine", personItemInfo.eventName , "Event")
    }

    /**
     * Opens fragment type 12 with a title chosen by content type; an unknown type gets no title
     * but still passes its content type.
     */
    override fun onClickMore(contentType: Int) {
        if (activity == null || SystemUtils.isFastDoubleClick())
            return
        val intent = Intent(activity, ContentActivity::class.java)
        intent.putExtra(".fragmentType", 12)
        val bundle = Bundle()
        when (contentType) {
            TYPE_SMART_DEVICE -> {
                bundle.putString(".Title", resources.getString(R.string.person_settings_smart_speaker))
            }

            TYPE_SERVICE -> {
                bundle.putString(".Title", resources.getString(R.string.moreService))

            }
        }
        bundle.putInt(".ContentType", contentType)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Page 4 is logged as "PersonalCenter" and any other page as "About"; both are guarded against
     * a missing activity and fast double taps.
     */
    private fun startContentActivity(contentPage: Int) {
        if (activity == null)
            return
        if (SystemUtils.isFastDoubleClick())
            return
        val event = if (contentPage == 4) "PersonalCenter" else "About"
        CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "Mine", event, "Event")
        startActivity(Intent(activity, ContentActivity::class.java).apply {
            putExtra(".fragmentType", contentPage)
        })
    }

    /**
     * Default params are reloaded and config is requested again on every resume, and the page view
     * is logged only while the user visible hint is true.
     */
    override fun onResume() {
        super.onResume()
        ASCManager.loadDefaultParams(IPCamApplication.getApplication())
        getPersonConfigInfo()
        if (userVisibleHint){
            CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "HomePage", "MyPage", "Event")
        }
    }

    /**
     * Logs the page view each time the fragment becomes visible, so a visible fragment can log
     * both here and in onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "HomePage", "MyPage", "Event")
        }
    }
}
