package core.app.lib.task;

/**
 * Work with no result that {@link AsyncRunner#run} runs on a background thread.
 *
 * @param <T> kept for the callers' declarations; the task returns nothing
 */
public abstract class BackgroundTask<T> implements Runnable {

    @Override
    public abstract void run();
}
