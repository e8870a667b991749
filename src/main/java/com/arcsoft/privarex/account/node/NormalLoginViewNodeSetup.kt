package com.arcsoft.privarex.account.node

// Default setup: configures nothing on the setter.
val NormalLoginViewNodeSetup: BaseFragmentViewNode<NormalLoginViewNode>.Setter.() -> Unit = {
}
