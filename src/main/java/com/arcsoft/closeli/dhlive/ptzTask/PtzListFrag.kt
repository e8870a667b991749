/*
 * Shows a camera's saved PTZ presets in a three-column grid, with an "add" tile first, and lets
 * the user add a preset, jump to one, or delete one. onCreateView builds the adapter over
 * dataList, then initPtzPoints refreshes presets through PtzFavoriteManager and either migrates
 * presets from the local database or rebuilds the list. Adding goes tryToAddPreset →
 * showAddPresetDialog → onClickToSavePtz → checkPresetInfoAndSave → addFavoritePtz, which saves
 * locally in AP mode and otherwise uploads the thumbnail and writes the whole preset list to the
 * device settings. Every read and write is keyed by getChannelConfig, so mCurrentChannemName
 * decides which preset set is shown and changed. isInitialize keeps list rebuilds from running
 * before the view binding exists.
 */
package com.arcsoft.closeli.dhlive.ptzTask

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.device.getCameraFocus
import app.device.isBottomHalfMerged
import app.device.CameraInfoUtils.isMerged4To2ChannelLPCCamera
import app.device.CameraInfoUtils.isMultiChannel
import app.device.isMultiProfile
import app.device.CameraInfoUtils.isRealChannel3MergedCamera
import app.device.isTopHalfMerged

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.CrashReport
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewAdapter
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.data.PtzFavoriteInfo
import com.arcsoft.closeli.database.PtzFavoriteInfoHelper
import com.arcsoft.closeli.database.PtzFavoriteManager
import com.arcsoft.closeli.databinding.FragLivePtzListBinding
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.Merged4To2ChannelLPCCameraConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.closeli.dhlive.common.RealChannel3MergedCameraConfig
import com.arcsoft.closeli.dhlive.common.SingleCameraConfig
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.utils.ClipDialog
import com.arcsoft.closeli.utils.EncryptPreference
import sign.SignUtils
import com.arcsoft.closeli.utils.OSUtil
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.closeli.utils.ex.getUrlParams
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.UserFileRequestResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerController
import com.v2.settings.bean.SettingProfile

import fileutil.BitmapFiles

import java.io.File
import java.util.Arrays

import executor.ExecutorHolder
import executor.execute

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All three constructor values are optional and mutable. The listener supplies thumbnails, player
 * controllers, visibility and a context. The controller reads and moves the PTZ position and gives
 * the channel config for cameras that are not merged.
 */
class PtzListFrag(var mListener: OnPtzPresetnerListener? = null, var mCameraInfo: CameraInfo? = null, var ptzController: PtzController? = null) : Fragment() {
    /**
     * Set to true only in onCreateView and never reset. refreshPtzList and handleLocalData return
     * early while it is false, because viewBinding is lateinit and would throw if used before
     * inflation.
     */
    private var isInitialize = false
    /**
     * Kept as a field so the removal callback and refreshPtzList can notify it. Each initView call
     * replaces it.
     */
    var adapter : RecyclerViewAdapter<*,*>? = null
    private lateinit var viewBinding: FragLivePtzListBinding
    var TAG = "PtzListFrag"
    /**
     * The adapter's backing list. After refreshPtzList, index 0 holds the PtzFavoriteInfo(1) add
     * tile and the remaining entries are the presets for the current channel config.
     */
    val dataList = ArrayList<PtzFavoriteInfo>()
    /**
     * Countdown of pending items in uploadLocalPtzInfo. Each upload reply or skipped missing file
     * decrements it, and reaching 0 fires mInnerCallback.
     */
    private var localPtzInfoSize = 0
    /**
     * Matched against streamChannel in getChannelConfig, used to pick the crop piece of the
     * thumbnail, and passed to ptzController when reading or moving the position. It stays empty
     * until updateCurrentChannemName is called.
     */
    var mCurrentChannemName: String = ""

    /**
     * Order matters. The binding must exist before isInitialize is set and before initView
     * attaches the adapter, so the refresh that initPtzPoints launches has a list to notify.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragLivePtzListBinding.inflate(inflater, container, false)
        isInitialize = true
        initView()
        initPtzPoints()
        return viewBinding.root
    }

    /**
     * In AP mode presets come only from the local database. Otherwise the list is rebuilt from
     * PtzFavoriteManager. addFavoritePtz also calls this method directly to reload after a
     * successful save.
     */
    override fun onResume() {
        super.onResume()
        if(mCameraInfo?.isApMode == true) {
            getLocationPtz()
        }else{
            try{
                refreshPtzList()
            }catch (e:NullPointerException){
                Logger.error(TAG,"PtzListFrag#onResume- 未知的空指针")
                CrashReport.postCatchedException(e)
            }
        }
    }


