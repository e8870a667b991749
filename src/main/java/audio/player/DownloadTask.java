/*
 * Downloads a URL into a cache file on the player's executor and reports the outcome to the
 * player's listener. It then posts StartPlaybackTask to the main thread to play the local path.
 */
package audio.player;

import android.util.Log;

import java.io.File;

import utils.DownloadUtils;

class DownloadTask implements Runnable {
    final BaseCmmfPlayer player; // 播放器对象
    final String url;  // 要下载的URL
    final File file;   // 要保存的文件
    final String localPath; // 本地文件路径

    DownloadTask(BaseCmmfPlayer player, String url, File file, String localPath) {
        this.player = player;
        this.url = url;
        this.file = file;
        this.localPath = localPath;
    }

    /**
     * Playback is posted whatever the result, so after a failed download, play runs its own
     * existence check on the file. The listener callbacks here run on the executor thread, not the
     * main thread.
     */
    @Override
    public void run() {
        // 下载文件
        int result = DownloadUtils.download(url, file);
        // 检查下载结果
        if (result == -1) {
            // 下载异常，回调错误
            PlayerListener.PlayerError error = PlayerListener.PlayerError.DownLoadErr;
            Log.d("CmmfAudio", "BaseCmmfPlayer onError: " + error);
            if (player.listener != null) {
                player.listener.onError(error);
            }
        } else {
            // 打印播放状态变化日志
            PlayerListener.PlayState state = PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_OPENED;
            Log.d("CmmfAudio", "BaseCmmfPlayer onPlayStateChanged: " + state);
            if (player.listener != null) {
                player.listener.onStateChanged(state);
            }
        }
        // 使用Handler在主线程中开始播放
        BaseCmmfPlayer.mainHandler.post(new StartPlaybackTask(this));
    }
}
