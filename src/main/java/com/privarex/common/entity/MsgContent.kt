package com.privarex.common.entity

/**
 * The body of a camera's transparent message, handed on as the camera sent it.
 */
class MsgContent
