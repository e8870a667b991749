package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.presenter.LivePopCapturePresenter
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.operation.SnapshotManager
import com.arcsoft.privarex.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.a0_2
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    lateinit var viewBinding: FragGunballLiveBinding
    var playBackFrag: MultiChannelPlayBackFrag? = null
        private set
    private var controller: MultiChannelPlayerController? = null

    private var mAudioTalkAnimation: AnimationDrawable? = null

    private fun bindOperateSetting() {

        //控制状态绑定
        viewModel?.let { vm ->
            vm.operateSetting.collect(lifecycleScope, operateSettingCollector(
                vm,
                this@MultiChannelLiveFragment
            ))
            vm.operateSettingForUI.collect(lifecycleScope) {
                Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#bindOperateSetting- $it")
                // A null menu means the state applies to every child of functionGroup; a null
                // isSelected or isEnabled leaves that property unchanged.
                if (it.menu == null) {
                    viewBinding.functionGroup.children.forEach { child ->
                        it.isSelected?.let { selected ->
                            setCommonSelected(child, selected)
                        }
                        it.isEnabled?.let { enabled ->
                            setCommonEnabled(child, enabled)
                        }
                    }
                }
                // With a menu set, only the child tagged with that menu gets the common state,
                // then the menu-specific handling below runs.
                it.menu?.let { m ->

                    viewBinding.functionGroup.children.find { v -> v.tag == it.menu }?.also { v ->
                        it.isSelected?.let { selected ->
                            setCommonSelected(v, selected)
                        }
                        it.isEnabled?.let { enabled ->
                            setCommonEnabled(v, enabled)
                        }
                    }

                    when (m) {
                        PlayerOperateMenu.Capture -> {
                            (it.list as? List<SnapshotManager.CaptureResult>)?.let { list ->
                                if (list.all { r -> r.code == 0 && r.path != null }) {
                                    val captureResult = list.filter { f -> f.code == 0 }
                                    if (captureResult.size == list.size) {
                                        //抓拍成功提示
                                        if (!isLand()) {
                                            LivePopCapturePresenter(context, mCameraInfo, true) {
                                                startActivity(
                                                    Intent(
                                                        context,
                                                        CloudAlbumActivity::class.java
                                                    ).putExtra(
                                                        ".ALBUM_TYPE",
                                                        902
                                                    ).putExtra(
                                                        ".IS_AP_MODE",
                                                        mCameraInfo?.isApMode
                                                    )
                                                )
                                            }.showAsTopCapture(
                                                viewBinding.layoutPlayerArea.spaceRightTop,
                                                list.map { l -> l.path }.toList(),
                                                LivePopCapturePresenter.PopLocation.Non
                                            )
                                        } else {
                                            SystemUtils.showShortToast(mContext, R.string.tip_snap_pic)
                                        }
                                        // Returns from this emission only, skipping the generic
                                        // failure toast below; later emissions are still
                                        // collected.
                                        return@collect
                                    } else if (list.any { i -> i.code == 2 }) {
                                        //抓拍失败（内存不足）
                                        SystemUtils.showShortToast(mContext, R.string.live_capture_low_memory)
                                        return@collect
                                    }
                                }
                                //抓拍失败
                                SystemUtils.showShortToast(mContext, R.string.common_setting_failed)
                            }
                        }
                        PlayerOperateMenu.Record -> {
                            // The recording flag is kept in the view model, and the time label is
                            // visible only while recording.
                            it.isSelected?.let { recording ->
                                viewModel?.recording = recording
                                viewBinding.txtRecordTime.visibility =
                                    if (recording) View.VISIBLE else View.GONE
                                if (recording) {
                                    // Base is set to now just above, so time is about 0 ms here
                                    // and hh is 0, giving a format of "00:%s" in front of the
                                    // timer's own text.
                                    viewBinding.txtRecordTime.base = SystemClock.elapsedRealtime()
                                    val time = SystemClock.elapsedRealtime() - viewBinding.txtRecordTime.base
                                    var hh = (time / 1000) / 60

                                    viewBinding.txtRecordTime.format = "0" + hh + ":%s"
                                    viewBinding.txtRecordTime.start()
                                } else {
                                    viewBinding.txtRecordTime.stop()
                                }

                            }
                            (it.list as? List<String>)?.let { list ->
                                LivePopCapturePresenter(context, mCameraInfo, true) {
                                    startActivity(
                                        Intent(
                                            context,
                                            CloudAlbumActivity::class.java
                                        ).putExtra(
                                            ".ALBUM_TYPE",
                                            902
                                        ).putExtra(
                                            ".IS_AP_MODE",
                                            mCameraInfo?.isApMode
                                        )
                                    )
                                }.showAsTopRecord(
                                    viewBinding.layoutPlayerArea.spaceRightTop,
                                    list,
                                    LivePopCapturePresenter.PopLocation.Non
                                )
                                SystemUtils.showShortToast(mContext, R.string.tip_snap_video)
                            }
                        }
                        // Nothing changes while controller or its voiceType is null; otherwise the
                        // icon shows the drawable level of the current voice type.
                        PlayerOperateMenu.VoiceChanger -> viewBinding.functionGroup.children.find { v -> v.tag == m }
                            ?.also { v ->
                                controller?.voiceType?.level?.let { level ->
                                    (v as? ImageView)?.imageLevel = level
                                }

                            }
                        PlayerOperateMenu.HD -> viewBinding.functionGroup.children.find { c -> c.tag == PlayerOperateMenu.HD }
                            ?.also { v ->
                                val txt = v.findViewById<TextView>(R.id.txt_name)
                                // The title is null when either viewModel or mCameraInfo is null,
                                // and that null is still assigned to the label.
                                var title = viewModel?.let { model ->
                                    mCameraInfo?.let { info -> model.getVideoQualityTip(info.currentVideoQuality) }
                                }
                                txt.text = title
                            }
                        PlayerOperateMenu.AudioTalkDuplex ->
                            viewBinding.functionGroup.children.find { c -> c.tag == PlayerOperateMenu.AudioTalkDuplex }
                                ?.also { v ->
                                    it.isSelected?.let { talking ->
                                        if (talking && v.isSelected) {
                                            startAudioTalkAnimation(v as ImageView)
                                        } else {
                                            SystemUtils.showShortToast(
                                                mContext,
                                                R.string.notification_end_of_the_call
                                            )
                                            // The reference is dropped after stopping, so a
                                            // repeated end event only repeats the toast.
                                            mAudioTalkAnimation?.stop();mAudioTalkAnimation = null
                                        }
                                    }
                                }
                        else -> {

                        }
                    }
                }
            }

            vm.screenMode.collect(lifecycleScope) {
                activity?.also { ac ->
                    if (it == ScreenMode.Landscape) {
                        a0_2.f(ac)
                    } else {
                        a0_2.g(ac)

                        // When returning from landscape with playback shown, the timeline is added
                        // again.
                        if (vm.showPlayBackStatus) {
                            playBackFrag?.addTimeline()
                        }
                    }

                }
            }

            // Each event toggles the panel, so two events in a row leave it as it was.
            vm.showVideoDetailsInfoEvent.collect(lifecycleScope) {
                onToggleVideoDetailsInfo()
            }
        }

    }

}
