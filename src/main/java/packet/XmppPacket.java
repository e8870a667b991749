package packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/** A command as a P2P data packet: its type and the length of the UTF-8 body (big-endian ints), then the body. */
public class XmppPacket {
    private final int type;
    private final String body;

    public XmppPacket(int type, String body) {
        this.type = type;
        this.body = body;
    }

    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] text = body.getBytes("UTF-8");
        return ByteBuffer.allocate(8 + text.length).putInt(type).putInt(text.length).put(text).array();
    }
}
