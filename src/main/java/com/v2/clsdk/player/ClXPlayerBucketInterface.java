package com.v2.clsdk.player;

/** Receives the cloud's recording buckets page by page, or the code of a failed request. */
public interface ClXPlayerBucketInterface {
    void getPlayBucket(boolean isFirst, String url, String json, boolean hasMore, long bucketSeekTag);

    void error(Exception e, int code);
}
