package com.arcsoft.privarex.servicepackage.rule

/**
 * @description: recording mode
 **/
enum class ServicePackageRecordingMode {
    // full record
    FullRecord,
    // event record
    EventRecord
}
