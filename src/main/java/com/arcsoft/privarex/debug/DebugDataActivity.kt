/*
 * Shows diagnostic text about cameras, service packages and ad configs in a single text view.
 * onCreate pads the root view, shows the device sample report, then builds a three-column grid
 * with one button per TabType entry. Each click goes through onTabClick, which either replaces the
 * text with a freshly built report or copies the current text to the clipboard. Most reports are
 * built on the main thread from DeviceListManager's camera list. Only the full device dump is
 * serialized on GlobalDispatchers.IO inside lifecycleScope. prettyGson is shared by the ad report
 * and the full device dump, so its exclusion rule shapes both.
 */
package com.arcsoft.privarex.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.device.DeviceCapabilities
import app.device.isMultiProfile
import app.device.supportsGbMltmrg
import app.device.supportsMessageAndTalk
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.ActivityDebugDataBinding
import com.arcsoft.privarex.databinding.ItemDebugDataTabBinding
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicecomponents.DeviceListManager
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.reflect.Field

class DebugDataActivity : BaseFragmentActivity() {


	companion object {
		private const val TAG = "DeviceListDataActivity"
	}

	private val viewBinding: ActivityDebugDataBinding by ActivityBinderLazy(ActivityDebugDataBinding::class.java, this)


	/**
	 * 广告数据
	 * */
	private fun adData(): String {
		// Per the labels, the chain is what this launch used, while configs were fetched now and
		// take effect on the next launch.
		val chain = ThirdAdsConfigManager.instance.nextSplashAdsConfigChain
		val configs = ThirdAdsConfigManager.instance.getThirdAdsConfig()
		return buildString {
			append("*本次启动使用的广告链:\n")
			append(prettyGson.toJson(chain))
			append("\n")
			append("------------\n")
			append("*本次启动拉取到的广告配置(下次启动生效):\n")
			append(prettyGson.toJson(configs))
		}
	}

	/**
	 * 创建配置Gson
	 * */
	private val prettyGson: Gson by lazy(LazyThreadSafetyMode.NONE) {
		// Skips fields that are also declared in a superclass of their declaring class
		val strategy = object : ExclusionStrategy {

			// getDeclaredField looks only at fields declared by cls itself, not inherited ones, so
			// the caller walks the superclasses itself. A missing name gives null instead of an
			// exception.
			private fun getField(cls: Class<*>, name: String): Field? {
				var result: Field? = null
				try {
					result = cls.getDeclaredField(name)
				} catch (_: Exception) {
				}
				return result
			}

			// The walk starts at the superclass, not at clazz, so a field counts only when an
			// ancestor declares the same name. For example, if B extends A and both declare id,
			// B.id is skipped and A.id is kept, because A's chain up to Object has no id.
			private fun isFieldInSuperclass(clazz: Class<*>, fieldName: String): Boolean {
				var currentClazz: Class<*>? = clazz.superclass
				while (currentClazz != null) {
					val field = getField(currentClazz, fieldName)
					if (field != null) {
						return true
					}
					currentClazz = currentClazz.superclass
				}
				return false
			}

			override fun shouldSkipClass(clazz: Class<*>): Boolean {
				return false
			}

			// Because the check uses the declaring class, the subclass copy of a shadowed field is
			// dropped and the topmost ancestor's copy is the one serialized. This avoids Gson's
			// error on two serialized fields with the same name in one hierarchy.
			override fun shouldSkipField(f: FieldAttributes): Boolean {
				val fieldName = f.name
				val clazz = f.declaringClass
				return isFieldInSuperclass(clazz, fieldName)
			}
		}
		// The same strategy is registered for both directions. Pretty printing yields indented
		// multi-line JSON that is readable in the text view.
		GsonBuilder()
			.addSerializationExclusionStrategy(strategy)
			.addDeserializationExclusionStrategy(strategy)
			.setPrettyPrinting()
			.create()
	}


	/**
	 * Produces one block per camera, with blocks separated by a blank line. Capability flags print
	 * as true or false. An empty camera list yields an empty string.
	 */
	private fun deviceAbilityCommon(): String {
		return DeviceListManager.getInstance().cameraInfos.joinToString(separator = "\n\n") { camera ->
			"""设备名称: ${camera.name}
    deviceID: ${camera.srcId}
    P2P: ${camera.isSupportNewP2P} - 4G:${camera.isG4IOTCamera} - 合流:${camera.supportsGbMltmrg}
    视频对讲: ${camera.supportsMessageAndTalk} - 多通道配置: ${camera.isMultiProfile}"""
		}
	}

	/**
	 * 设备数据全部数据
	 * */
	private suspend fun deviceInfoFull(): String {
		return withContext(GlobalDispatchers.IO) {
			prettyGson.toJson(DeviceListManager.getInstance().cameraInfos)
		}
	}

