package com.pelsatro.goddess.NetworkResponse;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a BackgroundCallback: the blocking part on a shared worker pool, the result on the main
 * thread.
 */
public abstract class NetworkExecutor {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(final BackgroundCallback callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = callback.doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(result);
                    }
                });
            }
        });
    }
}
