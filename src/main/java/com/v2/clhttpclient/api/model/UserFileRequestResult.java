package com.v2.clhttpclient.api.model;

/** Reply of a user-file upload: code 0 and the stored file's id and owner. */
public class UserFileRequestResult {
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String fileId;
        private long uid;

        public String getFileId() { return fileId; }
        public long getUid() { return uid; }
    }
}
