package http;

import java.io.File;

/**
 * A file PUT to a pre-signed URL. Only the URL, user agent and file are sent; the other
 * constructor arguments are carried along as given.
 */
public class UploadRequest {
    public final String url;
    public final String userAgent;
    public File file;

    public UploadRequest(String url, String contentType, String md5, String userAgent, String flowInfo,
                         Object headers, Object params, Object tag, String requestId) {
        this.url = url;
        this.userAgent = userAgent;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
