package com.arcsoft.closeli.aplink

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.ex.toApLive
import com.arcsoft.privarex.aplink.APDevicesManager
import com.drake.brv.utils.linear
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setup

/**
 * The cameras linked over their own hotspot (APDevicesManager), a row each bound by WelroVoItem:
 * tapping one plays it over its hotspot; its "more" menu (WelroVoListViewModel.moreListActions)
 * removes it from the list.
 */
class WelroVoListActivity : AppCompatActivity() {

    private val viewModel: WelroVoListViewModel by viewModels()
    private lateinit var adapter: BindingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welro_vo_list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        adapter = findViewById<RecyclerView>(R.id.rv_welro_vo_list).linear().setup {
            addType<WelroVoItem>(R.layout.item_welro_vo_list)
            onClick(R.id.cl_device_list_item_body) {
                getModel<WelroVoItem>().cameraInfo.toApLive(this@WelroVoListActivity)
            }
            onClick(R.id.iv_btn_more) {
                val item = getModel<WelroVoItem>()
                AlertDialog.Builder(this@WelroVoListActivity)
                    .setItems(viewModel.moreListActions.toTypedArray()) { _, _ ->
                        APDevicesManager.getInstance().list.remove(item.cameraInfo)
                        showDevices()
                    }
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showDevices()
    }

    private fun showDevices() {
        viewModel.mDevices.clear()
        APDevicesManager.getInstance().list.forEach { viewModel.mDevices.add(WelroVoItem(it)) }
        adapter.models = ArrayList(viewModel.mDevices)
        findViewById<View>(R.id.tv_welro_vo_empty).visibility = if (viewModel.mDevices.isEmpty()) View.VISIBLE else View.GONE
    }
}
