/*
 * Holds the device list's items and the labels of the more-menu actions for as long as this
 * ViewModel lives.
 */
package com.arcsoft.closeli.aplink

import androidx.lifecycle.ViewModel

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R

import java.util.ArrayList

class WelroVoListViewModel : ViewModel() {
	companion object{
		private const val TAG = "WelroVoListViewModel"
	}
	val mDevices: MutableList<WelroVoItem> = ArrayList()

	/**
	 * The label is read once, when the ViewModel is constructed.
	 */
	val moreListActions : ArrayList<String> = arrayListOf(IPCamApplication.getContext().resources.getString(R.string.setting_remove_camera))
}
