package com.v2.clsdk.common;

import android.os.AsyncTask;

/**
 * The SDK's background task: work in doInBackground off the main thread, its result handed to
 * onPostExecute on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
