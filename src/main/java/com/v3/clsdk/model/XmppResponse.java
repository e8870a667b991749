package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A camera's answer: the result code and the answer's JSON text, whose request, subRequest,
 * session and requestParams the accessors read (its header; the text itself unless given apart).
 * Text that is not JSON is kept as it is.
 */
public class XmppResponse implements IXmppResponse {
    private final int response;
    private final String message;
    private final JSONObject json;

    public XmppResponse(int response, String message) {
        this(response, message, message);
    }

    /** An answer whose text (a list the camera holds) comes apart from its header. */
    public XmppResponse(int response, String message, String header) {
        this.response = response;
        this.message = message;
        JSONObject parsed;
        try {
            parsed = header == null ? new JSONObject() : new JSONObject(header);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    @Override
    public int getResponse() { return response; }

    public String getMessage() { return message; }

    @Override
    public int getSession() { return json.optInt("session"); }

    @Override
    public int getResponseRequest() { return json.optInt("request"); }

    @Override
    public int getResponseSubrequest() { return json.optInt("subRequest"); }

    @Override
    public long getResponseParamValue() {
        MessageContent.ResponseParams params = getResponseParams();
        return params == null ? -1 : params.getValue();
    }

    /** The answer's requestParams object, or null when it has none. */
    public MessageContent.ResponseParams getResponseParams() {
        JSONObject params = json.optJSONObject("requestParams");
        return params == null ? null : new MessageContent.ResponseParams(params.optLong("value", -1));
    }

    public static class MessageContent {
        public static class ResponseParams {
            private final long value;

            public ResponseParams(long value) {
                this.value = value;
            }

            public long getValue() { return value; }
        }
    }
}
