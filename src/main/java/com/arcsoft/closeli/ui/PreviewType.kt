package com.arcsoft.closeli.ui

/** Which part of a camera's stored preview a DevicePreviewImageView shows. */
enum class PreviewType {
    Normal,
    /** top half: the fixed lens of a picture that holds two */
    FakeThreeChannelMain,
    MergedThreeChannelMain,
    /** bottom half: the second lens */
    MergedThreeChannelSub,
    /** middle third */
    MergedGunBallCenter
}
