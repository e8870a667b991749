package timeline;

/**
 * Receives a paged cloud query: each page in onDataChanged while isContinue() holds, then
 * onDataComplete with the span covered, or onDataError.
 */
public interface DataCallback<T> {
    int getPageSize();

    boolean isContinue();

    void onDataChanged(T result);

    void onDataComplete(long startTime, long endTime);

    void onDataError(int errorCode);
}
