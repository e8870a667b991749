/*
 * Holds a shared date pattern constant for formatting and parsing.
 */
package com.arcsoft.privarex.utils.ex

class DateEx {
    companion object {
        /**
         * yyyy-MM-dd
         */
        const val format_yyyyMMdd = "yyyy-MM-dd"
    }
}
