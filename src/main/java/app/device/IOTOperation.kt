package app.device

/**
 * The IoT operations a device message reports, by their "ops" name.
 */
enum class IOTOperation(val ops: String) {
    ADDDOORLACTH("addDoorLatch"),
    DELDOORLACTH("delDoorLatch"),
    DEFENCE("defence"),
    UNDEFENCE("undefence");

    companion object {
        @JvmStatic
        fun fromOps(ops: String?): IOTOperation? = values().firstOrNull { it.ops.equals(ops, true) }
    }
}
