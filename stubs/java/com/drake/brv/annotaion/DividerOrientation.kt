/* Stand-in for BRV's com.drake.brv.annotaion.DividerOrientation (see com/drake/brv/BindingAdapter.kt). */
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL, GRID }
