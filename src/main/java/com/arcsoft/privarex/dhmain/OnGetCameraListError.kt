/*
 * Reacts to a failed camera list fetch by running a network connectivity check.
 */
package com.arcsoft.privarex.dhmain

import androidx.fragment.app.FragmentActivity
import com.arcsoft.privarex.utils.ex.checkNetworkConnectivity

/**
 * 获取摄像头列表失败处理
 *
 * @param activity 当前Activity上下文
 */
internal suspend fun onGetCameraListError(activity: FragmentActivity?) {
    checkNetworkConnectivity(activity);
}
