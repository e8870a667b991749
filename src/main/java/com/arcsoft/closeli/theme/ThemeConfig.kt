package com.arcsoft.closeli.theme

/**
 * What the app's theme (brand variant) changes on the home and mine pages. This build carries the
 * plain theme: device names on top with the guide card, no weather row, no custom titles.
 */
object ThemeConfig {

    /** The weather row's text and icon resources, once the weather is known; the plain theme has none. */
    var weatherRes: Pair<Int, Int>? = null
        private set

    /** Refreshes the weather of the weather row (when the theme has one) and then calls back. */
    fun updateWeather(callback: (() -> Unit)?) {
        if (!hasDeviceTopWeather()) {
            weatherRes = null
        }
        callback?.invoke()
    }

    fun hasDeviceTopWeather(): Boolean = false

    fun hasDeviceTopName(): Boolean = true

    fun hasHeaderGuide(): Boolean = true

    fun supportMessage(): Boolean = true

    fun supportFeedBack(): Boolean = true

    fun emptyAddCenter(): Boolean = false

    fun isTopHeaderDirectAdd(): Boolean = false

    /** A string resource for the home title, 0 for the app's own title. */
    fun homeTopTitle(): Int = 0

    /** 0 hides the scan entry, 1 puts the multi-player icon by the title, anything else keeps the layout. */
    fun indexPageHeaderTopLayoutType(): Int = -1

    fun customNewGuidMessage(): String = ""

    fun isDeviceCellShowMore(): Boolean = true

    /** The service icons of a device row in the theme's order; the plain theme keeps the given order. */
    fun <T> sortDeviceCellService(services: List<T>): List<T> = services

    val isMineItemFullWidth: Boolean = false

    val isMineTitleItemTransparent: Boolean = false

    fun hideAboutTopTitle(): Boolean = false
}
