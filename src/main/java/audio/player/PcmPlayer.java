package audio.player;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * -------PCM 编解码格式-------
 */
public class PcmPlayer extends BaseCmmfPlayer {
    public PcmPlayer(AudioPlayerConfig config, PlayerListener listener) {
        super(config, listener);
    }

    @Override
    protected String getFileExtension() {
        return ".pcm";
    }

    @Override
    protected void decodeStream() {
        // The file bytes are already 16-bit PCM, so they go to the track unchanged and readCount
        // counts bytes, not samples. At 8000 Hz mono, a 640-byte read is 320 samples, or 40 ms.
        //本来就是pcm，所以不需要转码，直接读取播放即可
        // 创建文件输入流
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // 读取字节数
            int readCount;
            // 创建缓冲区
            byte[] buffer = new byte[bufferSize];
            // 循环播放
            while (playing && fis.available() > 0) {
                // 读取数据
                readCount = fis.read(buffer);
                Log.d("CmmfAudio", "PcmPlayer readCount:" + readCount);
                // 特殊返回值，继续读取
                if (readCount == -3 || readCount == -2) {
                    Log.d("CmmfAudio", "PcmPlayer continue...");
                    continue;
                }
                // 如果读取数据为空或到达流末尾，跳过写入
                if (readCount == 0 || readCount == -1) continue;
                // 写入数据
                audioTrack.write(buffer, 0, readCount);
            }
            //播放结束
            Log.d("CmmfAudio", "PcmPlayer end...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
