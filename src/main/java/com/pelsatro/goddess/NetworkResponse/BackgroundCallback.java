package com.pelsatro.goddess.NetworkResponse;

/**
 * Work for NetworkExecutor: doInBackground runs on a worker thread, onPostExecute on the main
 * thread with its result, and by default hands it to onResult.
 */
public abstract class BackgroundCallback<T> {

    public abstract T doInBackground();

    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        onResult((T) result);
    }

    public void onResult(T result) {
    }
}
