package com.v2.clsdk.model;

/** A camera's pass-through message (request 0x1101, 4353): its data text in requestParams (read with Gson). */
public class Xmpp4353Msg {
    private MsgContent msgContent;

    public MsgContent getMsgContent() { return msgContent; }

    public static class MsgContent {
        private int request;
        private RequestParams requestParams;

        public int getRequest() { return request; }
        public RequestParams getRequestParams() { return requestParams; }
    }

    public static class RequestParams {
        private String data;

        public String getData() { return data; }
    }
}