    /**
     * A new channel selects a different config and preset set, so the adapter is rebuilt and the
     * remote refresh runs again. This must only be called after onCreateView, because initView
     * touches the lateinit viewBinding.
     */
    fun updateCurrentChannemName(channemName: String) {
        mCurrentChannemName = channemName

        initView()
        initPtzPoints()
    }

    /**
     * Builds the preset record from the current camera state and hands it to the local or network
     * save path. Both paths report through ptzFavoriteSaved.
     */
    private fun addFavoritePtz(cameraInfo: CameraInfo, bitmap: Bitmap?, name : String, pan: Int, tilt: Int) {
        // The same millisecond string serves as both the preset id and its creation time.
        var nTimestampMs = System.currentTimeMillis().toString()
        val ptzFavoriteInfo : PtzFavoriteInfo = PtzFavoriteInfo()
        ptzFavoriteInfo.name = name
        // Starts as a local file path. The network path replaces it with the cloud URL once the
        // upload succeeds.
        ptzFavoriteInfo.picPath = getImagePath(cameraInfo.srcId)
        ptzFavoriteInfo.srcId = cameraInfo.srcId
        ptzFavoriteInfo.ptzId = nTimestampMs
        ptzFavoriteInfo.createdTime = nTimestampMs
        ptzFavoriteInfo.pan = pan
        ptzFavoriteInfo.tilt = tilt

        val focusOption = cameraInfo.getCameraFocus
        var focus = 0
        // Focus is 1 only when the camera's focus option value is exactly 1. A null option or null
        // value gives 0.
        if (focusOption != null && focusOption.value != null
            && focusOption.value == 1) {
            focus = 1
        }
        ptzFavoriteInfo.focus = focus
        ptzFavoriteInfo.zoom = cameraInfo.opticalZoomValue
        ptzFavoriteInfo.isApMode = cameraInfo.isApMode

        // Shared completion for both save paths. It hides the progress circle shown in
        // onClickToSavePtz. A result of 0 reloads the list through onResume and shows the success
        // toast; any other value shows the failure toast.
        val ptzFavoriteSaved =  fun(errorT: Int) {
            Logger.debug(TAG, "PtzListFrag#addFavoritePtz- result=$errorT")
            SystemUtils.hideProgressCircle()
            when (errorT) {
                0 -> {
                    onResume()
                    SystemUtils.showShortToast(
                        context,
                        R.string.setting_monitor_save_success
                    )
                }
                else -> {
                    SystemUtils.showShortToast(
                        context,
                        R.string.ios_save_failed
                    )
                }
            }
        }

        // The thumbnail is scaled down before either save path writes it.
        val zoomedBitmap = zoomBitmap(bitmap)

        if(ptzFavoriteInfo.isApMode) {
            savePtzToLocal(zoomedBitmap, ptzFavoriteInfo, CLCallback<Int> { ptzFavoriteSaved(it) })
        }else{
            savePtzToNetWork(cameraInfo, zoomedBitmap, ptzFavoriteInfo, CLCallback<Int> { ptzFavoriteSaved(it) })
        }
    }

    /**
     * For three-channel merged and 4-to-2 merged cameras, this picks the MultiPlayerConfig entry
     * whose streamChannel equals mCurrentChannemName. Other cameras use the controller's config. A
     * null camera, no match, or a null controller all fall back to SingleCameraConfig.Channel720p.
     * The result keys every PtzFavoriteManager call in this fragment.
     */
    internal fun getChannelConfig(): IMultiPlayerConfig {
        if(isRealChannel3MergedCamera(mCameraInfo) || isMerged4To2ChannelLPCCamera(mCameraInfo)) {
            return mCameraInfo?.let { cameraInfo -> MultiPlayerConfig.getConfig(cameraInfo).configs.firstOrNull { it.streamChannel == mCurrentChannemName } } ?: SingleCameraConfig.Channel720p
        }else{
            return ptzController?.config ?: SingleCameraConfig.Channel720p
        }
    }

    private fun getDataSize(): Int {
        return dataList.size
    }

    /**
     * The bitmap file and the database row are written on an executor thread. The completion
     * lambda passes 0 without looking at either result; the bitmap result is only logged.
     */
    private fun savePtzToLocal(zoomedBitmap : Bitmap?, ptzFavoriteInfo : PtzFavoriteInfo, ptzFavoriteSaved : CLCallback<Int>?) {

        Logger.debug(TAG,"PtzListFrag#savePtzToLocal")

        ExecutorHolder.getInstance().execute({
            val bitmapFile = BitmapFiles.saveBitmap(zoomedBitmap, ptzFavoriteInfo.picPath)
            Logger.info(TAG, "addFavoritePtz saveBitmap result:" + if (bitmapFile == null) "false" else "true")
            PtzFavoriteInfoHelper.updatePtzInfo(IPCamApplication.getContext().contentResolver, ptzFavoriteInfo)
        }, { ptzFavoriteSaved?.onResponse(0) })
    }

