/*
 * Two named button styles, StyleOne and StyleTwo, carrying no data.
 */
package com.arcsoft.privarex.utils

enum class ButtonStyle {
    StyleOne, StyleTwo
}
