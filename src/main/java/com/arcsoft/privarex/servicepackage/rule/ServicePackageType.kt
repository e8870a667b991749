package com.arcsoft.privarex.servicepackage.rule

import z7.WssKeyManager

/**
 * Top-level var: defaults to WssKeyManager.instance, but any caller may replace it.
 */
var buildConfigProvider: WssKeyManager = WssKeyManager.instance
