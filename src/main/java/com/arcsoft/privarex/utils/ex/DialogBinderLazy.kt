/*
 * Creates a dialog's view binding on first read by reflectively calling the binding class's static
 * inflate(LayoutInflater), installs its root as the dialog content, and caches it for later reads.
 */
package com.arcsoft.privarex.utils.ex

import android.app.Dialog
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

/**
 * 弹窗 binder 懒加载实现类：首次取值时 inflate 并设置为弹窗内容
 */
class DialogBinderLazy<T : ViewBinding> (
    private val clazz: Class<T>,
    val dialog: Dialog
) : Lazy<T> {

    /**
     * Null until value is first read; isInitialized reports exactly this.
     */
    var binder: T? = null

    private fun initValue(): T {
        val inflate = clazz.getMethod("inflate", LayoutInflater::class.java)
        // The receiver is null because inflate is static.
        val viewBinding = inflate.invoke(null, dialog.layoutInflater) as T
        // The first value access therefore also replaces the dialog's layout.
        dialog.setContentView(viewBinding.root)
        return viewBinding
    }

    override val value: T
        get() {
            var viewBinding = binder
            if (viewBinding == null) {
                viewBinding = initValue()
                binder = viewBinding
            }

            return viewBinding
        }

    override fun isInitialized(): Boolean {
        return binder != null
    }
}
