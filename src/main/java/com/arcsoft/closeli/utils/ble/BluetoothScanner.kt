/*
 * Wraps the system Bluetooth LE scanner. startScanBLE checks the scan and connect permissions and
 * the adapter, then starts one low-latency scan with no filters. The scan's callback keeps the
 * latest result for each device address and publishes the whole list gathered so far on
 * batchScanResults. The scanning flag is shared by the callback, start and stop, so a start during
 * a running scan changes nothing and a scan failure allows a new start. tryToEnableBluetooth can
 * ask the user to turn Bluetooth on and then polls the adapter.
 */
package com.arcsoft.closeli.utils.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import com.arcsoft.closeli.Permissions
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Scans for cameras over Bluetooth LE and hands on each batch of results. startScanBLE answers
 * 0 started, 1 Bluetooth off or missing, 2 no scan permission, 3 no connect permission, 4 the scan
 * failed to start.
 */
class BluetoothScanner(private val context: Context) {

    /**
     * A success always has status 0 and the list gathered so far. A failure has the scanner's
     * error code and null results.
     */
    data class BatchResult(val status: Int, val success: Boolean, val results: List<ScanResult>?)

    companion object {
        private const val TAG = "BluetoothScanner"
    }

    /**
     * Read anew from the system service on each access. It is null when the service or its adapter
     * is missing.
     */
    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /**
     * tryEmit never suspends. If collectors fall 8 emissions behind, a new batch is dropped, and
     * the next emission carries the full list again.
     */
    private val _batchScanResults = MutableSharedFlow<BatchResult>(extraBufferCapacity = 8)
    val batchScanResults: SharedFlow<BatchResult> = _batchScanResults

    /**
     * Keyed by device address, so a repeated advertisement replaces the earlier result. The map
     * keeps the order in which devices were first seen.
     */
    private val found = LinkedHashMap<String, ScanResult>()
    private var scanning = false

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            found[result.device.address] = result
            // toList hands collectors a snapshot that later results will not change.
            _batchScanResults.tryEmit(BatchResult(0, true, found.values.toList()))
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach { found[it.device.address] = it }
            _batchScanResults.tryEmit(BatchResult(0, true, found.values.toList()))
        }

        override fun onScanFailed(errorCode: Int) {
            Logger.info(TAG, "onScanFailed- $errorCode")
            // Clearing the flag lets the next startScanBLE call register the callback again.
            scanning = false
            _batchScanResults.tryEmit(BatchResult(errorCode, false, null))
        }
    }

    fun bluetoothEnable(): Boolean = adapter?.isEnabled == true

    @SuppressLint("MissingPermission")
    fun startScanBLE(activity: Activity?): Int {
        // Permissions are checked before the adapter, so a phone with Bluetooth off and no scan
        // permission gets 2, not 1.
        if (!Permissions.BluetoothScanPermissionForConfigDevice.checkPermissions(context)) return 2
        if (!Permissions.BluetoothConnectPermissionForConfigDevice.checkPermissions(context)) return 3
        val bt = adapter
        if (bt == null || !bt.isEnabled) return 1
        val leScanner = bt.bluetoothLeScanner ?: return 4
        // A call while a scan is running returns 0 and keeps the devices already found.
        if (!scanning) {
            found.clear()
            leScanner.startScan(null, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
            scanning = true
        }
        return 0
    }

    @SuppressLint("MissingPermission")
    fun stopScanBLE() {
        // Without a running scan this does nothing, so repeated calls are harmless.
        if (!scanning) return
        scanning = false
        // Any exception thrown by stopScan is swallowed. The flag is already false, so a later
        // start will try again.
        runCatching { adapter?.bluetoothLeScanner?.stopScan(callback) }
    }

    fun restartScanBLE(activity: Activity?) {
        stopScanBLE()
        // The result code of startScanBLE is dropped. Callers that need it call stop and start
        // themselves.
        startScanBLE(activity)
    }

    /** Asks the system to turn Bluetooth on; true once it is on (waits up to five seconds). */
    @SuppressLint("MissingPermission")
    suspend fun tryToEnableBluetooth(scope: CoroutineScope, askUser: Boolean): Boolean {
        if (bluetoothEnable()) return true
        if (askUser) {
            context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Ten checks 500 ms apart, then one last check after the final delay.
        repeat(10) {
            if (bluetoothEnable()) return true
            delay(500)
        }
        return bluetoothEnable()
    }
}
