/*
 * Shows the system-message centre from NotifyMessageObjectTask: day headers and messages, read
 * all, and an edit mode to select and delete. Each button only calls the task. Every result comes
 * back through the task's LiveData signals, and each signal calls showList, which copies the
 * task's rows for the adapter. Edit mode is also one of those signals, and the fragment's
 * isEditMode only mirrors it. Tapping a message reads it and follows its template's redirect.
 */
package com.arcsoft.closeli.dhmain2.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.notifymessage.gotoRedirectPage
import com.arcsoft.closeli.dhmain2.notifymessage.model.NotifyMessageObjectTask
import com.arcsoft.closeli.dhmain2.notifymessage.serviceItemRes
import com.arcsoft.closeli.dhmain2.notifymessage.viewholder.INotifyMessageItem
import com.arcsoft.closeli.dhmain2.notifymessage.viewholder.NotifyMessageViewBinder
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.utils.UIApiUtils

/**
 * The system-message centre (ContentActivity TYPE_EVENT_NOTIFY, the main screen's Messages tab):
 * NotifyMessageObjectTask's day headers and messages, read all, and an edit mode to select and
 * delete. A tap reads a message and follows its template's redirect.
 */
class MainMessageFragment : HomeFragment() {

    private lateinit var list: RecyclerView
    private lateinit var empty: TextView
    private lateinit var editBar: View
    private lateinit var edit: TextView
    private lateinit var selectAll: CheckBox
    private val adapter = MessageAdapter()
    private var isEditMode = false
    /**
     * A snapshot of the task's rows. The adapter reads only this copy, so its count and items stay
     * fixed between notifyDataSetChanged and the binds that follow.
     */
    private var rows: List<INotifyMessageItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.rv_message_list)
        empty = view.findViewById(R.id.tv_message_empty)
        editBar = view.findViewById(R.id.ll_message_edit)
        edit = view.findViewById(R.id.tv_message_edit)
        selectAll = view.findViewById(R.id.cb_message_select_all)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        view.findViewById<View>(R.id.iv_message_back).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.tv_message_read_all).setOnClickListener {
            // The callback posts through the list, so the toast is shown on the UI thread.
            NotifyMessageObjectTask.readAllMessage { message ->
                list.post { UIApiUtils.showNewStyleToast(mContext, getString(message), 0) }
            }
        }
        // This only flips the task's LiveData. The observer below sets isEditMode, the button text
        // and the edit bar.
        edit.setOnClickListener { NotifyMessageObjectTask.getEditModeChangeComplete().value = !isEditMode }
        selectAll.setOnClickListener { NotifyMessageObjectTask.setSelectedAll(selectAll.isChecked) }
        view.findViewById<View>(R.id.tv_message_delete).setOnClickListener {
            NotifyMessageObjectTask.deleteSelectedMessage(requireActivity())
        }

        // the task changes its rows on the cloud's thread: the list shows a copy taken on each of its signals
        NotifyMessageObjectTask.getEditModeChangeComplete().value = false
        NotifyMessageObjectTask.getMessageRefreshComplete().observe(viewLifecycleOwner) { showList() }
        NotifyMessageObjectTask.getMessageAddComplete().observe(viewLifecycleOwner) { showList() }
        NotifyMessageObjectTask.getMessageDeleteComplete().observe(viewLifecycleOwner) { showList() }
        // a read message loses its mark when the server's unread flag comes back
        NotifyMessageObjectTask.collectHasUnReadEvent().observe(viewLifecycleOwner) { showList() }
        // The task reports whether every message is selected, and the select-all box follows that.
        NotifyMessageObjectTask.getMessageChooseComplete().observe(viewLifecycleOwner) { selectAll.isChecked = it }
        NotifyMessageObjectTask.getEditModeChangeComplete().observe(viewLifecycleOwner) { editMode ->
            isEditMode = editMode
            edit.setText(if (editMode) R.string.common_btn_ok else R.string.message_edit)
            editBar.visibility = if (editMode) View.VISIBLE else View.GONE
            if (!editMode) {
                // Leaving edit mode clears the whole selection, so a later edit session starts
                // empty.
                NotifyMessageObjectTask.setSelectedAll(false)
            }
            showList()
        }
        // Both requests answer through the observers above, which then redraw the list.
        NotifyMessageObjectTask.requestMessage()
        NotifyMessageObjectTask.fetchUnReadEvent()
    }

    private fun showList() {
        rows = ArrayList(NotifyMessageObjectTask.getMessageViewBinderList())
        adapter.notifyDataSetChanged()
        // The empty text appears only when the copied rows are empty, day headers included.
        empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = rows.size

        /**
         * Only NotifyMessageViewBinder rows are messages. Any other row, such as a day header,
         * uses the group layout.
         */
        override fun getItemViewType(position: Int): Int =
            if (rows[position] is NotifyMessageViewBinder) TYPE_MESSAGE else TYPE_GROUP

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == TYPE_MESSAGE) R.layout.item_notify_message else R.layout.item_notify_message_group
            // The holder keeps no view references, so each bind looks its views up again.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            val view = holder.itemView
            if (item !is NotifyMessageViewBinder) {
                view.findViewById<TextView>(R.id.tv_message_group).text = item.getGroupName()
                return
            }
            val bean = item.messageBean
            var content = item.template.getContent().orEmpty()
            // Each template key is replaced literally by its value, and a null value by "". For
            // example, a pair ("#dev#", "Door") turns "#dev# is offline" into "Door is offline".
            bean.getTemplateKvs()?.forEach { (key, value) -> content = content.replace(key, value.orEmpty()) }
            view.findViewById<ImageView>(R.id.iv_message_type).setImageResource(bean.serviceItemRes())
            view.findViewById<TextView>(R.id.tv_message_title).text = item.template.getTitle()
            view.findViewById<TextView>(R.id.tv_message_content).text = content
            // A read flag of "0" shows the unread dot. INVISIBLE keeps the dot's space, so the row
            // does not shift when the flag changes.
            view.findViewById<View>(R.id.v_message_unread).visibility = if (bean.getRead() == "0") View.VISIBLE else View.INVISIBLE
            val selected = view.findViewById<CheckBox>(R.id.cb_message_selected)
            selected.visibility = if (isEditMode) View.VISIBLE else View.GONE
            // Recycled holders take their checked state from the task's selection, not from the
            // previous row.
            selected.isChecked = NotifyMessageObjectTask.getMessageSelectedList().contains(bean)
            view.setOnClickListener {
                if (isEditMode) {
                    // In edit mode a tap toggles the row's selection and opens nothing.
                    selected.isChecked = !selected.isChecked
                    NotifyMessageObjectTask.updateMessageSelectedList(bean, selected.isChecked)
                    return@setOnClickListener
                }
                // Only unread messages are reported as read. The redirect follows in either case.
                if (bean.getRead() == "0") {
                    NotifyMessageObjectTask.readMessage(bean.getMsgId())
                }
                item.template.gotoRedirectPage(requireActivity(), bean)
            }
        }
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_MESSAGE = 1
    }
}
