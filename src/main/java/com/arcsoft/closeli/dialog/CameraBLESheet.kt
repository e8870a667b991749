/*
 * Lists the Bluetooth LE scan results in a plain RecyclerView, which is built in code as the
 * dialog's whole view. The companion's show fills the results before the dialog has a view, and
 * the adapter reads them when it is created. Later updateData calls also refresh the list. Tapping
 * a row's add button dismisses the sheet and then passes that ScanResult to the listener set with
 * setItemClickListener.
 */
package com.arcsoft.closeli.dialog

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R

/** The sheet of cameras the scanner found over Bluetooth LE; tapping "Add" on one hands it to the page. */
class CameraBLESheet : DialogFragment() {

    companion object {
        fun show(activity: FragmentActivity, list: List<ScanResult>?): CameraBLESheet? {
            // Showing after the state is saved would make the fragment transaction throw, so it
            // returns null and shows nothing. The results list is also never filled in that case.
            if (activity.supportFragmentManager.isStateSaved) return null
            return CameraBLESheet().also {
                // The view does not exist yet here, so only the results list is filled.
                it.updateData(list.orEmpty())
                it.show(activity.supportFragmentManager, "CameraBLESheet")
            }
        }
    }

    /**
     * The sheet keeps its own list, so a later change to the caller's list does not change it.
     * Only updateData replaces it.
     */
    private val results = ArrayList<ScanResult>()
    private var itemClickListener: ((ScanResult) -> Unit)? = null

    fun setItemClickListener(listener: (ScanResult) -> Unit) {
        itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<ScanResult>) {
        // A null list becomes empty in the companion's show, which leaves an empty sheet.
        results.clear()
        results.addAll(list)
        (view as? RecyclerView)?.adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            setBackgroundResource(R.color.white)
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = results.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_device_bluetooth_device, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val result = results[position]
                    // A missing scan record or device name leaves the title empty.
                    holder.itemView.findViewById<TextView>(R.id.tvTypeTitle).text = result.scanRecord?.deviceName
                    holder.itemView.findViewById<View>(R.id.bt_add_device).setOnClickListener {
                        // The sheet is dismissed before the listener runs, so the listener can
                        // open another screen or dialog.
                        dismiss()
                        itemClickListener?.invoke(result)
                    }
                }
            }
        }
}
