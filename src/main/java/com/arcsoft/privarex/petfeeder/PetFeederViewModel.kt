/*
 * Holds the state of a pet feeder page and turns it into LiveData for the screen. Camera info
 * arrives through updateCameraInfoFromServer or updateCameraInfo. The server path first loads the
 * device Profile, by share token for private shares and by source, device and channel otherwise,
 * and then calls updateCameraInfo. That call sets the name, the buttons, the online status and the
 * cloud package status, starts today's feed count query and refreshes warning events.
 * MediatorLiveData combine the feed count, the General settings and the online status into today's
 * feed weight and the manual feed and voice record switches.
 */
package com.arcsoft.privarex.petfeeder

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.R
import com.arcsoft.privarex.servicepackage.ServicePackageManager.getServicePackageList
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.ex.suspendGetSharedToken
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.privarex.devicecomponents.model.CameraInfoOrigin
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.GetDeviceListResult
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.General
import com.v2.settings.bean.Profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

import profile.ProfileApi

import timeline.DataCallback
import timeline.TimeQuery

class PetFeederViewModel : ViewModel() {
    companion object {
        /**
         * Values held in deviceStatus; only NORMAL lets manual feeding and voice recording be
         * enabled.
         */
        const val DEVICE_STATUS_NORMAL = 0
        const val DEVICE_STATUS_OFFLINE = -1

        /**
         * States published through cloudServiceStatus; FREE_TRAIL is published in place of NULL
         * only when isCloudFree is true.
         */
        const val CLOUD_SERVICE_STATUS_NORMAL = 0
        const val CLOUD_SERVICE_STATUS_EXPIRE_SOON = 1
        const val CLOUD_SERVICE_STATUS_EXPIRED = 2
        const val CLOUD_SERVICE_STATUS_NULL = -1
        const val CLOUD_SERVICE_STATUS_FREE_TRAIL = 100

        private const val TAG = "PetFeederViewModel"

        /**
         * 检测是否是Private分享
         *  Private分享:使用token接口去获取Profile
         *  NOT Private分享:使用owner、device、channel方式去获取Profile
         */
        fun getDeviceProfile(cameraInfo: CameraInfo, callBack: (Profile?) -> Unit) {
            // Whichever branch runs, callBack is posted to the main thread, and a missing shared
            // token produces a null Profile, so callers must accept null.
            Logger.d(TAG, "PetFeederViewModel#getDeviceProfile- is from share = ${cameraInfo.isPrivateShare}")
            val profileCallback = object : CLCallback<Profile?> {
                override fun onResponse(profile: Profile?) {
                    // the cloud answers on its worker thread; the page's data is set on the main thread
                    Handler(Looper.getMainLooper()).post { callBack(profile) }
                }
            }
            if (cameraInfo.isPrivateShare) {
                // The shared token lookup is a suspend call, so it runs in a new IO scope that is
                // not bound to any ViewModel.
                CoroutineScope(Dispatchers.IO).launch {
                    val token = cameraInfo.suspendGetSharedToken()
                    Logger.d(TAG, "PetFeederViewModel#getDeviceProfile- shared token=${token}")
                    if (null == token) {
                        profileCallback.onResponse(null)
                    } else {
                        ProfileApi.getProfileWithToken(
                            cameraInfo.srcId,
                            cameraInfo.did,
                            cameraInfo.channelNo,
                            token,
                            profileCallback
                        )
                    }
                }
            } else {
                ProfileApi.getProfile(
                    cameraInfo.srcId,
                    cameraInfo.did,
                    cameraInfo.channelNo,
                    profileCallback
                )
            }
        }
    }

    /**
     * Created on first use; for private shares, updateTodayFeedCount stores a "token" parameter on
     * this same instance before querying.
     */
    val deviceData: IDeviceData by lazy { Privarex.getInstance().createDeviceData() }
    /**
     * Assigned by updateCameraInfo; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceSession: CLXDeviceSession

    val cameraInfo = MutableLiveData<CameraInfo?>(null)

    val general = MutableLiveData<General?>(null)

    val deviceName = MutableLiveData<String?>()
    val showSettingButton = MutableLiveData(true)
    val showRemoveDeviceButton = MutableLiveData(true)

    val eventList = MutableLiveData<ArrayList<PetFeederEvent>>(ArrayList())

    /**
     * Set to 0 when a day query starts, then each delivered page adds its event counts, so the
     * value grows as pages arrive.
     */
    val todayFeedCount = MutableLiveData(0)
    /**
     * Chooses the singular string for 0 or 1 and the plural one for 2 or more, e.g. 3 gives
     * feed_servings_plural.
     */
    val todayFeedUnit = todayFeedCount.map {
        if(it > 1) {
            R.string.feed_servings_plural
        } else {
            R.string.feed_servings
        }
    }

