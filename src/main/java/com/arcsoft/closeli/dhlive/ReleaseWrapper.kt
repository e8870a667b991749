package com.arcsoft.closeli.dhlive

/**
 * @explain 释放
 *  1.直接释放wrapper 不是释放里面的某实体属性
 */
fun releaseWrapper(wrapper: CLXPlayerWrapper) {
    // Releases the whole wrapper through its own release, not single fields.
    wrapper.release()
}
