/*
 * Queues runtime permission requests and handles them one at a time, showing a full-width dialog
 * at the top of the screen with a title and hint while the permission request runs. Callers enter
 * through the companion's request or checkAndRequest functions, which append to a shared static
 * queue and call startLoop. startLoop opens the next dialog only when none is running. Each dialog
 * updates its own lifecycle registry so that lifecycleScope can start the request in onCreate. On
 * the result, the dialog reports to the caller, stays up until a minimum display time has passed,
 * then clears runningDialog and restarts the loop.
 */
package com.arcsoft.closeli.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.permission.databinding.DialogRequestPermissionBinding
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList

class RequestPermissionDialog(
    context: Context,
    val title: String,
    val hint: String,
    vararg val permission: String
) : AppCompatDialog(context, R.style.RequestPermissionDialogStyle), LifecycleOwner {
    companion object {
        private const val TAG = "RequestPermissionDialog"
        /**
         * Holds the dialog currently shown, or null. Only the requestStateChange wrapper set in
         * startLoop clears it, so the next dialog waits until that wrapper runs.
         */
        private var runningDialog: RequestPermissionDialog? = null
        /**
         * Pending requests in arrival order. request appends to it, and startLoop takes entries
         * out when it skips them or hands them to a dialog.
         */
        private val requestPermissionQueue = LinkedList<RequestPermissionData>()

        fun checkAndRequest(
            context: Context,
            title: String,
            hint: String,
            vararg permission: String,
            callBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)? = null
        ) {
            // Supplies a state listener that does nothing, so the overload below does the
            // filtering.
            checkAndRequest(context, title, hint, *permission, requestStateChange = { }, callBack = callBack)
        }

        fun request(
            context: Context,
            title: String,
            hint: String,
            vararg permission: String,
            callBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)? = null
        ) {
            request(context, title, hint, *permission, requestStateChange = { }, callBack = callBack)
        }

        fun checkAndRequest(
            context: Context,
            title: String,
            hint: String,
            vararg permission: String,
            requestStateChange: (requestState: Boolean) -> Unit,
            callBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)? = null
        ) {
            // Keeps only permissions that are not yet granted. For example, if camera is granted
            // and microphone is not, only microphone is requested.
            val needPermissionArray = permission.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()

            // When nothing is missing, including an empty permission list, the callback reports
            // granted at once. Nothing is queued and requestStateChange is never called.
            if (needPermissionArray.isEmpty()) {
                callBack?.invoke(true, false)
            } else {
                request(context, title, hint, *needPermissionArray, requestStateChange = requestStateChange, callBack = callBack)
            }
        }

        fun request(
            context: Context,
            title: String,
            hint: String,
            vararg permission: String,
            requestStateChange: (requestState: Boolean) -> Unit,
            callBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)? = null
        ) {
            // Logging a new Throwable records the caller's stack trace along with the request.
            Log.d(TAG, "request: $hint - ${permission.contentToString()}", Throwable())
            // The listener is told true before queuing. It later gets false when the request is
            // skipped or when its result has been handled.
            requestStateChange.invoke(true)
            requestPermissionQueue.add(
                RequestPermissionData(
                    context = context,
                    title = title,
                    hint = hint,
                    permission = permission,
                    requestStateChange = requestStateChange,
                    callBack = callBack
                )
            )
            // If a dialog is already running, startLoop returns early and this entry waits in the
            // queue.
            startLoop()
        }

        private fun getNextData(): RequestPermissionData? {
            var requestData: RequestPermissionData? = null
            // poll returns null only on an empty queue, so this loop ends after taking the head or
            // finding nothing.
            while (requestData == null && requestPermissionQueue.isNotEmpty()) {
                requestData = requestPermissionQueue.poll()
            }
            return requestData
        }

        // Shows queued requests one dialog at a time; skips a request whose activity is gone.
        @Synchronized
        private fun startLoop() {
            // Only the head entry is checked here. A later entry whose activity has finished is
            // caught when it reaches the head through the recursive call below.
            if (requestPermissionQueue.isNotEmpty()) {
                val data = requestPermissionQueue.peek()
                val context = data?.context
                // A request whose activity is finishing or destroyed is removed, because a dialog
                // cannot be shown on it. Its listeners are told it ended ungranted, and the loop
                // continues with the next entry.
                if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                    requestPermissionQueue.poll()
                    data?.requestStateChange?.invoke(false)
                    data?.callBack?.invoke(false, false)
                    startLoop()
                    return
                }
            }

            // One dialog at a time. Queued entries stay until the running dialog reports
            // completion.
            if (runningDialog != null) {
                return
            }
            val requestData: RequestPermissionData? = getNextData()
            if (requestData != null) {
                runningDialog = RequestPermissionDialog(
                    context = requestData.context,
                    title = requestData.title,
                    hint = requestData.hint,
                    permission = *requestData.permission
                ).apply {
                    // Wraps the caller's listener. When the dialog reports false after its result,
                    // this forwards the state, frees the running slot and starts the next queued
                    // request.
                    requestStateChange = { isRequestState ->
                        requestData.requestStateChange.invoke(isRequestState)
                        runningDialog = null
                        startLoop()
                    }
                    requestPermissionCallBack = requestData.callBack
                    show()
                }
            }
        }
    }

    private val viewBinding: DialogRequestPermissionBinding by DialogBinderLazy(
        DialogRequestPermissionBinding::class.java,
        this
    )


    private var requestPermissionCallBack: ((isGranted: Boolean, isDeniedForever: Boolean) -> Unit)? = null
    private var requestStateChange: ((isRequestState: Boolean) -> Unit)? = null

    /**
     * Created lazily because the init block below is the first to touch it. Its state moves to
     * DESTROYED when the dialog is cancelled, dismissed or detached, which cancels lifecycleScope.
     */
    private val mLifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }
    init {
        mLifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The attach time is the start point for the minimum display time in
        // dismissUnlessShowTime.
        mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
        attachTime = System.currentTimeMillis()
    }

    /**
     * Stays 0 if the result comes before attachment. The elapsed time then exceeds the limit and
     * the dialog is dismissed without delay.
     */
    private var attachTime: Long = 0L

    override fun cancel() {
        super.cancel()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun dismiss() {
        super.dismiss()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate[${hashCode()}]: $hint - ${permission.contentToString()}")
        super.onCreate(savedInstanceState)
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
        initUI()
        // The request starts only after initUI has filled in the title and hint.
        lifecycleScope.launch {
            requestPermission(*permission)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onStart() {
        super.onStart()
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    private fun initUI() {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                horizontalMargin = 0f
            }
            // Together with MATCH_PARENT and the zero padding, this makes the dialog span the full
            // screen width at the top.
            decorView.minimumWidth = this@RequestPermissionDialog.context.resources.displayMetrics.widthPixels
            setGravity(Gravity.TOP)
        }
        viewBinding.tvTitle.text = title
        viewBinding.tvHint.text = hint
    }

    private fun requestPermission(vararg permission: String) {
        Log.d(TAG, "requestPermission[${hashCode()}]")
        PermissionUtils.permission(*permission)
            .callback { allGranted, granted, deniedForever, denied ->
                Log.d(TAG, "requestPermission[${hashCode()}] - callback: isAllGranted=$allGranted")
                // The result is handled in a new MainScope, not in lifecycleScope, so it is not
                // cancelled when the registry moves to DESTROYED. The order is: the caller's
                // callback, then the waited dismissal, then requestStateChange(false). This means
                // the next dialog opens only after this one has closed.
                MainScope().launch(GlobalCoroutineExceptionHandler) {
                    Log.d(TAG, "requestPermission[${hashCode()}] - callback: invoke callBack")
                    // isDeniedForever is true if at least one permission was denied forever, even
                    // when others were granted.
                    requestPermissionCallBack?.invoke(allGranted, deniedForever.isNotEmpty())
                    dismissUnlessShowTime()
                    Log.d(TAG, "requestPermission[${hashCode()}] - callback: invoke requestStateChange")
                    requestStateChange?.invoke(false)
                }
            }
            .request()
    }

    // Keeps the dialog visible for at least limitTime ms after it was attached before dismissing it.
    private suspend fun dismissUnlessShowTime(limitTime: Int = 3000) {
        Log.d(TAG, "dismissUnlessShowTime[${hashCode()}]")
        try {
            val now = System.currentTimeMillis()
            // Example: attached at 1000 ms and the result arrives at 2200 ms, so duration is 1200
            // and the dialog waits another 1800 ms.
            val duration = now - attachTime
            if (duration >= limitTime) {
                Log.d(TAG, "dismissUnlessShowTime[${hashCode()}] no delay, isShowing=$isShowing")
                // The isShowing check skips dismiss when the dialog has already been closed, for
                // example by a cancel.
                if (isShowing) dismiss()
            } else {
                val delayTime = limitTime - duration
                delay(delayTime)
                Log.d(TAG, "dismissUnlessShowTime[${hashCode()}] after delay, isShowing=$isShowing")
                if (isShowing) dismiss()
            }
        } catch (ignore: Throwable) {
        }
    }

}