    /**
     * Recomputed when the count or General changes; per-serving weight comes from feeding args and
     * is 0 while General or args are missing, e.g. 3 servings at weight 10 gives 30.
     */
    val todayFeedWeight: LiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(todayFeedCount) { count ->
            val feedWeight = general.value?.feeding?.args?.weight ?: 0
            value = count!! * feedWeight
        }
        addSource(general) { gen ->
            val feedCount = todayFeedCount.value!!
            val feedWeight = gen?.feeding?.args?.weight ?: 0
            value = feedCount * feedWeight
        }
    }

    val deviceStatus = MutableLiveData(DEVICE_STATUS_NORMAL)
    /**
     * Both sources apply the same test, so the value tracks whichever changed last; it stays false
     * until General arrives with feeding support "1" and the device is NORMAL.
     */
    val manualFeedEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(deviceStatus) { status ->
            val feeding = general.value?.feeding
            value = status != null && status == DEVICE_STATUS_NORMAL && "1" == feeding?.support
        }
        addSource(general) { gen ->
            val status = deviceStatus.value
            val feeding = gen?.feeding
            value = status != null && status == DEVICE_STATUS_NORMAL && "1" == feeding?.support
        }
    }
    /**
     * Same rule as manualFeedEnable, but tested against the feedingVoice support flag.
     */
    val voiceRecordEnable: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(deviceStatus) { status ->
            val feedingVoice = general.value?.feedingVoice
            value = status != null && status == DEVICE_STATUS_NORMAL && "1" == feedingVoice?.support
        }
        addSource(general) { gen ->
            val status = deviceStatus.value
            val feedingVoice = gen?.feedingVoice
            value = status != null && status == DEVICE_STATUS_NORMAL && "1" == feedingVoice?.support
        }
    }

    val cloudServiceVisible = cameraInfo.map {
        // Cloud service is hidden for private shares, and while cameraInfo is not yet set.
        if (it == null || it.isPrivateShare) View.GONE else View.VISIBLE
    }

    /**
     * Stays true until updateDeviceSetting's profile callback sets it to false.
     */
    val isLoading = MutableLiveData(true)

    /**
     * 云服务状态
     *
     * -1:CLOUD_SERVICE_STATUS_NULL
     *  0:CLOUD_SERVICE_STATUS_NORMAL
     *  1:CLOUD_SERVICE_STATUS_EXPIRE_SOON
     *  2:CLOUD_SERVICE_STATUS_EXPIRED
     */
    val cloudServiceStatus = MutableLiveData(CLOUD_SERVICE_STATUS_NORMAL)
    /**
     * Only read by updateCloudServiceStatus, so changing it has no visible effect until that
     * method runs again.
     */
    var isCloudFree = false
    /**
     * Makes updateTodayFeedCount query only once; onDataError sets it back to false so the next
     * call queries again.
     */
    var initTodayFeedCountFlag = false
    /**
     * Returned from isContinue, so paging of the feed count query goes on while this is true and
     * stops once onCleared sets it to false.
     */
    var isCleared = true

    /**
     * Kept so refreshWarningEvent can tell whether a status request is still running.
     */
    private var refreshWarningEventJob: Job? = null

    val todayFeedCountWatcher = object : DataCallback<GetTimelineEventListV7Result> {
        override fun onDataChanged(result: GetTimelineEventListV7Result?) {
            Logger.d(TAG, "PetFeederViewModel#todayFeedCountWatcher-onDataChanged- ${result}")
            var count: Int = 0
            // Sums the count field of every event in this page; a null result or list adds 0.
            result?.data?.list?.forEach { eventItem ->
                count += eventItem.count
            }
            // Copies the sum into a val so the posted block adds this page's total.
            val pageCount = count
            // Each page adds onto the current value on the main thread, e.g. pages of 3 and 2
            // events leave todayFeedCount at 5.
            Handler(Looper.getMainLooper()).post {
                todayFeedCount.value = (todayFeedCount.value ?: 0) + pageCount
            }
        }

        override fun onDataError(errorCode: Int) {
            Logger.d(TAG, "PetFeederViewModel#todayFeedCountWatcher-onDataError- ${errorCode}")
            initTodayFeedCountFlag = false//要重新获取喂食次数
        }

        override fun onDataComplete(startTime: Long, endTime: Long) {
        }

        override fun isContinue(): Boolean {
            return isCleared
        }

        override fun getPageSize(): Int {
            // Requests pages of 100 events.
            return 100
        }

    }

    /**
     * Sets LiveData with value, so it must be called on the main thread.
     */
    fun updateCameraInfo(cameraInfo: CameraInfo) {
        Logger.d(TAG, "PetFeederViewModel#updateCameraInfo start")
        this.cameraInfo.value = cameraInfo

        // A new session replaces any earlier one on every call.
        deviceSession = CLXDeviceSession(cameraInfo)

        //device name
        deviceName.value = cameraInfo.name
        // Owned devices show the settings button; private shares show the remove button instead.
        showSettingButton.value = !cameraInfo.isPrivateShare
        showRemoveDeviceButton.value = cameraInfo.isPrivateShare
        //设备状态
        updateDeviceStatus(if(cameraInfo.isOnline) DEVICE_STATUS_NORMAL else DEVICE_STATUS_OFFLINE)
        //云服务状态：0-正常；1-即将到期；2-已过期；-1-未知
        updateCloudServiceStatus()

        // The feed count query starts only if initTodayFeedCountFlag is false, and the warning
        // refresh returns early while a request is still running.
        updateTodayFeedCount()
        refreshWarningEvent()
    }

    /**
     * 更新宠物喂食器信息
     */
    fun updateCameraInfoFromServer(cameraInfo: CameraInfo) {
        Logger.d(TAG, "PetFeederViewModel#updateCameraInfoFromServer- camera: ${cameraInfo.srcId}")
        // On the first call the passed info is shown at once; updateDeviceSetting later calls
        // updateCameraInfo again with the refreshed info.
        if(null == this.cameraInfo.value) {
            updateCameraInfo(cameraInfo)
        }
        if (cameraInfo.isPrivateShare) {
            this.updateDeviceSetting(cameraInfo)
        } else {
            DeviceListManager.getInstance().fetchCameraInfoById(cameraInfo.srcId, object : CLCallback<GetDeviceListResult?> {
                override fun onResponse(result: GetDeviceListResult?) {
                    Logger.d(TAG, "PetFeederViewModel#updateCameraInfoFromServer- GetDeviceListResult=${result}")
                    // Device ids are compared ignoring case; if no device matches, nothing is
                    // updated and isLoading stays true.
                    result?.devicelist?.forEach { deviceItem ->
                        if (deviceItem.deviceid.equals(cameraInfo.srcId, true)) {
                            updateDeviceSetting(CameraInfo(deviceItem))
                        }
                    }
                }
            })
        }
    }

    private fun updateDeviceSetting(cameraInfo: CameraInfo) {
        Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- is from share = ${cameraInfo.isPrivateShare}")
        getDeviceProfile(cameraInfo) { profile: Profile? ->
            Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- profile=${profile}")
            val newGeneral = profile?.general
            // A null Profile or General keeps the earlier settings, but the device list update,
            // the info refresh and the loading flag below still run.
            if(null != newGeneral) {
                Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- general=${newGeneral}")
                Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- voiceAlarmArgs=${newGeneral.voiceAlarmArgs}")
                Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- feeding=${newGeneral.feeding}")
                Logger.d(TAG, "PetFeederViewModel#updateDeviceSetting- feedingVoice=${newGeneral.feedingVoice}")
                general.postValue(newGeneral)
            }
            // The list manager gets the refreshed info before the page redraws from it.
            DeviceListManager.getInstance().updateDevice(cameraInfo)
            this.updateCameraInfo(cameraInfo)
            isLoading.value = false
        }
    }

    /**
     * 更新云服务状态
     */
    fun updateCloudServiceStatus() {
        // Yields NULL when camera info is unset, when there is no package list or cloud package,
        // or when the cloud status is some other value.
        val status = cameraInfo.value?.let { curCameraInfo ->
            getServicePackageList(curCameraInfo)?.find {
                it.packageType == ServicePackageType.Cloud
            }?.let { cloud ->
                when (cloud.status) {
                    ServicePackageStatus.CloudNormal -> CLOUD_SERVICE_STATUS_NORMAL
                    ServicePackageStatus.CloudExpiredSoon -> CLOUD_SERVICE_STATUS_EXPIRE_SOON
                    ServicePackageStatus.CloudExpired -> CLOUD_SERVICE_STATUS_EXPIRED
                    else -> CLOUD_SERVICE_STATUS_NULL
                }
            }
        } ?: CLOUD_SERVICE_STATUS_NULL

        // E.g. no cloud package with isCloudFree true publishes 100; an expired package publishes
        // 2 whatever isCloudFree is.
        cloudServiceStatus.postValue(if(status == CLOUD_SERVICE_STATUS_NULL && isCloudFree) CLOUD_SERVICE_STATUS_FREE_TRAIL else status)
    }

    /**
     * 更新设备在线状态
     */
    fun updateDeviceStatus(status: Int) {
        // Uses postValue, so it can be called from any thread; observers see the change after the
        // main thread handles it.
        deviceStatus.postValue(status)
    }

    /**
     * Does nothing when cameraInfo has no value.
     */
    fun updateTodayFeedCount() = cameraInfo.value?.let { curCameraInfo ->
        Logger.d(TAG, "PetFeederViewModel#updateTodayFeedCount ${initTodayFeedCountFlag}")
        if(!initTodayFeedCountFlag) {
            initTodayFeedCountFlag = true
            Logger.d(TAG, "PetFeederViewModel#updateTodayFeedCount")
            todayFeedCount.value = 0
            // The query spans the whole current day, from getDayStartMark to getDayEndMark of the
            // current time.
            val dayStart: Long = DateTimeHelper.getDayStartMark(System.currentTimeMillis())
            val dayEnd: Long = DateTimeHelper.getDayEndMark(System.currentTimeMillis())
            val timeSection = TimeQuery(dayStart, dayEnd)

            if (curCameraInfo.isPrivateShare) {
                // If the token result is null or its code is not 0, no query runs while the flag
                // stays true, so the count stays 0 until onDataError or another reset clears the
                // flag.
                Privarex.getInstance().getSharedCameraToken<ShareIdToTokenResult>(curCameraInfo.shareId) { result ->
                    if (result != null && result.code == 0) {
                        // The token is stored on the lazily created deviceData, so later queries
                        // through this instance also carry it.
                        deviceData.setDeviceDataParams("token", result.token)
                        deviceData.getPetFeederTimelineEventList(
                            curCameraInfo.srcId,
                            timeSection,
                            "502",
                            todayFeedCountWatcher
                        )
                    }
                }
            } else {
                deviceData.getPetFeederTimelineEventList(
                    curCameraInfo.srcId,
                    timeSection,
                    "502",
                    todayFeedCountWatcher
                )
            }
        }
    }

    var isManualDelete = false

    override fun onCleared() {
        super.onCleared()
        Logger.d(TAG, "PetFeederViewModel#onCleared")
        // Lets todayFeedCountWatcher.isContinue return false, so paging stops after the ViewModel
        // is cleared.
        isCleared = false
    }

    /**
     * 请求警告event list
     */
    fun refreshWarningEvent() {
        Logger.d(TAG, "PetFeederViewModel#refreshWarningEvent")
        // While a status request is running, new calls return at once.
        if(refreshWarningEventJob?.isActive == true) return
        // A new list instance is filled each time, so observers never see a list being changed.
        val list = ArrayList<PetFeederEvent>()
        // Requires cameraInfo to be set; an offline device gets only the DEVICE_OFFLINE event and
        // no status request.
        if (cameraInfo.value!!.isOnline.not()) {
            list.add(PetFeederEvent.DEVICE_OFFLINE)
            eventList.postValue(list)
        } else {
            refreshWarningEventJob = CoroutineScope(Dispatchers.IO).launch {
                val statusResponse = async {
                    // Builds a separate session from the current camera info, which must be a
                    // CameraInfoOrigin for the cast to succeed.
                    CLXDeviceSession(cameraInfo.value!! as CameraInfoOrigin).cmdSession.petFeederGetStatus(cameraInfo.value!!.srcId)
                }.await()
                Logger.d(TAG, "PetFeederViewModel#refreshWarningEvent- response=${statusResponse}")
                try {
                    // E.g. {"foodlack":1,"foodstuck":0} yields only FOOD_SHORTAGE; missing keys
                    // read as 0 and add nothing.
                    JSONObject(statusResponse).let { json ->
                        if (json.optInt("foodlack") == 1) {
                            list.add(PetFeederEvent.FOOD_SHORTAGE)
                        }
                        if (json.optInt("foodstuck") == 1) {
                            list.add(PetFeederEvent.FOOD_STUCK)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "PetFeederViewModel#refreshWarningEvent- get status error",e)
                }
                // The list is posted even if parsing failed, so an unreadable response clears the
                // earlier warnings.
                eventList.postValue(list)
            }
        }
    }
}
