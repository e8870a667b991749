/*
 * Receives the ApiResult of one request, whether a reply came back or the server could not be
 * reached.
 */
package http;

public interface ResultCallback {
    void onResult(ApiResult response);
}
