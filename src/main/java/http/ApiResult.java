package http;

/**
 * Raw outcome of one HTTP request: errorCode 0 when a reply arrived (responseCode is its HTTP
 * status), -1 when the server could not be reached.
 */
public class ApiResult {
    private final int errorCode;
    private final int responseCode;
    private final String body;

    public ApiResult(int errorCode, int responseCode, String body) {
        this.errorCode = errorCode;
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getBody() {
        return body;
    }

    public String getResponseBody() {
        return body;
    }
}
