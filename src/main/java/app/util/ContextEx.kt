package app.util

import android.content.Context
import deviceinfo.UniqueIdUtils

/** This phone's id, as the app names itself to cameras and the cloud. */
fun Context.getUuid(): String = UniqueIdUtils.getUniqueId().id
