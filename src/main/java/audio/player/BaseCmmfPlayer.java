package audio.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.FileUtils;

/**
 * 基于AudioTrack音频播放的抽象类
 */
public abstract class BaseCmmfPlayer implements CmmfPlayer {
    // 主线程Handler
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 播放状态监听
    protected PlayerListener listener;
    // 线程池，用于处理下载和解码操作
    protected ExecutorService executor;
    // 播放器配置
    protected AudioPlayerConfig config;
    // 缓冲区大小
    protected int bufferSize;
    // AudioTrack对象，用于实际播放音频
    protected AudioTrack audioTrack;
    // 播放标志
    protected volatile boolean playing = false;
    // 文件路径
    protected String filePath;
    // Incremented on each play so a finished older decode does not stop a newer one
    private volatile int playSession;


    /**
     * 构造函数，初始化播放器配置
     *
     * @param config 播放器配置
     * @param listener 播放状态监听
     */
    public BaseCmmfPlayer(AudioPlayerConfig config, PlayerListener listener) {
        // 打印配置日志
        Log.d("CmmfAudio", "BaseCmmfPlayer Config: " + config.toString());
        // 保存配置
        this.config = config;
        // 计算缓冲区大小
        this.bufferSize = AudioTrack.getMinBufferSize(config.getSampleRateInHz(),
                config.getChannelConfig(),
                config.getAudioFormat());
        // 初始化线程池
        executor = Executors.newSingleThreadExecutor();

        this.listener = listener;
    }

    /**
     * 播放本地音频文件
     *
     * @param filePath 文件路径
     */
    @Override
    public void play(String filePath) {
        // 检查文件是否存在
        if (!FileUtils.exists(filePath)) {
            //文件不存在
            Log.d("CmmfAudio", "BaseCmmfPlayer filePath does not exist");
            // A missing file reports FileError and then calls stop(). stop() returns early when
            // nothing is playing, so STOP only follows if an earlier play was still running.
            if (listener != null) {
                Log.d("CmmfAudio", "BaseCmmfPlayer onError: " + PlayerListener.PlayerError.FileError);
                listener.onError(PlayerListener.PlayerError.FileError);
            }
            stop();
            return;
        }
        // 打印文件路径日志
        Log.d("CmmfAudio", "BaseCmmfPlayer filePath: " + filePath);
        // decodeStream reads filePath on the executor thread, so filePath must be stored before
        // the decode task is submitted.
        this.filePath = filePath;
        // 如果audioTrack为空,则创建
        if (audioTrack == null) {
            // The track is built on first use and reused across plays. stop() releases and clears
            // it, so the next play builds a new one sized by the byte count from getMinBufferSize.
            this.audioTrack = new AudioTrack(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(), new AudioFormat.Builder()
                    .setSampleRate(config.getSampleRateInHz())
                    .setEncoding(config.getAudioFormat())
                    .setChannelMask(config.getChannelConfig())
                    .build(), bufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }
        // 开始播放
        audioTrack.play();
        // 设置播放标志
        playing = true;
        // 打印播放状态变化日志
        Log.d("CmmfAudio", "BaseCmmfPlayer State Changed playing");
        // 提交解码流程到线程池
        final int session = ++playSession;
        executor.submit(new Runnable() {
            // This runs on the executor thread. Decoding can end at end of file, after playing is
            // cleared, or on an IOException; in every case a stop is posted to the main thread,
            // which releases the track unless a newer play has started since.
            @Override
            public void run() {
                // 解码流
                decodeStream();
                // 在主线程中完成停止操作
                mainHandler.post(() -> {
                    if (session == playSession) {
                        stop();
                    }
                });
            }
        });
        // 播放状态回调
        if (listener != null) {
            // PLAYING is reported after the task is queued, so decoding may already be under way.
            Log.d("CmmfAudio", "BaseCmmfPlayer onPlayStateChanged: " + PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_PLAYING);
            listener.onStateChanged(PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_PLAYING);
        }

    }

    /**
     * 播放在线音频文件
     *
     * @param fileUrl 文件url
     * @param cacheDir 文件缓存目录
     */
    @Override
    public void openUrl(String fileUrl,String cacheDir) {
        // An IOException from creating the cache file is printed and reported to the listener as
        // FileError. cacheDir and fileUrl must be non-null.
        try {
            // 检查并确保缓存目录是文件夹
            if (!cacheDir.endsWith("/")) {
                cacheDir += "/";
            }
            // The cache name depends only on the URL's hashCode plus the subclass extension, e.g.
            // "cmmf-12345.g711a". Repeat calls for one URL reuse the file, and URLs with equal
            // hash codes share it.
            Log.d("CmmfAudio", "BaseCmmfPlayer url: " + fileUrl);
            // 缓存文件名
            String fileName = "cmmf-" + fileUrl.hashCode() + getFileExtension();
            // 缓存文件路径
            String localPath = cacheDir + fileName;
            // 如果已经下载到本地，则不需要再下载
            if (FileUtils.exists(localPath)) {
                // A cached file reports OPENED synchronously on the caller's thread, before play
                // starts.
                Log.d("CmmfAudio", "BaseCmmfPlayer url is already download");
                if (this.listener != null) {
                    this.listener.onStateChanged(PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_OPENED);
                }
                // 播放下载后的文件
                play(localPath);
            } else {
                // 异步下载url到本地路径
                File outputFile = FileUtils.createFile(cacheDir, fileName);
                // The executor has a single thread, so a download queued while a decode is running
                // waits for that decode to finish.
                executor.submit(new DownloadTask(this, fileUrl, outputFile, localPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(PlayerListener.PlayerError.FileError);
            }
        }
    }

    /**
     * 是否正在播放?
     *
     * @return 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // 检查是否已经停止
        if (!playing) {
            // Repeat calls return here, so STOP is reported at most once per play.
            Log.d("CmmfAudio", "BaseCmmfPlayer is already stopped");
            return;
        }
        // 设置播放标志
        playing = false;
        // 打印状态变化日志
        Log.d("CmmfAudio", "BaseCmmfPlayer State Changed stopped");
        // 释放AudioTrack
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            // Clearing the field makes the next play() build a new track.
            audioTrack = null;
            Log.d("CmmfAudio", "BaseCmmfPlayer release");
        }
        // 播放状态回调
        if (listener != null) {
            Log.d("CmmfAudio", "BaseCmmfPlayer onPlayStateChanged: " + PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_STOP);
            listener.onStateChanged(PlayerListener.PlayState.CMMFAUDIOPLAYER_STATE_STOP);
        }
    }

    protected abstract String getFileExtension();
    /**
     * Runs on the executor thread and is the only reader of playing as a loop condition. It must
     * return once playing is false or the input ends.
     */
    protected abstract void decodeStream();
}
