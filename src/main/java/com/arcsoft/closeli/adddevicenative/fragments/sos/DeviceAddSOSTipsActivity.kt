/*
 * Hosts one SOS tip fragment for a camera. It reads ".src" and the set value from the launching
 * intent. A value of 2 picks DeviceAddSOSTip3Frag, and any other value picks DeviceAddSOSTip1Frag.
 * It passes the source id to the fragment together with KEY_CAN_SKIP set to false.
 */
package com.arcsoft.closeli.adddevicenative.fragments.sos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.AddDeviceBaseActivity
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.adddevicenative.fragments.sos.DeviceAddSOSTip1Frag
import com.arcsoft.closeli.login.FragmentUtils
import com.v2.clsdk.common.Logger

class DeviceAddSOSTipsActivity: AddDeviceBaseActivity() {

    companion object {
        private const val KEY_VALUE = "set_sos_value"
        /**
         * Public so that fragments can read the flag from their arguments bundle.
         */
        const val KEY_CAN_SKIP = "add_sos_can_skip"
        private const val TAG = "DeviceAddSOSTipsActivity"

        /**
         * Entry point: the extras written here are exactly the keys onCreate reads back.
         */
        fun start(context: Context, srcId: String, setValue: Int) {
            val intent = Intent(context, DeviceAddSOSTipsActivity::class.java)
            intent.putExtra( ".src", srcId)
            intent.putExtra( KEY_VALUE, setValue)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)
        val srcId = intent.getStringExtra( ".src")
        // Falls back to 1 when the extra is missing, which selects DeviceAddSOSTip1Frag.
        val setValue = intent.getIntExtra(KEY_VALUE, 1)
        // An empty id is rejected like null, and the activity closes before any fragment is
        // attached.
        if (srcId.isNullOrEmpty()) {
            Logger.d( TAG, "DeviceAddSOSTipsActivity#onCreate- srcId is null or empty")
            finish()
            return
        }
        /*创建设备添加SOS提示碎片*/
        val frag: AddDeviceFragment<*> = if (setValue == 2) {
            DeviceAddSOSTip3Frag()
        } else {
            DeviceAddSOSTip1Frag()
        }
        val args = Bundle()
        args.putBoolean( KEY_CAN_SKIP, false)
        args.putString(".src", srcId)
        frag.arguments = args
        // The fragment is tagged with its class's toString text, so each tip class gets a distinct
        // tag.
        FragmentUtils.addFragmentToActivity( supportFragmentManager, frag, R.id.fragment_container, frag.javaClass.toString())
    }
}
