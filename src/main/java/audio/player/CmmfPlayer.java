package audio.player;

/**
 * 音频播放器接口
 */
public interface CmmfPlayer {
    /**
     * 播放本地音频文件
     *
     * @param filePath 文件路径
     */
    void play(String filePath);

    /**
     * 播放在线音频文件
     *
     * @param fileUrl 文件url
     * @param cacheDir 文件缓存目录
     */
    void openUrl(String fileUrl,String cacheDir);

    /**
     * 是否正在播放?
     *
     * @return 是否正在播放
     */
    boolean isPlaying();

    /**
     * 停止播放
     */
    void stop();

}