    /**
     * Saves the thumbnail file on the calling thread and uploads it. On success the record is
     * added to the manager and the whole channel list is written to the device. If that write
     * fails, the record is removed again so the manager's list matches the device.
     */
    private fun savePtzToNetWork(cameraInfo: CameraInfo, zoomedBitmap : Bitmap?, ptzFavoriteInfo : PtzFavoriteInfo, ptzFavoriteSaved : CLCallback<Int>?) {
        val bitmapFile = BitmapFiles.saveBitmap(zoomedBitmap, ptzFavoriteInfo.picPath)
        Logger.debug(TAG,"PtzListFrag#savePtzToNetWork-bitmap size=${(zoomedBitmap?.width ?: 0) * (zoomedBitmap?.height ?: 0)}, file size=${bitmapFile?.length()}")

        Privarex.getInstance().createDeviceData().userPtzFileUpload(
            cameraInfo.srcId,
            ptzFavoriteInfo.ptzId,
            bitmapFile, object: CLCallback<UserFileRequestResult> {
                override fun onResponse(user: UserFileRequestResult?) {
                    Logger.debug(TAG,"PtzListFrag#savePtzToNetWork- userPtzFileUpload result=${user?.code}")
                    // Upload succeeds only with code 0 and non-null data. fileId and uid from the
                    // reply form the cloud URL stored in picPath.
                    if(user != null && user.code == 0 && user.data != null){
                        ptzFavoriteInfo.picPath = Privarex.getInstance().createDeviceData().getPtzFileUrl(user.data.fileId.toString(), user.data.uid.toString())
                        PtzFavoriteManager.addPtzInfo(cameraInfo.srcId,ptzFavoriteInfo, getChannelConfig())

                        //多通道特殊处理
                        var channelNo = cameraInfo.channelNo
                        // For multi-channel layouts the device channel comes from the channel
                        // profile's schema: the text before the first "|" is parsed as an Int, so
                        // a schema of "2|x" gives channel 2. Without a profile or schema, the
                        // camera's own channelNo is used.
                        if(isMultiChannel(cameraInfo)
                            || isRealChannel3MergedCamera(cameraInfo)
                            || isMerged4To2ChannelLPCCamera(cameraInfo)){
                            channelNo = cameraInfo.multiChannelSettingProfile.get(getChannelConfig().streamChannel)?.schema?.substringBefore("|")?.toInt() ?: cameraInfo.channelNo
                        }

                        // The whole current list for this channel is sent, not just the new entry.
                        // The list already contains the record added just above.
                        SaveSettingTask.saveSettingByPath(cameraInfo.srcId, channelNo,284,PtzFavoriteManager.getPtzInfosBySrcId(cameraInfo.srcId, getChannelConfig()), object : CLCallback<EsdRequestResult> {
                            override fun onResponse(result: EsdRequestResult?) {
                                Logger.debug(TAG,"PtzListFrag#savePtzToNetWork- saveSetting result=${result?.failflag}")
                                if (result == null || result.failflag != 0) {
                                    // Reverse local list operation if saving failed
                                    PtzFavoriteManager.removePtzInfo(cameraInfo.srcId, ptzFavoriteInfo, getChannelConfig())
                                }
                                // the cloud answers on its worker thread; the page changes on the main one
                                activity?.runOnUiThread { ptzFavoriteSaved?.onResponse(if(result != null && result.failflag == 0)  0 else  -1) }
                            }
                        })
                    } else {
                        // On upload failure the record never reaches the manager. The caller gets
                        // -1 on the UI thread.
                        Logger.debug(TAG,"PtzListFrag#savePtzToNetWork- userPtzFileUpload failed")
                        activity?.runOnUiThread { ptzFavoriteSaved?.onResponse(-1) }
                    }
                }
            })
    }

