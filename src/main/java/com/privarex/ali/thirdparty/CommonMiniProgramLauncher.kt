/*
 * Implements MiniProgramLauncher with an empty launch method, so WeChat mini-program requests do
 * nothing.
 */
package com.privarex.ali.thirdparty

import miniprogram.MiniProgramLauncher

class CommonMiniProgramLauncher : MiniProgramLauncher {
    companion object {
        private const val TAG = "CommonMiniProgramLauncher"
    }

    override fun launchWeChatMiniProgram(appletId: String, path: String) {}
}
