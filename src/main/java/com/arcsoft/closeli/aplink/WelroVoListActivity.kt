package com.arcsoft.closeli.aplink

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP
import com.arcsoft.closeli.utils.ex.toApLive
import com.arcsoft.closeli.utils.ex.verifyAndUpdate
import com.arcsoft.privarex.adddevicenative.view.InputPwdAlertDialog
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.launch
import com.arcsoft.privarex.aplink.APDevicesManager
import com.drake.brv.utils.linear
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setup

/**
 * The cameras linked over their own hotspot (APDevicesManager), a row each bound by WelroVoItem:
 * tapping one plays it over its hotspot; its "more" menu (WelroVoListViewModel.moreListActions)
 * removes it from the list. It is also the AP connect page (JumpUitl.createApConnectIntent, the add-device
 * "local direct" way): with the phone on a camera's hotspot, "Link" takes the camera's user and password and
 * links it through verifyAndUpdate (its device info, the user check, APDevicesManager), then plays it.
 */
class WelroVoListActivity : AppCompatActivity() {

    private val viewModel: WelroVoListViewModel by viewModels()
    private lateinit var adapter: BindingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welro_vo_list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_welro_vo_link).setOnClickListener { link() }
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

    private fun link() {
        val dialog = InputPwdAlertDialog(this, true) {
            setTitle(R.string.ap_link_title)
            setOnPositiveClickListener { _, user, pwd ->
                val ssid = NetworkUtils.getSSID()
                val camera = DeviceItemCameraAP().also {
                    it.ssid = ssid
                    it.name = ssid
                    it.account = user
                    it.pwd = pwd
                }
                lifecycleScope.launch {
                    val linked = verifyAndUpdate(camera, this@WelroVoListActivity) ?: return@launch
                    showDevices()
                    linked.toApLive(this@WelroVoListActivity)
                }
            }
        }
        dialog.show()
        dialog.findViewById<EditText>(R.id.et_input_account).setHint(R.string.ap_link_user)
        dialog.findViewById<EditText>(R.id.et_input_pwd).setHint(R.string.ap_link_password)
    }

    private fun showDevices() {
        viewModel.mDevices.clear()
        APDevicesManager.getInstance().list.forEach { viewModel.mDevices.add(WelroVoItem(it)) }
        adapter.models = ArrayList(viewModel.mDevices)
        findViewById<View>(R.id.tv_welro_vo_empty).visibility = if (viewModel.mDevices.isEmpty()) View.VISIBLE else View.GONE
    }
}