    /**
     * Runs only when the context is an Activity that is neither finishing nor destroyed. It then
     * crops the captured frame down to the part for the current channel before showing the name
     * dialog.
     */
    private fun showAddPresetDialog(cameraInfo: CameraInfo, bitmap: Bitmap?) {
        Logger.debug(TAG, "PtzListFrag#showAddPresetDialog- ${cameraInfo.name}")
        val ctxt = context
        if (null != ctxt && ctxt is Activity) {
            val activity = ctxt as Activity?
            if (activity!!.isFinishing || activity.isDestroyed) {
                return
            }
            // If the controller provides ptzAvailable and it returns false when called with true,
            // no dialog is shown.
            ptzController?.ptzAvailable?.let { if(!it(true)) return }

            // 分屏则要裁切bitmap
            var targetBitmap = if(bitmap == null) null else bitmap
            targetBitmap?.let {
                // For a 4-to-2 merged frame split in two: the 720p and Gun44 channels take piece
                // 0, Ball and Gun33 take piece 1, and any other name takes piece 0.
                targetBitmap = if(isMerged4To2ChannelLPCCamera(cameraInfo)){
                    Logger.debug(TAG, "PtzListFrag#showAddPresetDialog- isMerged4To2ChannelLPCCamera currentChannemName = $mCurrentChannemName")
                    val list = PreviewBitmapUtils.splitBitmapVerticallyFor2(it)
                    when(mCurrentChannemName){
                        Merged4To2ChannelLPCCameraConfig.Channel720p.streamChannel -> list[0]
                        Merged4To2ChannelLPCCameraConfig.ChannelBall.streamChannel -> list[1]
                        Merged4To2ChannelLPCCameraConfig.ChannelGun44.streamChannel -> list[0]
                        Merged4To2ChannelLPCCameraConfig.ChannelGun33.streamChannel -> list[1]
                        else -> list[0]
                    }.let {
                        Bitmap.createBitmap(it, 0, 0, it.width, it.height)
                    }
                }else if (isRealChannel3MergedCamera(cameraInfo)){
                    Logger.debug(TAG, "PtzListFrag#showAddPresetDialog- isRealChannel3MergedCamera currentChannemName = $mCurrentChannemName")
                    // For a three-channel merged frame: 720p takes piece 0, Ball piece 1, Gun33
                    // piece 2, and unknown names piece 0.
                    val list = PreviewBitmapUtils.splitBitmapVerticallyFor3(it)
                    when(mCurrentChannemName){
                        RealChannel3MergedCameraConfig.Channel720p.streamChannel -> list[0]
                        RealChannel3MergedCameraConfig.ChannelBall.streamChannel -> list[1]
                        RealChannel3MergedCameraConfig.ChannelGun33.streamChannel -> list[2]
                        else -> list[0]
                    }.let {
                        Bitmap.createBitmap(it, 0, 0, it.width, it.height)
                    }
                }else if (isTopHalfMerged(cameraInfo)){
                    // The top half keeps height/2 rows from y=0, so a 1280x1440 frame becomes
                    // 1280x720.
                    Bitmap.createBitmap(it, 0, 0, it.width, it.height / 2)
                }else if (isBottomHalfMerged(cameraInfo)){
                    // The bottom half starts at y=height/2. With an odd height of 1081 it keeps
                    // rows 540 to 1079, and the last row is dropped.
                    Bitmap.createBitmap(it, 0, it.height / 2, it.width, it.height / 2)
                }else{
                    it
                }
            }

            Logger.debug(TAG, "PtzListFrag#showAddPresetDialog- targetBitmap size: ${targetBitmap?.width} - ${targetBitmap?.height}")

            // The default image comes from the device item resource, falling back to
            // DeviceItemRes.IPC. The save button hands the cropped bitmap to onClickToSavePtz.
            val builder = ClipDialog.Builder(activity)
            val item = cameraInfo.getDeviceItemRes() ?: DeviceItemRes.IPC
            builder.setHint(activity.resources?.getString(R.string.refactor_ptz_dialog_input_name_hint)?:"")
                .setDefaultImageRes(item.defaultImg)
                .setOnPisiviteClickListener { view, s ->
                    Logger.debug(TAG, "getCurrentPtzInfo")
                    onClickToSavePtz(activity, cameraInfo, builder, targetBitmap)
                }.create(!OSUtil.isHuaWeiUI()).show()
            // The cropped frame is set only after the dialog is shown. With no frame, the default
            // image stays.
            if(targetBitmap != null) {
                //设置裁剪后的图片
                builder.imageView?.setImageBitmap(targetBitmap)
            }
        }

    }


