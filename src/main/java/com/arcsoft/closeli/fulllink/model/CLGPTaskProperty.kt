package com.arcsoft.closeli.fulllink.model

/** A task event of a web page: its category (as the id) and the task id. */
class CLGPTaskProperty(id: Int, var taskId: String?) : CLGPBaseProperty(id)
