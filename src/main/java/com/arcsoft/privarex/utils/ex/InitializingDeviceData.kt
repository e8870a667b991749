package com.arcsoft.privarex.utils.ex

import kotlinx.coroutines.Job

/**
 * Holds whether initialization is running and the job doing it, if any.
 */
internal class InitializingDeviceData(
    var isInitializing: Boolean,
    var job: Job?
)