    /**
     * Checks the preset limit, captures a thumbnail off the main thread, and then opens the add
     * dialog. It does nothing without camera info.
     */
    private fun tryToAddPreset() {
        Logger.debug(TAG, "PtzListFrag#tryToAddPreset- ${mCameraInfo?.name}")
        var cameraInfo = mCameraInfo ?: return
        // For multi-profile cameras the limit is dvc_preset_max_num from the channel profile, read
        // as a String. Only values from 1 to 10 are kept, so "8" gives 8 while "15" or a missing
        // value gives 10.
        val maxPresetCount = if (cameraInfo.isMultiProfile) {
            var channel = getChannelConfig().streamChannel
            var cameraSettingProfile: SettingProfile? = cameraInfo.multiChannelSettingProfile.get(channel)
            (cameraSettingProfile?.general?.dvc_preset_max_num?.value as String?)
                ?.toIntOrNull()
                ?.let {
                    if (1 <= it && it < 11) it else null
                } ?: 10
        } else if (cameraInfo.isSupportDvcAutoCruise) {// DVC_AUTO_CRUISE支持自动巡航，且最大PTZ个数为6个
            6
        } else {
            20
        }
        // dataList includes the add tile, so with a limit of 6, five presets give size 6 and may
        // proceed, while six presets give size 7 and are refused.
        if (getDataSize() > maxPresetCount) {
            SystemUtils.showShortToast(context, resources.getString(R.string.ptz_over_count_toast, maxPresetCount.toString()))
            return
        }

        // lifecycleScope ties this work to the fragment's lifecycle. The frame is grabbed on the
        // IO dispatcher and the dialog opens back on the main thread.
        lifecycleScope.launch {
            val thumbnail: Bitmap? = withContext(GlobalDispatchers.IO) {
                if(isMerged4To2ChannelLPCCamera(cameraInfo)){
                    // For 4-to-2 merged cameras, the 720p and Ball channels capture from the
                    // Channel720p player and the other channels capture from the ChannelBall
                    // player. An empty controller map gives no frame.
                    val controllerMap = mListener?.controllerMap
                    if(controllerMap != null && controllerMap.isEmpty()) null else (controllerMap?.getValue(
                        if (mCurrentChannemName == Merged4To2ChannelLPCCameraConfig.Channel720p.streamChannel || mCurrentChannemName == Merged4To2ChannelLPCCameraConfig.ChannelBall.streamChannel)
                            Merged4To2ChannelLPCCameraConfig.Channel720p else Merged4To2ChannelLPCCameraConfig.ChannelBall
                    ) as CLXPlayerController?)?.captureFrame()
                }else{
                    mListener?.currentThumbnail
                }
            }
            showAddPresetDialog(cameraInfo, thumbnail)
        }
    }

    /**
     * Builds ptzPicDir + md5(srcId + current milliseconds) + ".thumb", so each call for the same
     * camera normally gives a new file name.
     */
    private fun getImagePath(srcId: String): String {
        return FileManager.getInstance().ptzPicDir + SignUtils.md5(srcId + System.currentTimeMillis()) + ".thumb"
    }

    /**
     * Save the current ptz position info when save button is clicked
     */
    private fun onClickToSavePtz(activity: Activity, cameraInfo: CameraInfo, builder: ClipDialog.Builder, bitmap: Bitmap?) {
        // Nothing happens when ptzController is null, and no progress circle is shown in that
        // case. Otherwise the circle stays up until checkPresetInfoAndSave fails or
        // ptzFavoriteSaved runs.
        Logger.debug(TAG, "PtzListFrag#onClickToSavePtz- ${cameraInfo.name}, listener: $mListener")
        ptzController?.let {
            SystemUtils.showProgressCircle(
                activity,
                activity.resources.getString(R.string.common_loading)
            )

            // The preset name is read from the dialog only when the position reply arrives, for
            // the current channel.
            it.getCurrentPTZPosition(mCurrentChannemName) { ints ->
                checkPresetInfoAndSave(cameraInfo, ints, builder.editContent, bitmap)
            }

        }
    }

    /**
     * Accepts only exactly two values, pan then tilt, each within -1000000..1000000 inclusive.
     * [1200, -350] is saved. A null array, three values, or 2000000 hides the progress circle and
     * shows a failure toast.
     */
    private fun checkPresetInfoAndSave(cameraInfo: CameraInfo, ints: IntArray?, name: String, bitmap: Bitmap?) {
        Logger.debug(TAG, "PtzListFrag#checkPresetInfoAndSave- ${cameraInfo.name}, ints: ${ints?.let { Arrays.toString(it) }}")
        if (ints != null && 2 == ints.size) {
            val x = ints[0]
            val y = ints[1]
            if (x in -1000000..1000000 && y in -1000000..1000000) {
                addFavoritePtz(cameraInfo, bitmap, name, x, y)
            } else {
                SystemUtils.hideProgressCircle()
                SystemUtils.showShortToast(getContext(), R.string.common_setting_failed)
            }
        } else {
            SystemUtils.hideProgressCircle()
            SystemUtils.showShortToast(getContext(), R.string.common_setting_failed)
        }
    }

