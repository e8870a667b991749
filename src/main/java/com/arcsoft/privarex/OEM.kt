package com.arcsoft.privarex

/**
 * The app variants: domestic (IPC), international, and global (region chosen at run time). The id
 * goes to the RN pages; above 1 means outside the domestic market.
 */
enum class OEM(val id: Int) {
    IPC(1), IPCInternational(2), IPCGlobal(3)
}
