package core.app.base.task;

/**
 * Work that {@link AsyncTaskRunner#run} does on a background thread; its result is handed to
 * {@link #onResult} on the main thread.
 *
 * @param <T> the result type
 */
public abstract class BackgroundTask<T> {

    /** Runs on a worker thread of {@link TaskManager}. */
    public abstract T doInBackground();

    /** Runs on the main thread with what {@link #doInBackground} returned. */
    public abstract void onResult(T result);
}
