/*
 * Keeps one shared, in-memory notification message list and feeds it to observers through
 * LiveData. Messages come from Privarex, are matched to display templates, and are flattened into
 * a newest-first list of date headers and message items. The list, the selection, the template
 * cache and the unread flag are shared by every caller of the object. requestMessage empties the
 * list before it refills, so the rebuild ends in a full refresh event. Later deletions report the
 * positions they remove, so observers can update just those rows.
 */
package com.arcsoft.closeli.dhmain2.notifymessage.model

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.notifymessage.viewholder.DataGroupViewBinder
import com.arcsoft.closeli.dhmain2.notifymessage.viewholder.INotifyMessageItem
import com.arcsoft.closeli.dhmain2.notifymessage.viewholder.NotifyMessageViewBinder
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.MessageTemplateBean
import com.v2.clhttpclient.api.model.MessageTemplateResult
import com.v2.clhttpclient.api.model.NotifyMessageBean
import com.v2.clhttpclient.api.model.NotifyMessageNewResult
import com.v2.clhttpclient.api.model.RelevanceDetailResult
import language.LanguageUtils

object NotifyMessageObjectTask {
    private var hasMore = false
    /**
     * Cached result of the last successful unread query; readAllMessage checks it to skip the
     * request when nothing is unread.
     */
    private var hasUnRead = false
    /**
     * Posts false after a successful batch delete.
     */
    private val editModeChangeComplete =
        MutableLiveData<Boolean>()
    /**
     * Each value is the list size right after an insertion, which is one past the index of the
     * item just added.
     */
    private val messageAddComplete =
        MutableLiveData<ArrayList<Int>>()
    private val messageChooseComplete =
        MutableLiveData<Boolean>()
    /**
     * Indexes in the order they were removed, each valid for the list as it was at that removal.
     */
    private val messageDeleteComplete =
        MutableLiveData<ArrayList<Int>>()
    private val messageHasUnRead =
        MutableLiveData<Boolean>()
    /**
     * Posts true whenever the whole list should be redrawn rather than updated row by row.
     */
    private val messageRefreshComplete =
        MutableLiveData<Boolean>()
    /**
     * The getter hands out this same list, so callers and this object share one selection.
     */
    private val messageSelectedList =
        ArrayList<NotifyMessageBean>()
    /**
     * Holds at most one template per template code and is replaced only when a template fetch
     * succeeds. A message with no matching template is not shown.
     */
    private val messageTemplateList =
        ArrayList<MessageTemplateBean>()
    /**
     * Flat rows for display: a date header followed by that day's messages, newest first.
     */
    private val messageViewBinderList =
        ArrayList<INotifyMessageItem>()
    private var isSelectedAll = false