    /**
     * Builds a new adapter over the shared dataList each time it runs. View type 1 inflates the
     * add tile with a plain holder; every other type gets a PtzViewHolder wired to this fragment.
     */
    private fun initView() {
        val adapter = RecyclerViewAdapter<PtzFavoriteInfo, RecyclerViewHolder<PtzFavoriteInfo>>(
            context, dataList, object : OnViewHolderListener<PtzFavoriteInfo, RecyclerViewHolder<PtzFavoriteInfo>> {
                override fun onCreate(parent: ViewGroup, viewType: Int): RecyclerViewHolder<PtzFavoriteInfo>? {
                    val view: View
                    return when (viewType) {
                        1 -> {
                            view = LayoutInflater.from(context)
                                .inflate(R.layout.quick_location_ptz_item_add, parent, false)
                            val viewHolder: RecyclerViewHolder<PtzFavoriteInfo> = RecyclerViewHolder(view)
                            viewHolder
                        }
                        else -> {
                            view = LayoutInflater.from(context)
                                .inflate(R.layout.quick_location_ptz_item, parent, false)

                            val viewHolder: RecyclerViewHolder<PtzFavoriteInfo> = PtzViewHolder(
                                view,
                                object : PtzViewHolder.ViewHolderListener {
                                    override val cameraInfo: CameraInfo?
                                        get() = mCameraInfo

                                    // Returns the picPath URL's "token" query parameter, or an
                                    // empty string when it is missing.
                                    override fun getUrlParamToken(picPath: String): String {
                                        return if (Uri.parse(picPath).getQueryParameter("token") == null) "" else Uri.parse(
                                            picPath
                                        ).getQueryParameter("token")
                                    }

                                    // Restores focus and zoom through the listener first, then
                                    // moves the camera to the stored pan and tilt on the current
                                    // channel.
                                    override fun onItemClicked(data: PtzFavoriteInfo) {
                                        mListener?.updateFocusAndZoom(data.focus, data.zoom)
                                        Logger.debug(TAG, "onSetPTZPosition")
                                        ptzController?.setToPosition(data.pan, data.tilt, mCurrentChannemName)
                                    }

                                    override fun removePtz(position: Int, data: PtzFavoriteInfo) {
                                        // On success the item leaves dataList. Later items are
                                        // rebound so their positions stay right: removing position
                                        // 2 from 5 items leaves 4 and rebinds positions 2 and 3.
                                        // Removing the last item skips the range update.
                                        removeFavoritePtz(data, CLCallback<Int> {
                                            SystemUtils.hideProgressCircle()
                                            if (it == 0) {
                                                SystemUtils.showShortToast(
                                                    context,
                                                    R.string.ios_delte_successfully
                                                )
                                                dataList.remove(data)
                                                // This refers to the fragment's adapter field,
                                                // because the local val is not in scope inside its
                                                // own initializer. The field is assigned right after
                                                // construction, before any removal can run.
                                                adapter?.notifyItemRemoved(position)
                                                if (position != dataList.size) {
                                                    adapter?.notifyItemRangeChanged(
                                                        position,
                                                        dataList.size - position
                                                    )
                                                }
                                                // For auto-cruise cameras, fewer than two remaining
                                                // presets in the manager triggers an informational
                                                // alert.
                                                mCameraInfo?.takeIf { it.isAutoCruise }?.let {
                                                    if (PtzFavoriteManager.getPtzInfosBySrcId(it.srcId, getChannelConfig()).size < 2) {
                                                        context?.let { context ->
                                                            UIApiUtils.createAlertBuilder(context)
                                                                .setTopTitle(R.string.common_uh_oh)
                                                                .setMessage(R.string.auto_cruise_delete_ptz_hint_desc)
                                                                .setPositiveButton(R.string.common_btn_ok, { dialog, which -> dialog.dismiss() })
                                                                .create().show()
                                                        }
                                                    }
                                                }
                                            } else {
                                                SystemUtils.showShortToast(
                                                    context,
                                                    R.string.schedule_clip_images_cant_delete_et
                                                )
                                            }
                                        })
                                    }
                                })
                            return viewHolder
                        }
                    }
                }
            })
        this.adapter = adapter
        // Only the add tile (itemType 1) reacts here; taps on presets go through PtzViewHolder's
        // onItemClicked. Long clicks do nothing.
        adapter.setOnItemClickListener(object: RecyclerViewAdapter.OnItemClickListener<PtzFavoriteInfo> {
            override fun onItemLongClick(
                holder: RecyclerView.ViewHolder,
                position: Int,
                data: PtzFavoriteInfo
            ) {

            }

            override fun onItemClick(
                holder: RecyclerView.ViewHolder,
                position: Int,
                data: PtzFavoriteInfo
            ) {
                if(data.itemType==1){
                    tryToAddPreset()
                }
            }

        })
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = GridLayoutManager(context, 3)
    }

    /**
     * Needs a non-null mCameraInfo, since !! throws otherwise. Three stored presets give four
     * items, with the add tile inserted first.
     */
    fun refreshPtzList() {
        if (!isInitialize) {
            return
        }
        Logger.info(TAG, "onResponse--refresh ptz list")
        viewBinding.imgLoading.visibility = View.GONE
        dataList.clear()
        PtzFavoriteManager.getPtzInfosBySrcId(mCameraInfo!!.srcId, getChannelConfig()).apply {
            dataList.addAll(this)
        }
        dataList.add(0, PtzFavoriteInfo(1))
        Logger.info(TAG, "onResponse--refresh adapter")
        adapter?.notifyDataSetChanged()
    }


