package miniprogram

/** Opens a WeChat mini program at a page. */
interface MiniProgramLauncher {
    fun launchWeChatMiniProgram(appletId: String, path: String)
}
