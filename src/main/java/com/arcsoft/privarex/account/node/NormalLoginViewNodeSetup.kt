package com.arcsoft.privarex.account.node

import com.arcsoft.closeli.account.node.BaseFragmentViewNode

// Default setup: configures nothing on the setter.
val NormalLoginViewNodeSetup: BaseFragmentViewNode<NormalLoginViewNode>.Setter.() -> Unit = {
}
