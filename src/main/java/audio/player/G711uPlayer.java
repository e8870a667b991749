package audio.player;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import utils.G711Codec;

/**
 * -------PCMU 编解码格式-------
 */
public class G711uPlayer extends BaseCmmfPlayer {
    public G711uPlayer(AudioPlayerConfig config, PlayerListener listener) {
        super(config, listener);
    }

    @Override
    protected String getFileExtension() {
        return ".g711u";
    }

    @Override
    protected void decodeStream() {
        // One u-law byte decodes to one 16-bit sample, so out matches buffer in length. readCount
        // bytes give readCount shorts to write; at 8000 Hz, a 640-byte read is 80 ms. The loop
        // ends when playing is cleared or available() reports 0.
        // 创建文件输入流
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // 读取字节数
            int readCount;
            // 创建缓冲区
            short[] out = new short[bufferSize];
            // 创建缓冲区
            byte[] buffer = new byte[bufferSize];
            // 循环播放
            while (playing && fis.available() > 0) {
                // 读取数据
                readCount = fis.read(buffer);
                Log.d("CmmfAudio", "G711aPlayer readCount:" + readCount);
                // 特殊返回值，继续读取
                if (readCount == -3 || readCount == -2) {
                    Log.d("CmmfAudio", "G711aPlayer continue...");
                    continue;
                }
                // 实际编解码
                G711Codec.decodeULaw(out, buffer, readCount);
                // 如果读取数据为空或到达流末尾，跳过写入
                if (readCount == 0 || readCount == -1) continue;
                // 写入数据
                audioTrack.write(out, 0, readCount);
            }
            //播放结束
            Log.d("CmmfAudio", "G711aPlayer end...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
