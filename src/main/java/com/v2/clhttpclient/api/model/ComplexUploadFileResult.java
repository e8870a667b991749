package com.v2.clhttpclient.api.model;

/** Reply of a file upload to the complex server: code 0 and the stored file's id. */
public class ComplexUploadFileResult {
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String fileId;

        public String getFileId() { return fileId; }
    }
}
