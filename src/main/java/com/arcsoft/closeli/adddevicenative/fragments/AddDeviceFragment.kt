package com.arcsoft.closeli.adddevicenative.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.AddDeviceBaseActivity
import com.arcsoft.closeli.adddevicenative.AddDeviceNativeActivity
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import json.toJson
import java.lang.reflect.ParameterizedType

/**
 * One step of the add-device wizard: its view binding (inflated from the type argument), the wizard's
 * presenter, the device type and network mode chosen so far (carried in the arguments from step to
 * step), the title bar and the move to the next step.
 */
abstract class AddDeviceFragment<VB : ViewBinding> : Fragment() {

    /** Kept while the step is on the back stack: its countdowns and collectors run with the step, not its view. */
    lateinit var binding: VB

    lateinit var mActivity: Activity
    lateinit var mContext: Context

    val mPresenter: AddDeviceNativePresenter?
        get() = (activity as? AddDeviceNativeActivity)?.presenter

    val type: String? get() = arguments?.getString("type")
    val mode: String? get() = arguments?.getString("mode")

    abstract fun getTitleRes(): Int

    abstract fun initFragViews()

    /** True: back leaves the wizard; false: back returns to the step before. */
    abstract fun backToOutAddDevice(): Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = context as Activity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var cls: Class<*> = javaClass
        while (cls.genericSuperclass !is ParameterizedType || (cls.genericSuperclass as ParameterizedType).rawType != AddDeviceFragment::class.java) {
            cls = cls.superclass
        }
        val vbClass = (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        binding = vbClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragViews()
    }

    override fun onResume() {
        super.onResume()
        (activity as? AddDeviceBaseActivity)?.let { host ->
            host.mCurrentFragment = this
            // 0: the step shows its own title in its page
            host.findViewById<TextView>(R.id.tv_title)?.text = if (getTitleRes() != 0) getString(getTitleRes()) else ""
            host.findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackBtnClick() }
        }
    }

    open fun onBackBtnClick() {
        if (backToOutAddDevice() || parentFragmentManager.backStackEntryCount <= 1) {
            activity?.finish()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        onBackBtnClick()
        return true
    }

    /** The next step gets this step's arguments, under its own. */
    fun toNext(next: AddDeviceFragment<*>) {
        toNext(requireActivity(), next, true)
    }

    fun toNext(activity: Activity, next: AddDeviceFragment<*>, addToBackStack: Boolean) {
        val args = Bundle(arguments ?: Bundle())
        next.arguments?.let { args.putAll(it) }
        next.arguments = args
        val host = activity as? AddDeviceBaseActivity ?: return
        host.mCurrentFragment = next
        host.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, next, next.javaClass.name)
            .apply { if (addToBackStack) addToBackStack(next.javaClass.name) }
            .commitAllowingStateLoss()
    }

    /** The cloud's answer on the camera being added: the result page shows it. */
    fun initWaitForProfileErrorMsgView(resultInfo: CheckResultInfo) {
        if (!isAdded) return
        mPresenter?.stopScanCameraList()
        toNext(DeviceAddResultFrag().apply {
            arguments = Bundle().apply { putString("resultInfo", resultInfo.toJson()) }
        })
    }
}
