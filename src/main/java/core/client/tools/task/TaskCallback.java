package core.client.tools.task;

/**
 * A piece of background work for {@link TaskRunner}: {@link #run} on a worker thread, then on the main thread
 * {@link #onResult} with its result.
 */
public abstract class TaskCallback<T> {

    public abstract T run();

    public abstract void onResult(T result);
}