    /**
     * At this step, the presets are published from Backend
     * And the local presets must be uploaded to the backend if it haven't been uploaded
     */
    private fun initPtzPoints() {
        // AP-mode cameras skip this. Otherwise the coroutine waits for refreshPtzInfo and then
        // acts only if the listener reports the view as showing. When it is not showing, the list
        // is rebuilt later by onResume.
        Logger.debug(TAG, "PtzListFrag#initPtzPoints")
        val cameraInfo = mCameraInfo
        if(cameraInfo != null) {
            if(cameraInfo.isApMode) {//ap模式下，不需要刷新
                return
            }

            lifecycleScope.launch {
                PtzFavoriteManager.refreshPtzInfo(cameraInfo, getChannelConfig())
                if(mListener?.isShowing == true) {
                    if (needLocalPtz()) {
                        getLocationPtz()
                    }else {
                        refreshPtzList()
                    }
                }
            }
        }
    }

    /**
     * get locally stored ptz presets and upload them to backend
     * At this step, we will upload them seperately if any
     */
    internal fun getLocationPtz() {
        val cameraInfo = mCameraInfo
        if(cameraInfo != null) {
            ExecutorHolder.getInstance().execute({
                PtzFavoriteInfoHelper.queryFavoriteInfos(
                    IPCamApplication.getContext().contentResolver,
                    cameraInfo.srcId
                )
            }, { list -> handleLocalData(list) })
        }
    }

    /**
     * Skipped until the view exists. Each local row is stamped with the camera's current AP-mode
     * flag, so rows saved in AP mode are treated as network presets once the camera is online, and
     * later removal follows that path.
     */
    private fun handleLocalData(list: List<PtzFavoriteInfo>) {
        if (!isInitialize) {
            return
        }

        list.forEach { listPtz ->
            listPtz.isApMode = mCameraInfo!!.isApMode
        }
        uploadLocalPtzInfo(list)
    }

