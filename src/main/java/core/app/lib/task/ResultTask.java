package core.app.lib.task;

/**
 * Work whose result is computed on a background thread ({@link #doInBackground}) and handed to
 * {@link #onResult} on the main thread, by {@link AsyncRunner#runForResult}.
 */
public abstract class ResultTask<T> {

    public abstract T doInBackground();

    public abstract void onResult(T result);
}
