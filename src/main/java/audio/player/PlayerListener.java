/*
 * Receives player callbacks: state changes through opened, playing and stopped, and errors for a
 * failed download or a missing file, each error carrying a short message.
 */
package audio.player;

public interface PlayerListener {
    enum PlayState {
        CMMFAUDIOPLAYER_STATE_OPENED,
        CMMFAUDIOPLAYER_STATE_PLAYING,
        CMMFAUDIOPLAYER_STATE_STOP
    }

    enum PlayerError {
        DownLoadErr("url downLoad error"), // 下载失败
        FileError("file does not exist");  // 文件不存在


        private String message;

        PlayerError(String message) {
            this.message = message; // 设置构造函数中的值
        }
    }

    void onStateChanged(PlayState state);

    void onError(PlayerError error);
}
