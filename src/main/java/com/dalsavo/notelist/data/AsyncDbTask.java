/*
 * Base for database tasks: they run one at a time on a shared single-thread executor, and the
 * result goes to listener with status 0.
 */
package com.dalsavo.notelist.data;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncDbTask extends AsyncTask<Object, Void, Object> {
    public static Executor serialExecutor = Executors.newSingleThreadExecutor();
    public ResultCallback listener;

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(0, result);
        }
    }
}
