package com.arcsoft.closeli.dhlive

import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity

/** A page that plays one device's channels: it hears of that device's state and the network as a device page does. */
abstract class AbstractPlayerActivity : CLDeviceBaseActivity()
