/*
 * Runs on the main thread after a download and plays the task's local cache path on its player.
 */
package audio.player;

class StartPlaybackTask implements Runnable {
    final DownloadTask task;  // DownloadTask对象，包含了下载任务的相关信息

    StartPlaybackTask(DownloadTask task) {
        this.task = task;  // 构造函数，初始化DownloadTask对象
    }

    @Override
    public void run() {
        // 使用task中的localPath开始播放
        task.player.play(task.localPath);
    }
}
