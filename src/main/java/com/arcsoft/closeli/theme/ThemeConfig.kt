package com.arcsoft.closeli.theme

import android.content.Context
import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.person.MineFragment
import com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo
import com.arcsoft.closeli.widget.MinePageItemView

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

    /** The mine page's smart-speaker section: the plain theme shows it as a titled row grid. */
    fun createSmartSpeakView(
        context: Context,
        items: List<PersonItemInfo>,
        listener: MinePageItemView.OnClickItemViewListener
    ): View = MinePageItemView(context, items, R.string.person_settings_smart_speaker, 4).apply {
        setContentType(MineFragment.TYPE_SMART_DEVICE)
        setOnClickItemViewListener(listener)
    }
}
