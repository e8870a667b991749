package com.v2.clhttpclient.api.model.store;

/** A pre-signed URL to PUT a file to, and the path the file will have. */
public class GetLiveFileUploadUrl extends BaseResult {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String url;
        private String path;

        public String getUrl() { return url; }
        public String getPath() { return path; }
    }
}
