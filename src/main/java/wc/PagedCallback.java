package wc;

/** A caller of a paged cloud list: whether to ask for the next page, its size, each page, the end and an error. */
public interface PagedCallback<T> {
    boolean isContinue();

    int getPageSize();

    void onDataChanged(T data);

    void onDataComplete(long start, long end);

    void onDataError(int code);
}
