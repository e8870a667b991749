package bridge;

import org.json.JSONObject;

/**
 * One message a web page sent through the bridge: its type ("message", "pushPage", "newPage",
 * "closePage", ...), its data object, and for page messages the address, title, extra text and
 * theme of the page to open.
 */
public class BridgeMessage {
    private final String messageType;
    private final JSONObject jsonObject;
    private final String url;
    private final String title;
    private final String extra;
    private final JSONObject themeJson;

    public BridgeMessage(String messageType, JSONObject jsonObject, String url, String title, String extra,
                         JSONObject themeJson) {
        this.messageType = messageType;
        this.jsonObject = jsonObject;
        this.url = url;
        this.title = title;
        this.extra = extra;
        this.themeJson = themeJson;
    }

    public String getMessageType() {
        return messageType;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public JSONObject getThemeJson() {
        return themeJson;
    }
}