    private fun updateMessageViewBinderList(
        waitAdd: ArrayList<NotifyMessageBean>?,
        waitDelete: ArrayList<NotifyMessageBean>?,
    ) {
        // When the list starts empty, no per-row events are posted and a single refresh is sent at
        // the end. For example, two messages on day X and one on day Y give header, message,
        // message, header, message with positions 1 to 5, yet only the refresh fires.
        val isFirst = messageViewBinderList.isEmpty()
        if (waitAdd != null) {
            val result = arrayListOf<Int>()
            // Newest first, so a new header is needed only when the formatted day changes from the
            // last row.
            waitAdd.sortWith { o1, o2 ->
                compareValues(o2.getMsgTime(), o1.getMsgTime())
            }
            waitAdd.forEach {
                val template =
                    messageTemplateList.firstOrNull { template ->
                        template.getTemplateCode().equals(it.getTemplateId())
                    }
                // A message whose template id matches no cached template code is skipped, along
                // with any header it would have needed.
                if (template != null) {
                    // A date header starts each new day
                    if (messageViewBinderList.isEmpty() || !messageViewBinderList.last().getGroupName()
                            .equals(
                                SystemUtils.formatTime2Day(it.getMsgTime()),
                                true
                            )
                    ) {
                        messageViewBinderList.add(DataGroupViewBinder(it.getMsgTime()))
                        result.add(messageViewBinderList.size)
                    }
                    messageViewBinderList.add(
                        NotifyMessageViewBinder(
                            it, template
                        )
                    )
                    result.add(messageViewBinderList.size)
                }
            }
            if (!isFirst) {
                messageAddComplete.postValue(result)
            }
        }
        if (waitDelete != null) {
            val result = arrayListOf<Int>()
            // Deletions are handled oldest first. Each one looks up its row by message id and
            // takes its index from the list as it stands at that moment.
            waitDelete.sortWith { o1, o2 ->
                compareValues(o1.getMsgTime(), o2.getMsgTime())
            }
            waitDelete.forEach {
                val item =
                    messageViewBinderList.firstOrNull { item -> item.getBean()?.getMsgId() == it.getMsgId() }
                if (item != null) {
                    val index = messageViewBinderList.indexOf(item)
                    messageViewBinderList.remove(item)
                    result.add(index)
                    // Drop the date header of a day whose messages are all gone
                    if (index > 0 && messageViewBinderList[index - 1] is DataGroupViewBinder &&
                        (index == messageViewBinderList.size || messageViewBinderList[index] is DataGroupViewBinder)
                    ) {
                        messageViewBinderList.removeAt(index - 1)
                        result.add(index - 1)
                    }
                }
                // Drop a date header left at the end without messages
                if (messageViewBinderList.lastOrNull() is DataGroupViewBinder) {
                    messageViewBinderList.removeAt(
                        messageViewBinderList.lastIndex
                    )
                    result.add(messageViewBinderList.size)
                }
            }
            if (!isFirst) {
                messageDeleteComplete.postValue(result)
            }
        }
        if (isFirst) {
            messageRefreshComplete.postValue(true)
        }
    }

    /**
     * Empties the displayed rows only; the selection, templates and unread flag are kept.
     */
    fun clearInstance() {
        messageViewBinderList.clear()
        messageRefreshComplete.postValue(true)
    }

    fun collectHasUnReadEvent(): MutableLiveData<Boolean> {
        return messageHasUnRead
    }

    /**
     * Does nothing when nothing is selected. The context is cast to Activity for the progress
     * circle, so it must be one. If the server does not answer 200, only the progress circle is
     * hidden and the selection stays.
     */
    fun deleteSelectedMessage(context: Context) {
        if (messageSelectedList.isEmpty()) {
            return
        }
        CommonAlertDialog(context) {
            setTitle(R.string.common_uh_oh)
            setMessage(context.getString(R.string.message_delete_dialog_message, "${messageSelectedList.size}"))
            setPositiveButtonText(R.string.common_btn_ok)
            setNegativeButtonText(R.string.motion_region_cancel)
            setOnPositiveClickListener {
                dismiss()
                SystemUtils.showProgressCircle(context as Activity)
                Privarex.getInstance().deleteBatchMessages(messageSelectedList.map {
                    it.getMsgId()
                }.toList(), object : CLCallback<BaseServiceResponse<Boolean>> {
                    override fun onResponse(result: BaseServiceResponse<Boolean>?) {
                        SystemUtils.hideProgressCircle()
                        if (result != null && result.getCode() == 200) {
                            // Read state "0" marks an unread message. Deleting one may change
                            // whether any unread remain, so the flag is queried again.
                            if (messageSelectedList.any { it.getRead().equals("0") }) {
                                fetchUnReadEvent()
                            }
                            // Must run before the selection is cleared, because the rows to remove
                            // are looked up from it.
                            updateMessageViewBinderList(null, messageSelectedList)
                            messageSelectedList.clear()
                            editModeChangeComplete.postValue(false)
                        }
                    }
                })
            }
        }.show()
    }

    /**
     * Updates the flag and posts it only on a 200 response; other responses leave the cached value
     * unchanged.
     */
    fun fetchUnReadEvent() {
        Privarex.getInstance().getMessageExistUnread(object : CLCallback<BaseServiceResponse<Boolean>> {
            override fun onResponse(response: BaseServiceResponse<Boolean>?) {
                val result = response?.takeIf {
                    it.getCode() == 200
                }
                if (result != null) {
                    hasUnRead = result.getData() as Boolean
                    messageHasUnRead.postValue(hasUnRead)
                }
            }
        })
    }

    fun getEditModeChangeComplete(): MutableLiveData<Boolean> {
        return editModeChangeComplete
    }

