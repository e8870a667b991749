/*
 * Plays a G.726 file by reading packed ADPCM codes, decoding them one by one through a single
 * codec state, and writing the 16-bit samples to the base class's AudioTrack. The constructor
 * picks 4-bit or 2-bit codes. decodeStream runs on the executor after play and unpacks each byte
 * into two or four codes accordingly, most significant bits first. The loop stops when playing is
 * cleared or the file reports nothing more available.
 */
package audio.player;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import utils.G726Codec;

/**
 * -------G726 编解码格式(16,32)-------
 */
public class G726Player extends BaseCmmfPlayer {

    // G726类型：4为G726_32，2为G726_16
    private int g726Type = 4;

    /**
     * The check runs after super, so the base constructor has already logged the config, measured
     * the buffer and created the executor when the exception is thrown.
     */
    public G726Player(AudioPlayerConfig config, PlayerListener listener, int g726Type) {
        super(config, listener);
        if (g726Type != 4 && g726Type != 2) {
            throw new IllegalArgumentException("g726Type must be either G726_32 or G726_16");
        }
        this.g726Type = g726Type;
    }

    @Override
    protected String getFileExtension() {
        return ".g726";
    }

    @Override
    protected void decodeStream() {
        // inputBuffer is sized so that one read decodes to at most bufferSize samples. With
        // bufferSize 640, 320 bytes times 2 codes or 160 bytes times 4 codes both give 640. The
        // decoder state is created once and carries across reads.
        // 创建文件输入流
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // 读取字节数
            int bytesRead;
            // 创建缓冲区
            byte[] inputBuffer = new byte[g726Type == 4 ? (bufferSize / 2) : (bufferSize / 4)];
            // 创建缓冲区
            short[] outputBuffer = new short[bufferSize];
            // 创建解码器
            G726Codec.State decoder = new G726Codec.State();
            // 初始化解码器 32 or 16
            G726Codec.init(decoder, g726Type);
            // 循环播放
            while (playing && fis.available() > 0) {
                // 读取数据
                bytesRead = fis.read(inputBuffer);
                Log.d("CmmfAudio", "G726Player readCount:" + bytesRead);
                // 特殊返回值，继续读取
                if (bytesRead == -3 || bytesRead == -2) {
                    Log.d("CmmfAudio", "G726Player continue...");
                    continue;
                }
                // 解码计算
                int writeIndex = 0;
                // 当前字节
                byte byteData;
                if (g726Type == 4) { // G726_32
                    for (int i = 0; i < bytesRead; i++) {
                        byteData = inputBuffer[i];
                        // The shift sign-extends the signed byte, so the mask is needed. For 0xA5
                        // (-91), shifting right by 4 gives -6, and & 0x0F yields code 10; the low
                        // nibble then gives code 5.
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, (byteData >> 4) & 0x0F);
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, byteData & 0x0F);
                    }
                } else { // G726_16
                    // Each byte carries four 2-bit codes, taken from the top pair down: 0xB4, bits
                    // 10 11 01 00, decodes as codes 2, 3, 1 and 0. At end of file bytesRead is -1,
                    // so neither loop runs and nothing is written.
                    for (int i = 0; i < bytesRead; i++) {
                        // 每次从inputBuffer中获取1个字节（8位）的数据
                        byteData = inputBuffer[i];
                        // 解码四个2位的数据到outputBuffer
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, (byteData >> 6) & 0x03);
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, (byteData >> 4) & 0x03);
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, (byteData >> 2) & 0x03);
                        outputBuffer[writeIndex++] = G726Codec.decode(decoder, byteData & 0x03);
                    }
                }
                // 如果写入数据不为零，写入数据
                if (writeIndex > 0) {
                    // 写入缓冲区
                    audioTrack.write(outputBuffer, 0, writeIndex);
                }
            }
            //播放结束
            Log.d("CmmfAudio", "G726Player end...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
