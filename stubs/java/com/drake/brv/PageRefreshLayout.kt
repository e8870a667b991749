/*
 * Stand-in for BRV's com.drake.brv.PageRefreshLayout (see BindingAdapter.kt): a SmartRefreshLayout
 * whose pull calls the onRefresh block and whose refresh ends with finish.
 */
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    init {
        setEnableLoadMore(false)
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        setOnRefreshListener { block() }
        return this
    }

    /** Ends the running refresh; success says whether it brought data. */
    fun finish(success: Boolean = true) {
        finishRefresh(success)
    }
}