	/**
	 * 设备数据常用数据
	 * */
	private fun deviceInfoSample(): String {
		// Reported and app-derived device types, and raw and converted states, are printed side by
		// side. The thumbnail size reads only the LRU cache, so an uncached thumbnail prints null.
		return DeviceListManager.getInstance().cameraInfos.joinToString(separator = "\n\n") { camera ->
			"""设备名称: ${camera.name}
    deviceID: ${camera.srcId}
    上报设备类型: ${camera.deviceType}
    App判断设备类型: ${DeviceCapabilities.getDeviceModel(camera).name}
    原始设备状态: ${camera.cameraStatus.name}
    App转换设备状态: ${camera.convertCurrentState().name}
    ESD在线状态: ${camera.isOnline}
    Relay: ${camera.relayServerHost}:${camera.relayServerPort}
    PreRelay: ${camera.relayServerHostPreOnline}:${camera.relayServerPortPreOnline}
    休眠状态: ${camera.isSleepOn}
    主缩略图尺寸：${DHThumbnailManager.getInstace().getBitmapFromLruCache(camera.srcId, camera.channelNo)?.let { "${it.width}x${it.height}" }}"""
		}
	}

	/**
	 * 设备服务信息
	 * */
	private fun deviceServiceInfo(serviceList: List<ServicePackageInfo>): String {
		//只关注有效的服务
		return serviceList.filter {
			// Only enabled packages are listed, so a camera with none shows just its name line.
			// For each time, a null value or a failure in toLong or formatting both print 无数据.
			it.status.enable
		}.joinToString(separator = "\n") { servicePackageInfo ->
			"""    套餐类型: ${servicePackageInfo.packageType.name}
        套餐状态: ${servicePackageInfo.status.name}
        购买方式: ${servicePackageInfo.paymentType.name}
        开始时间: ${servicePackageInfo.startTime?.let { runCatching { TimeUtils.millis2String(it.toLong()) }.getOrNull() ?: "无数据" } ?: "无数据"}
        结束时间: ${servicePackageInfo.endTime?.let { runCatching { TimeUtils.millis2String(it.toLong()) }.getOrNull() ?: "无数据" } ?: "无数据"}
        保存天数: ${servicePackageInfo.dvrDay ?: "无数据"}"""
		}
	}

	/**
	 * 设备套餐列表
	 * */
	private fun deviceServiceList(): String {
		return DeviceListManager.getInstance()
			.cameraInfos
			.map {
				// Pairs each camera with its package list, fetched synchronously on the main
				// thread, one lookup per camera.
				it to ServicePackageManager.getServicePackageList(it)
			}.joinToString(separator = "\n\n") { (camera, serviceList) ->
				"设备名称: ${camera.name}\n${deviceServiceInfo(serviceList)}"
			}
	}

	/**
	 * 枚举按钮列表
	 * */
	class TabBinder(val tabType: TabType) : ItemBind {
		/**
		 * Reuses the binding cached on the holder. On the first bind it is created from itemView
		 * and stored, so later binds skip the bind call.
		 */
		override fun onBind(holder: BindingAdapter.BindingViewHolder) {
			val dataBinding =
				holder.viewBinding as ItemDebugDataTabBinding? ?: ItemDebugDataTabBinding.bind(holder.itemView)
					.also { holder.viewBinding = it }

			dataBinding.button.text = tabType.desc
		}
	}

	private fun initButtons() {
		// Models come from TabType.entries, so button order follows the enum's declaration order.
		// A new entry also needs a branch in onTabClick's exhaustive when.
		viewBinding.rvTabs.grid(3).setup {
			addType<TabBinder>(R.layout.item_debug_data_tab)
			onClick(R.id.button) {
				// The cast holds because TabBinder is the only registered item type.
				onTabClick((model as TabBinder).tabType)
			}
		}.models = TabType.entries.map { TabBinder(it) }
	}

	/**
	 * 点击某个按钮的回掉
	 * */
	private fun onTabClick(type: TabType) {
		when (type) {
			TabType.CopyCurrentData -> {
				// Copies whatever report is currently shown. If the service is missing or is not a
				// ClipboardManager, nothing is copied and no toast appears.
				val systemService = getSystemService(Context.CLIPBOARD_SERVICE) ?: return
				(systemService as? ClipboardManager)?.let { manager ->
					manager.setPrimaryClip(
						ClipData.newPlainText(
							"label",
							viewBinding.tvDebugContent.text
						)
					)

					ToastUtils.showShort("复制成功")
				}
			}

			TabType.DeviceDataSample -> {
				viewBinding.tvDebugContent.text = deviceInfoSample()
			}

			TabType.DeviceAbilityCommon -> {
				viewBinding.tvDebugContent.text = deviceAbilityCommon()
			}

			TabType.DeviceDataFull -> {
				// The coroutine is tied to the activity's lifecycle. withContext returns to the
				// main dispatcher before the text is assigned.
				lifecycleScope.launch {
					viewBinding.tvDebugContent.text = deviceInfoFull()
				}
			}

			TabType.DeviceServiceData -> {
				viewBinding.tvDebugContent.text = deviceServiceList()
			}

			TabType.AdData -> {
				viewBinding.tvDebugContent.text = adData()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Adds the status bar height as top padding so the content starts below the status bar.
		viewBinding.root.updatePadding(top = BarUtils.getStatusBarHeight())
		// The default report is shown before the buttons are set up.
		viewBinding.tvDebugContent.text = deviceInfoSample()
		initButtons()
	}


}
