/*
 * Single-method callback that receives asynchronous results, which can be null when a request
 * fails.
 */
package welrovo;

public interface ResponseCallback<T> {

    void onResponse(T result);

}