    fun getMessageAddComplete(): MutableLiveData<ArrayList<Int>> {
        return messageAddComplete
    }

    fun getMessageChooseComplete(): MutableLiveData<Boolean> {
        return messageChooseComplete
    }

    fun getMessageDeleteComplete(): MutableLiveData<ArrayList<Int>> {
        return messageDeleteComplete
    }

    fun getMessageRefreshComplete(): MutableLiveData<Boolean> {
        return messageRefreshComplete
    }

    fun getMessageSelectedList(): ArrayList<NotifyMessageBean> {
        return messageSelectedList
    }

    fun getMessageViewBinderList(): ArrayList<INotifyMessageItem> {
        return messageViewBinderList
    }

    /**
     * Reports through then whether the message's related service or goods still applies, plus an
     * error string resource. Phone alert and AI packages pass at once. A SIM package passes only
     * when its non-empty device id is a camera known to DeviceListManager. Any other package needs
     * a goods id and a device id, and then a server lookup.
     */
    fun getRelevanceDetail(
        messageBean: NotifyMessageBean,
        then: (Boolean, Int?) -> Unit,
    ) {
        val pkgType = messageBean.getPkgType()
        if (pkgType == UserServicePackageType.PhoneAlert.id.toString() || pkgType == UserServicePackageType.PhoneAlertTime.id
                .toString() || pkgType == UserServicePackageType.AI.id.toString()
        ) {
            then(true, null)
            return
        }
        if (pkgType == ServicePackageType.SimPackage.id.toString()) {
            val deviceId = messageBean.getDeviceId()?.takeIf { it.length > 0 }
            if (deviceId != null && DeviceListManager.getInstance()
                    .findCamera(deviceId, Int.MIN_VALUE) != null
            ) {
                then(true, null)
                return
            }
            then(false, R.string.device_deleted)
        } else if (messageBean.getGoodsId() == null || messageBean.getGoodsId()
                ?.isEmpty() == true || messageBean.getDeviceId() == null || messageBean.getDeviceId()
                ?.isEmpty() == true
        ) {
            then(false, R.string.goods_not_match)
        } else {
            Privarex.getInstance()
                .getRelevanceDetail(messageBean.getGoodsId(), object : CLCallback<RelevanceDetailResult> {
                    override fun onResponse(response: RelevanceDetailResult?) {
                        val result = response?.takeIf {
                            it.getCode() == 200 && it.getData() != null
                        }
                        if (result != null) {
                            // The match is a case-sensitive comparison of device ids. The resource
                            // is goods_not_match even on a match, so it only means something when
                            // the first argument is false.
                            then(
                                messageBean.getDeviceId().equals(
                                    result.getData().getDeviceId(),
                                    false
                                ), R.string.goods_not_match
                            )
                        } else {
                            then(false, R.string.goods_not_match)
                        }
                    }
                })
        }
    }

    fun hasMoreMessage(): Boolean {
        return hasMore
    }

    /**
     * Relies on the cached unread flag, so it answers no_unread_message without a request until
     * fetchUnReadEvent or another read call has set the flag to true.
     */
    fun readAllMessage(then: (Int) -> Unit) {
        if (!hasUnRead) {
            then(R.string.no_unread_message)
            return
        }
        Privarex.getInstance().readAllMessages(object : CLCallback<BaseServiceResponse<Boolean>> {
            override fun onResponse(response: BaseServiceResponse<Boolean>?) {
                val result = response?.takeIf {
                    it.getCode() == 200
                }
                val message: Int
                if (result != null) {
                    // Marks every loaded message as read locally instead of fetching the list
                    // again, then asks for a full redraw.
                    messageViewBinderList.forEach {
                        it.getBean()?.setRead("1")
                    }
                    hasUnRead = false
                    messageHasUnRead.postValue(false)
                    messageRefreshComplete.postValue(true)
                    message = R.string.clean_unread_success
                } else {
                    message = R.string.clean_unread_falied
                }
                then(message)
            }
        })
    }

