/*
 * Describes one camera request: its codes, id, session, channel type, timeout and JSON form.
 */
package device;

import androidx.annotation.Nullable;

public interface CameraRequest {
    int getRequest();

    String getReqId();

    void updateChannelName(@Nullable String channelName);

    int getSubrequest();

    String toJsonString();

    int getSession();

    boolean needResponse();

    void setTimeout(int timeout);

    long getTimeout();

    int getChannelType();
}
