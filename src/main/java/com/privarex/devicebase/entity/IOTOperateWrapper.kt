package com.privarex.devicebase.entity

/**
 * An IoT operation result as a device message carries it (JSON): the gateway or lock [mac], the
 * device [type] ("1" a gateway) and what was done.
 */
class IOTOperateWrapper {
    var mac: String = ""
    var type: String? = null
    var operateInfo: OperateInfo = OperateInfo()

    class OperateInfo {
        /** "success" when the operation went through. */
        var result: String? = null
        var ops: String? = null
    }
}
