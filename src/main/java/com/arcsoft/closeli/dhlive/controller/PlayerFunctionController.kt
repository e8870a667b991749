package com.arcsoft.closeli.dhlive.controller

/**
 * This is a mutable list visible across the module, so any caller's changes are seen by all. Its
 * order differs from the enum's, with cruise before fish-eye mode.
 */
internal val normalEnableMenuList = arrayListOf(
    LiveFunctionType.MENU_SOUND,
    LiveFunctionType.MENU_CAPTURE,
    LiveFunctionType.MENU_AUDIOTALK,
    LiveFunctionType.MENU_AUDIOTALK_DUPLEX,
    LiveFunctionType.MENU_VOICE_CHANGER,
    LiveFunctionType.MENU_RECORD,
    LiveFunctionType.MENU_FULL_SCREEN,
    LiveFunctionType.MENU_PTZ,
    LiveFunctionType.MENU_CALIBRATION,
    LiveFunctionType.MENU_LIGHT,
    LiveFunctionType.MENU_FORCUS,
    LiveFunctionType.MENU_HD,
    LiveFunctionType.MENU_SPEED,
    LiveFunctionType.MENU_CLIP,
    LiveFunctionType.MENU_FISH_EYE_CRUISE,
    LiveFunctionType.MENU_FISH_EYE_MODE,
    LiveFunctionType.MENU_PIP,
    LiveFunctionType.MENU_SIREN
)
