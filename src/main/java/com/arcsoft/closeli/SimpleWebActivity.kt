/*
 * Shows one web page in a JS-bridge WebView under a native title bar. openWeb puts the title and
 * URL into extras, and onCreate sets up a light status bar, wires the layout, presenter callbacks,
 * bridge handler and clients in initWebView, and then loads the page in initData. The
 * WebViewClient drives the progress bar and the network-error view through mLoadPageError, which
 * onPageStarted clears, onReceivedError sets and onPageFinished applies. The chrome client
 * forwards load progress and page titles to the presenter. onDestroy detaches the WebView and
 * destroys it.
 */
package com.arcsoft.closeli

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.arcsoft.closeli.adddevice.function.IUIUpdate
import com.arcsoft.closeli.databinding.JsbridgeActivityH5Binding
import com.arcsoft.closeli.h5.H5UIPresenter
import com.arcsoft.closeli.h5.webview.CLMessageHandler
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy

import com.privarex.cljsbridge.BridgeWebViewClient
import com.privarex.cljsbridge.P2PConnector

import org.json.JSONObject

class SimpleWebActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SimpleWebActivity"

        /**
         * 打开网页
         * @param context 上下文
         * @param title 网页标题
         * @param url 网页地址
         */
        fun openWeb(context: Context, title: String, url: String) {
            val intent = Intent(context, SimpleWebActivity::class.java)
            // These extra keys must match the ones read back in initData.
            intent.putExtra("..title", title)
            intent.putExtra("..url", url)
            // No NEW_TASK flag is added, so the context should be an Activity for this start to
            // succeed.
            context.startActivity(intent)
        }
    }

    private val viewBinding: JsbridgeActivityH5Binding by ActivityBinderLazy(
        JsbridgeActivityH5Binding::class.java,
        this
    )

    /** 最后一次请求是否出错 */
    private var mLoadPageError = false

    /**
     * The presenter is built on first use in initWebView, with this activity as its host.
     */
    private val mUIPresenter: H5UIPresenter by lazy {
        H5UIPresenter(
            this
        )
    }

    private fun initData() {
        // A missing URL or title only skips its own step; the extras title is shown at once, and
        // onReceivedTitle may later replace it once the page reports its own title.
        intent?.let {
            it.getStringExtra("..url")?.apply {
                viewBinding.jsWebviewBwvContent.loadUrl(this)
            }
            it.getStringExtra("..title")?.apply {
                mUIPresenter.updateTitle(this)
            }
        }
    }

    private fun initWebView() {
        // The window draws behind the status bar, so the top bar takes the status bar height as
        // top padding; the insets are returned unconsumed.
        viewBinding.rlTopBar.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            insets
        }

        (viewBinding.layContent.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            // The content is re-anchored below the top bar itself, because the title anchor is
            // hidden just after.
            removeRule(RelativeLayout.BELOW)
            addRule(RelativeLayout.BELOW, viewBinding.rlTopBar.id)
            viewBinding.layContent.layoutParams = this
        }
        viewBinding.layTitleAnchor.visibility = View.GONE
        mUIPresenter.setUpTitleBar(
            viewBinding.jsWebviewBwvContent,
            viewBinding.rlTopBar,
            viewBinding.layTitleAnchor
        )
        // Back from the presenter walks the web history first and closes the activity only when
        // there is no page to go back to.
        mUIPresenter.setOnListener(object : IUIUpdate {
            override fun returnPage() {
                if (viewBinding.jsWebviewBwvContent.canGoBack()) {
                    viewBinding.jsWebviewBwvContent.goBack()
                } else {
                    finish()
                }
            }

            override fun send2H5(content: String) {
                viewBinding.jsWebviewBwvContent.send(content)
            }
        })
        // Either way, initData then reloads the URL and title from the launching intent.
        viewBinding.refreshPage.setOnClickListener {
            if (viewBinding.jsWebviewBwvContent.canGoBack()) {
                viewBinding.jsWebviewBwvContent.goBack()
            } else {
                viewBinding.jsWebviewBwvContent.setNeedClearHistory(true)
            }
            initData()
        }
        viewBinding.jsWebviewBwvContent.setDefaultHandler(object : CLMessageHandler(viewBinding.jsWebviewBwvContent) {
            override fun handlerSub(
                jsonObject: JSONObject?,
                callback: P2PConnector?
            ): Boolean {
                return false
            }

            override fun updateTheme(theme: JSONObject) {
                super.updateTheme(theme)
                mUIPresenter.parseThemeData(theme, false)
            }

            override fun updateTitle(titleStr: String): Boolean {
                mUIPresenter.updateTitle(titleStr)
                return false
            }

            override fun cancellClick() {
                super.cancellClick()
                mUIPresenter.cancellClick()
            }
        })
        viewBinding.jsWebviewBwvContent.setWebViewClient(
            SimpleWebViewClient(
                viewBinding.pbLoading,
                viewBinding.jsWebviewBwvContent
            )
        )
        viewBinding.jsWebviewBwvContent.webChromeClient = SimpleWebViewChromeClient()
    }

    /** 显示网络错误 */
    private fun showNetworkError(error: Boolean) {
        // The flag is stored as well as shown, so onPageFinished can apply the same state again.
        mLoadPageError = error
        viewBinding.networkError.visibility = if (error) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout flags let content draw under the status bar, and the light-status-bar flag is
        // OR-ed in afterwards to give dark icons on the white bar.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE //设置状态栏为白色模式
        window.decorView.systemUiVisibility = option
        window.statusBarColor = resources.getColor(R.color.clr_white)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The clients and bridge handler are set before initData, so the first load is already
        // tracked.
        initWebView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        val jsCLWebview = viewBinding.jsWebviewBwvContent
        // The WebView is removed from its parent before destroy, which is the order
        // WebView.destroy expects.
        val parent = jsCLWebview.parent
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(jsCLWebview)
        }
        // 退出时清理并销毁 webview
        jsCLWebview.stopLoading()
        jsCLWebview.settings.javaScriptEnabled = false
        jsCLWebview.clearHistory()
        jsCLWebview.clearView()
        jsCLWebview.removeAllViews()
        jsCLWebview.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed and left to the presenter; other keys return false without
        // calling super.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            mUIPresenter.onBackClick()
            true
        } else {
            false
        }
    }


    inner class SimpleWebViewClient(progressView: View, webView: JSCLBridgeWebView?) :
        BridgeWebViewClient(webView) {

        private fun showNativeErrorPage(): Boolean {
            showNetworkError(true)
            return true
        }

        var progressView: View = progressView

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressView.visibility = View.GONE
            // For example, an error during the load leaves the flag true, so the error view stays
            // visible once the progress bar hides.
            showNetworkError(mLoadPageError)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressView.visibility = View.VISIBLE
            // Each new load clears the flag, so an earlier error does not carry over and the error
            // view hides when this load finishes cleanly.
            mLoadPageError = false
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // showNativeErrorPage sets the flag and shows the native error view, and
            // onPageFinished then keeps it visible.
            if (showNativeErrorPage()) {
                return
            }
            viewBinding.jsWebviewBwvContent.loadUrl("about:blank")
            viewBinding.jsWebviewBwvContent.showNetWorkError()
        }
    }

    inner class SimpleWebViewChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The WebView reports progress from 0 to 100.
            viewBinding.pbLoading.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // While offline the current title is left unchanged.
            if (!NetworkManager.isNetworkConnected()) {
                return
            }
            val webView = viewBinding.jsWebviewBwvContent
            // Leading and trailing spaces and control characters are trimmed, and a null title
            // becomes empty.
            val temp = title?.trim { it <= ' ' } ?: ""
            // 标题为 url 的一部分时不显示
            val actualTitle =
                if (!TextUtils.isEmpty(temp) && webView.url?.contains(title!!) == true) {
                    ""
                } else {
                    temp
                }
            mUIPresenter.updateTitle(actualTitle)
        }
    }
}
