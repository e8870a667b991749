package com.arcsoft.privarex

/** The app variants: domestic (IPC), international, and global (region chosen at run time). */
enum class OEM {
    IPC, IPCInternational, IPCGlobal
}
