/*
 * Logs, shows the dialog currently held in the reference (skipping it when null), then cancels the
 * receiving coroutine scope.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.privarex.purchase.GetFreeServiceDialog
import com.v2.clsdk.common.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

private fun CoroutineScope.showFreeServiceDialog(dialog: Ref.ObjectRef<GetFreeServiceDialog>) {
    Logger.d("DeviceListFragment", "DeviceListFragment#bindData- show GetFreeServiceDialog")
    dialog.element?.show()
    cancel()
}
