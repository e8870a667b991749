package utils

import util.DomainListUtils

/** For logs: the object as JSON text, or "null". */
fun Any?.toLogString(): String = DomainListUtils.toLogString(this)
