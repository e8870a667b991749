/*
 * Shows a full-screen overlay chart of per-frame network delays for the device stream `srcId`,
 * with a separate history kept for each channel. Call `init()` first, because it builds the
 * chart's three line datasets. `addData` and `switchChannel` cast dataset indices 0, 1 and 2 to
 * `LineDataSet`, so they need that setup. `startCollect` feeds each frame from
 * `DeviceMessageDispatcher` into `addData`, which appends to that channel's up, down and interval
 * lists. It redraws only when that channel is the one on screen. `addViewIfNot` attaches the
 * overlay, and its quit button detaches it.
 */
package com.arcsoft.privarex.dhlive

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.device.DeviceMessageDispatcher
import app.device.PlayerFrame as FrameMessage
import com.arcsoft.closeli.databinding.LayoutLiveNetCheckBinding
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.onClick
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class NetCheckManager constructor(context: Context){
    companion object {
        private const val TAG = "NetCheckManager"
    }

    /**
     * Zero means timing has not started. Every x value is the number of seconds elapsed since this
     * moment.
     */
    private var startTime = 0L
    /**
     * Each map holds one series per channel number, created on first use through `getOrPut`.
     */
    private val allUpList = hashMapOf<Int, MutableList<Entry>>()
    private val allDownList = hashMapOf<Int, MutableList<Entry>>()
    private val allFrameIntervalList = hashMapOf<Int, MutableList<Entry>>()
    /**
     * The channel whose series the chart shows. The default of 2 is the same channel the 720p
     * button selects.
     */
    private var currentChannel = 2
    /**
     * These lists only seed the datasets built in `init`. `addData` and `switchChannel` then
     * replace the dataset values with the per-channel lists from the maps.
     */
    private var upList: MutableList<Entry>? = mutableListOf()
    private var downList: MutableList<Entry>? = mutableListOf()
    private var frameIntervalList: MutableList<Entry>? = mutableListOf()
    private var mWindowManager: WindowManager? = null

    private val viewBinding = LayoutLiveNetCheckBinding.inflate(LayoutInflater.from(context))
    private var collectIFrameMessageJob: Job? = null

    /**
     * Holds the last camera timestamp seen for each channel. The clear and quit actions do not
     * reset it, so frame intervals carry on across them.
     */
    private val lastFrameUpTimeMap = hashMapOf<Int, Long>()

    /**
     * Can be called repeatedly. `startTime` is set only while it is zero, and the view is added
     * only if it has no parent yet.
     */
    fun addViewIfNot() {
        if (0L == startTime) {
            startTime = System.currentTimeMillis()
        }
        // A non-null parent means the overlay is already in the window, and adding it again would
        // fail.
        if (viewBinding.root.parent != null) {
            return
        }
        val p = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            PixelFormat.TRANSLUCENT
        )
        mWindowManager = viewBinding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mWindowManager!!.addView(viewBinding.root, p)
    }

    /**
     * @param message 一帧的数据
     */
    internal fun addData(message: FrameMessage) {
        // Example: camera=1000 and server=1040, with the local clock at 1100, give upDis=40 and
        // downDis=60.
        val sendTime = message.camera
        val recvTime = message.server
        val channel = message.channel
        val upList = allUpList.getOrPut(channel, { mutableListOf() })
        val downList = allDownList.getOrPut(channel, { mutableListOf() })
        val frameIntervalList = allFrameIntervalList.getOrPut(channel, { mutableListOf() })

        val currentTimeMillis = System.currentTimeMillis()
        // The millisecond difference becomes an Int, then a Float division gives fractional
        // seconds. For example, 2500 ms becomes 2.5.
        val currentEllapsedSeconds = (currentTimeMillis - startTime).toInt() / 1000.0f

        val upDis = (recvTime - sendTime).toInt()
        val downDis = (currentTimeMillis - recvTime).toInt()

        // The first frame on a channel has no earlier timestamp, so its interval is plotted as 0.
        val lastFrameTime = lastFrameUpTimeMap[channel] ?: 0L
        var frameInterval = 0L
        if (lastFrameTime != 0L) {
            frameInterval = sendTime - lastFrameTime
        }
        Logger.log(TAG, "NetCheckManager#addData- upDis=$upDis, downDis=$downDis, frameInterval=$frameInterval")
        lastFrameUpTimeMap[channel] = sendTime

        upList.add(Entry(currentEllapsedSeconds, upDis.toFloat()))
        downList.add(Entry(currentEllapsedSeconds, downDis.toFloat()))
        // The interval is divided by 10 to fit the "frameInterval(1/100s)" legend. For example, a
        // gap of 40 between camera timestamps is plotted as 4.0.
        frameIntervalList.add(Entry(currentEllapsedSeconds, frameInterval / 10f))
        // Frames for channels not on screen only build up in their lists, with no redraw.
        if (currentChannel == channel) {
            (viewBinding.lineChart.data.getDataSetByIndex(0) as LineDataSet).values = upList
            (viewBinding.lineChart.data.getDataSetByIndex(1) as LineDataSet).values = downList
            (viewBinding.lineChart.data.getDataSetByIndex(2) as LineDataSet).values = frameIntervalList

            // The data must recompute its bounds, and the chart must recompute its axes. After
            // that, `invalidate` redraws the chart.
            viewBinding.lineChart.data.notifyDataChanged()
            viewBinding.lineChart.notifyDataSetChanged()
            viewBinding.lineChart.invalidate()
        }
    }

    /**
     * The chart shows the chosen channel's lists directly, so later `addData` calls for that
     * channel appear straight away.
     */
    private fun switchChannel(channel: Int) {
        currentChannel = channel
        (viewBinding.lineChart.data.getDataSetByIndex(0) as LineDataSet).values = allUpList.getOrPut(channel, { mutableListOf() })
        (viewBinding.lineChart.data.getDataSetByIndex(1) as LineDataSet).values = allDownList.getOrPut(channel, { mutableListOf() })
        (viewBinding.lineChart.data.getDataSetByIndex(2) as LineDataSet).values = allFrameIntervalList.getOrPut(channel, { mutableListOf() })

        viewBinding.lineChart.data.notifyDataChanged()
        viewBinding.lineChart.notifyDataSetChanged()
        viewBinding.lineChart.invalidate()
    }


    /**
     * Only stops collecting. The overlay and the gathered data stay as they are.
     */
    fun close() {
        collectIFrameMessageJob?.cancel()
        collectIFrameMessageJob = null
    }

    fun destroy() {
        viewBinding.lineChart.clear()
        allUpList.clear()
        allDownList.clear()
        allFrameIntervalList.clear()
        upList = null
        downList = null
        frameIntervalList = null
        mWindowManager = null
    }

    fun init() {
        // The quit button stops collecting and removes the overlay. It also clears all the history
        // and shows the current channel again with empty lists.
        viewBinding.btnQuit.setOnClickListener {
            close()
            // The next `addViewIfNot` call then starts the time axis again from zero.
            startTime = 0L
            mWindowManager!!.removeView(viewBinding.root)
            upList?.clear()
            downList?.clear()
            frameIntervalList?.clear()
            allUpList.clear()
            allDownList.clear()
            allFrameIntervalList.clear()
            switchChannel(currentChannel)
        }
        startTime = System.currentTimeMillis()
        val upListDataSet = LineDataSet(upList, "up")
        upListDataSet.color = Color.RED
        upListDataSet.valueTextColor = Color.WHITE
        upListDataSet.setCircleColor(Color.RED)
        val downListDataSet = LineDataSet(downList, "down")
        downListDataSet.color = Color.BLUE
        downListDataSet.valueTextColor = Color.WHITE
        downListDataSet.setCircleColor(Color.BLUE)
        // The legend unit matches the divide-by-10 scaling in `addData`.
        val frameDataSet = LineDataSet(frameIntervalList, "frameInterval(1/100s)")
        frameDataSet.color = Color.GREEN
        frameDataSet.valueTextColor = Color.WHITE
        frameDataSet.setCircleColor(Color.GREEN)
        val lineData = LineData(upListDataSet, downListDataSet, frameDataSet)
        viewBinding.lineChart.data = lineData

        // All three axes use a whole-number format with grouping. The x axis adds "s", and both y
        // axes add "ms".
        val format = DecimalFormat("###,###,##0")
        val xAxis = viewBinding.lineChart.xAxis
        xAxis.textColor = Color.WHITE
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "${format.format(value)}s"
            }
        }

        val leftAxis = viewBinding.lineChart.axisLeft
        leftAxis.textColor = Color.WHITE
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "${format.format(value)}ms"
            }
        }
        viewBinding.lineChart.axisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "${format.format(value)}ms"
            }
        }
        viewBinding.lineChart.legend.textColor = Color.WHITE

        // Each button maps to a fixed channel number: 2, 6, 7 and 8.
        viewBinding.tvChannel720p.onClick {
            switchChannel(2)
        }
        viewBinding.tvChannelGunball.onClick {
            switchChannel(6)
        }
        viewBinding.tvChannelGun33.onClick {
            switchChannel(7)
        }
        viewBinding.tvChannelGun44.onClick {
            switchChannel(8)
        }
        viewBinding.tvClear.onClick {
            allUpList.clear()
            allDownList.clear()
            allFrameIntervalList.clear()
            upList?.clear()
            downList?.clear()
            frameIntervalList?.clear()
            switchChannel(currentChannel)
        }
    }

    /**
     * Calling `close` first cancels any earlier job, so only one stream feeds the chart at a time.
     */
    fun startCollect(lifecycleOwner: LifecycleOwner, srcId: String) {
        close()
        Logger.log(TAG, "NetCheckManager#startCollect")
        // The job runs in the owner's `lifecycleScope`, so it is also cancelled when that owner is
        // destroyed.
        collectIFrameMessageJob = lifecycleOwner.lifecycleScope.launch(GlobalCoroutineExceptionHandler) {
            DeviceMessageDispatcher.playerFrameMessage(srcId).collect {
                Logger.log(TAG, "NetCheckManager#startCollect- $it")
                addData(it)
            }
        }
    }
}
