package com.arcsoft.closeli.adddevice.function

/** What a web page's title bar asks of its screen: go back, or send a message to the page. */
interface IUIUpdate {
    fun returnPage()

    fun send2H5(content: String)
}