    /**
     * On success it marks the first row with that id as read, then queries the server again, since
     * other unread messages may remain.
     */
    fun readMessage(msgId: String) {
        Privarex.getInstance().readBatchMessages(arrayListOf(msgId), object : CLCallback<BaseServiceResponse<Boolean>> {
            override fun onResponse(response: BaseServiceResponse<Boolean>?) {
                val result = response?.takeIf {
                    it.getCode() == 200
                }
                if (result != null) {
                    messageViewBinderList.firstOrNull {
                        it.getBean()?.getMsgId() == msgId
                    }?.getBean()?.setRead("1")
                    fetchUnReadEvent()
                }
            }
        })
    }

    fun requestMessage() {
        // Clearing happens at once, before the request. This makes updateMessageViewBinderList
        // treat the result as a first load and post a refresh, not insert events.
        messageViewBinderList.clear()
        Privarex.getInstance().getMessageListAll(object : CLCallback<BaseServiceResponse<NotifyMessageNewResult>> {
            override fun onResponse(response: BaseServiceResponse<NotifyMessageNewResult>?) {
                val result = response?.takeIf {
                    it.getCode() == 200 && it.getData() != null
                }
                val waitShowList = ArrayList<NotifyMessageBean>().apply {
                    val data: NotifyMessageNewResult? = (result?.getData() as NotifyMessageNewResult?)?.takeIf {
                        !it.list.isNullOrEmpty()
                    }
                    if (data != null) {
                        addAll(data.list)
                    }
                }
                if (waitShowList.isNotEmpty()) {
                    // Templates are requested once per distinct template id, in the current app
                    // language.
                    Privarex.getInstance().getMessageTemplateList(
                        LanguageUtils.getLanguage(),
                        waitShowList.map { item -> item.getTemplateId() }.distinct().toList(),
                        object : CLCallback<BaseServiceResponse<MessageTemplateResult>> {
                            override fun onResponse(response: BaseServiceResponse<MessageTemplateResult>?) {
                                val result = response?.takeIf {
                                    it.getCode() == 200 && it.getData() != null
                                            && (it.getData() as MessageTemplateResult).list != null
                                            && (it.getData() as MessageTemplateResult).list
                                        ?.isNotEmpty() == true
                                }
                                // If the template fetch fails, the old cache stays and the
                                // messages are still placed against it, so those without a match
                                // are dropped.
                                if (result != null) {
                                    messageTemplateList.clear()
                                    // Keep only the first template for each template code
                                    (result.getData() as MessageTemplateResult).list.forEach {
                                        if (messageTemplateList.any { item -> item.getTemplateCode() == it.getTemplateCode() }) {
                                            return@forEach
                                        }
                                        messageTemplateList.add(it)
                                    }
                                }
                                updateMessageViewBinderList(waitShowList, null)
                            }
                        })
                } else {
                    // With no messages, the update adds nothing. The list was emptied earlier, so
                    // observers still get a refresh for the empty state.
                    updateMessageViewBinderList(waitShowList, null)
                }
            }
        })
    }

    /**
     * Rebuilds the selection from the message rows on screen; headers are ignored. A redraw is
     * posted only when there are message rows.
     */
    fun setSelectedAll(isSelectedAll: Boolean) {
        this.isSelectedAll = isSelectedAll
        messageSelectedList.clear()
        val items = messageViewBinderList.filterIsInstance<NotifyMessageViewBinder>().map {
            it.messageBean
        }
        if (this.isSelectedAll) {
            messageSelectedList.addAll(items)
        }
        if (items.isNotEmpty()) {
            messageRefreshComplete.postValue(true)
        }
        // True only when every message row is selected and at least one exists; an empty list
        // always reports false.
        messageChooseComplete.postValue(items.size == messageSelectedList.size && messageSelectedList.isNotEmpty())
    }

    /**
     * Removal uses the bean's equals. Full selection is judged by comparing counts with the
     * displayed message rows, the same way as in setSelectedAll.
     */
    fun updateMessageSelectedList(
        messageBean: NotifyMessageBean,
        isSelected: Boolean,
    ) {
        if (isSelected) {
            messageSelectedList.add(messageBean)
        } else {
            messageSelectedList.remove(messageBean)
        }
        val items = messageViewBinderList.filterIsInstance<NotifyMessageViewBinder>().map {
            it.messageBean
        }
        messageChooseComplete.postValue(items.size == messageSelectedList.size && messageSelectedList.isNotEmpty())
    }
}
