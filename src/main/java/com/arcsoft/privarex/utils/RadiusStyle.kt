/*
 * Names two corner radius sizes, SMALL and NORMAL.
 */
package com.arcsoft.privarex.utils

enum class RadiusStyle{
    SMALL,NORMAL
}