    /**
     * The camera is marked as uploaded in the "PTZUploadInfo" preferences before the decision is
     * returned, and that write happens even when the result is false. So this returns true at most
     * once per camera while that preference stays set, and only if the manager holds fewer than 20
     * presets.
     */
    fun needLocalPtz() : Boolean{
        var needFetchDataFromLocal = false

        mCameraInfo?.takeIf { mListener?.getContext() != null }?.let {
            val settings = EncryptPreference.getInstance(mListener?.getContext(), "PTZUploadInfo")
            // only the first time for this camera
            val notUploaded = !settings.getBoolean(it.srcId, false)
            settings.putBoolean(it.srcId, true).commit()
            var ptzs = PtzFavoriteManager.getPtzInfosBySrcId(it.srcId, getChannelConfig())
            if (ptzs.size < 20 && notUploaded) {
                needFetchDataFromLocal = true
            }
        }
        return needFetchDataFromLocal;
    }
    /**
     * Publish local ptz to backend
     */
    private fun uploadLocalPtzInfo(list: List<PtzFavoriteInfo>) {
        val cameraInfo = mCameraInfo
        if(cameraInfo != null) {
            if(cameraInfo.isApMode) {
                PtzFavoriteManager.addPtzInfo(cameraInfo.srcId, list, getChannelConfig())
                refreshPtzList()
            }else {
                PtzFavoriteManager.addPtzInfo(cameraInfo.srcId, list, getChannelConfig())

                val ptzInfos =
                    PtzFavoriteManager.getPtzInfosBySrcId(cameraInfo.srcId, getChannelConfig())
                localPtzInfoSize = ptzInfos.size
                for (info in ptzInfos) {
                    val localFile = File(info.picPath)
                    if (localFile.exists()) {
                        Privarex.getInstance().createDeviceData().userPtzFileUpload(cameraInfo.srcId, info.ptzId, localFile, object : CLCallback<UserFileRequestResult> {
                            override fun onResponse(user: UserFileRequestResult?) {
                                // A reply without data leaves picPath empty. Either way the record
                                // is stored again with the new path.
                                info.picPath =
                                    if (user != null && user.data != null) Privarex.getInstance().createDeviceData()
                                        .getPtzFileUrl(user.data.fileId.toString(), user.data.uid.toString()) else ""
                                PtzFavoriteManager.addPtzInfo(mCameraInfo!!.srcId, info, getChannelConfig())

                                if (--localPtzInfoSize == 0) {
                                    mInnerCallback.onResponse(0)
                                }
                            }
                        })

                    } else {
                        if (--localPtzInfoSize == 0) {
                            mInnerCallback.onResponse(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once all uploads are done. It writes the whole list with the camera's own channelNo,
     * not a per-channel schema, and then rebuilds the list on the UI thread whatever the result.
     */
    private val mInnerCallback = CLCallback<Int> {
        val cameraInfo = mCameraInfo
        if (cameraInfo != null && it != null && it == 0) {
            SaveSettingTask.saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo,284,PtzFavoriteManager.getPtzInfosBySrcId(cameraInfo.srcId, getChannelConfig()), object : CLCallback<EsdRequestResult> {
                override fun onResponse(result: EsdRequestResult?) {
                    activity?.runOnUiThread { refreshPtzList() }
                }
            })
        }
    }

    /**
     * Remove both backend and local preset info
     */
    fun removeFavoritePtz(info: PtzFavoriteInfo, callback : CLCallback<Int>) {
        Logger.debug(TAG, "LivePtzFragment#removeFavoritePtz")
        mCameraInfo?.let {
            PtzFavoriteManager.removePtzInfo(it.srcId, info, getChannelConfig())
        }
        if (info.isApMode) {
            removePtzFromLocal(info, callback)
        } else {
            removePtzFromNetWork(info, callback)
        }
    }

    /**
     * The thumbnail file and the database row are deleted on an executor thread. The callback gets
     * 0 without checking either result.
     */
    private fun removePtzFromLocal(info: PtzFavoriteInfo, callback: CLCallback<Int>?){

        ExecutorHolder.getInstance().execute({
            BitmapFiles.deleteFile(info.picPath)
            PtzFavoriteInfoHelper.deletePtz(IPCamApplication.getContext().contentResolver, info.ptzId)
        }, { callback?.onResponse(0) })
    }

    /**
     * The device channel is resolved from the profile schema as in savePtzToNetWork. With no
     * camera info, -1 is reported straight away on the calling thread.
     */
    private fun removePtzFromNetWork(info: PtzFavoriteInfo, callback: CLCallback<Int>?){
        val cameraInfo = mCameraInfo
        if(cameraInfo != null) {

            // 多通道下channelNo取当前通道配置里的channel
            var channelNo = cameraInfo.channelNo
            if(isMultiChannel(cameraInfo)
                || isRealChannel3MergedCamera(cameraInfo)
                || isMerged4To2ChannelLPCCamera(cameraInfo)) {
                val streamChannel = getChannelConfig().streamChannel
                val settingProfile = cameraInfo.multiChannelSettingProfile[streamChannel]
                settingProfile?.schema?.substringBefore("|")?.let {
                    channelNo = Integer.parseInt(it)
                }
            }

            SaveSettingTask.saveSettingByPath(cameraInfo.srcId, channelNo,284,PtzFavoriteManager.getPtzInfosBySrcId(cameraInfo.srcId, getChannelConfig()), object : CLCallback<EsdRequestResult> {
                override fun onResponse(result: EsdRequestResult?) {
                    // On success the caller hears 0 first. Then the cloud thumbnail named by the
                    // URL's uid and file_id parameters is deleted, along with any local file and
                    // row.
                    if (result != null && result.failflag == 0) {
                        activity?.runOnUiThread { callback?.onResponse(0) }

                        val urlParamsMap = info.picPath.getUrlParams()
                        val uid = urlParamsMap["uid"]
                        val fileId = urlParamsMap["file_id"]

                        if(uid != null && fileId != null){
                            Privarex.getInstance().createDeviceData().userPtzFileDeleted(uid, fileId, null)
                        }

                        removePtzFromLocal(info, null)
                    } else {
                        // Reverse local DB operation if saving failed
                        PtzFavoriteManager.addPtzInfo(cameraInfo.srcId, info, getChannelConfig())

                        activity?.runOnUiThread { callback?.onResponse(-1) }
                    }
                }

            })
        }else{
            callback?.onResponse(-1)
        }
    }


    /**
     * Scales the bitmap to 320x180
     */
    private fun zoomBitmap(bitmap: Bitmap?): Bitmap? {
        // Each axis is scaled on its own, so a 1920x1080 frame shrinks by 1/6 on both sides, while
        // 1280x1440 uses 0.25 by 0.125 and is distorted. A null bitmap or one with a zero side is
        // returned unchanged.
        Logger.debug(TAG, "${bitmap?.width}, ${bitmap?.height}")
        val newbm = if (bitmap == null) null else {
            if (bitmap.width > 0 && bitmap.height > 0) {
                // 计算缩放比例
                val scaleWidth: Float = 320f / bitmap.width
                val scaleHeight: Float = 180f / bitmap.height
                // 取得想要缩放的matrix参数
                val matrix = Matrix()
                matrix.postScale(scaleWidth, scaleHeight)
                // 得到新的图片
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else {
                bitmap
            }
        }
        return newbm
    }



}
