package com.arcsoft.closeli.dhmain2.eventmessage.ext

/** The one person a face-recognition event names: 1 family, 2 stranger, and the shown name. */
data class FaceRecognitionExtra(val personType: Int, val personName: String)
