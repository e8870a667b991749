/*
 * Declares two task kinds, Task and Lucky, with no fields or behavior.
 */
package com.arcsoft.ads_base

enum class TaskType {
    Task,
    Lucky,
}
