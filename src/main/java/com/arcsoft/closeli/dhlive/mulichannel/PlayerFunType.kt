package com.arcsoft.closeli.dhlive.mulichannel

/** What a player asks the multi-channel page to do through `MultiChannelLiveViewModel.playFunctionEvent`. */
enum class PlayerFunType { ChangePlayer, ResetPicFocus }
