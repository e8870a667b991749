/*
 * A popup lists every event type of the camera with a check mark for each chosen one, so the user
 * can pick which types to filter by. The selection lives in chooseEventTypeList, which the adapter
 * shares and reads when binding; item clicks edit it and refresh the list. Any dismissal, whether
 * by the close button, the settings button or otherwise, hands a copy of the selection to then. A
 * settings button, shown only for SD-card playback of cameras that are not privately shared, opens
 * the storage settings.
 */
package com.arcsoft.closeli.dhlive.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cloud.CloudManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.PopupEventTypeListBinding
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getEventTypeList
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.spinerpopwindow.BasePopupWindow
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.CameraInfo

class EventTypePopupWindow(
    val activity: Activity?,
    val cameraInfo: CameraInfo,
    val isSdcard: Boolean,
    val filterTypes: List<EventType>?,
    val then: (types: List<EventType>) -> Unit
) : BasePopupWindow(activity) {

    val viewBinding = PopupEventTypeListBinding.inflate(LayoutInflater.from(activity))


    /**
     * lazy delays building the adapter until initViews first uses it, by which time
     * chooseEventTypeList, declared below, has been created; an eager initializer here would run
     * before that list exists.
     */
    private val mAdapter by lazy {
        EventTypeListAdapter(
            R.layout.item_event_type,
            null,
            chooseEventTypeList
        )
    }
    private val chooseEventTypeList = ArrayList<EventType>()

    init {
        initViews()
    }

    private fun initViews() {
        setContentView(viewBinding.root)
        viewBinding.close.onClick {
            dismiss()
        }
        viewBinding.btnSettings.apply {
            // Hidden unless isSdcard is true and the camera is not privately shared.
            visibility = if (!isSdcard || cameraInfo.isPrivateShare) View.GONE else View.VISIBLE
            onClick {
                if (activity != null) {
                    activity.startActivity(
                        if (cameraInfo.isLowPower) {
                            Intent().putExtra(".src", cameraInfo.srcId)
                                .putExtra(
                                    ".CHANNEL_NO",
                                    cameraInfo.channelNo.toString()
                                )
                                .putExtra(".TO_SDCARD", true)
                                .setClass(activity, DHSettingActivity::class.java)
                        } else {
                            JumpUitl.createSettingStorageIntent(
                                activity,
                                cameraInfo.srcId,
                                cameraInfo.channelNo,
                                CloudManager.getInstance().token
                            )
                        }
                    )
                }
                // Dismissing here fires the dismiss listener, so the current selection is still
                // delivered to then.
                dismiss()
            }
        }

        // With no filter passed, every type of the camera starts selected; otherwise only the
        // given types do.
        if (filterTypes == null) {
            chooseEventTypeList.addAll(cameraInfo.getEventTypeList())
        } else {
            chooseEventTypeList.addAll(filterTypes)
        }

        viewBinding.recyclerView.apply {
            // 手动设置 paddingBottom
            setPadding(0, 0, 0, BarUtils.getStatusBarHeight())
            // 设置列表 maxHeight
            setMaxHeight(SystemUtils.dp2px(activity, 230f))
            layoutManager = LinearLayoutManager(activity)
            // The rows always come from the camera's full type list, whatever filterTypes holds.
            mAdapter.setNewInstance(cameraInfo.getEventTypeList())
            mAdapter.setOnItemClickListener { _, view, position ->
                val selectFlag = view.findViewById<View>(R.id.iv_selected)
                // Toggles the tapped row's check mark directly; the isShown checks below read this
                // new state to decide between selecting and deselecting.
                selectFlag.visibility = if (selectFlag.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                val itemEventType = mAdapter.data[position]
                // Selecting EVENT_ALL selects every row, itself included; deselecting it clears
                // the whole selection.
                if (itemEventType == EventType.EVENT_ALL) {
                    mAdapter.chooseEventTypeList.clear()
                    if (selectFlag.isShown) {
                        mAdapter.chooseEventTypeList.addAll(mAdapter.data)
                    }
                    mAdapter.notifyDataSetChanged()
                    return@setOnItemClickListener
                }
                if (selectFlag.isShown) {
                    if (!mAdapter.chooseEventTypeList.contains(itemEventType)) {
                        mAdapter.chooseEventTypeList.add(itemEventType)
                        // 如果勾选除全部外的所有item，全部显示勾选
                        if (mAdapter.chooseEventTypeList.size == mAdapter.data.size - 1 && !mAdapter.chooseEventTypeList.contains(
                                EventType.EVENT_ALL
                            )
                        ) {
                            mAdapter.chooseEventTypeList.add(EventType.EVENT_ALL)
                        }
                    }
                } else {
                    if (mAdapter.chooseEventTypeList.contains(itemEventType)) {
                        mAdapter.chooseEventTypeList.remove(itemEventType)
                        // Dropping any single type also drops EVENT_ALL, because not every type is
                        // chosen any more.
                        mAdapter.chooseEventTypeList.remove(EventType.EVENT_ALL)
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
            adapter = mAdapter
        }
        setOnDismissListener {
            val list = mutableListOf<EventType>()
            // Copies the selection so that later edits to the shared list do not change what the
            // caller received.
            list.addAll(chooseEventTypeList)
            then(list)
        }
    }

    fun showAsDropUp(parent: View) {
        setAnimationStyle(-1)
        showAsDropUpWithAnimate(parent, viewBinding.content)
    }

}
