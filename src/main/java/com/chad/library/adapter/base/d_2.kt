/*
 * Interface whose three default methods hand a BaseQuickAdapter straight to the like-lettered r7
 * functions.
 */
package com.chad.library.adapter.base

interface d_2 {

    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>) = r7.a_2(baseQuickAdapter)
    fun b(baseQuickAdapter: BaseQuickAdapter<*, *>) = r7.b_2(baseQuickAdapter)
    fun c(baseQuickAdapter: BaseQuickAdapter<*, *>) = r7.c_2(baseQuickAdapter)

}
