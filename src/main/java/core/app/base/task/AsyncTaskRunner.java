package core.app.base.task;

/** Runs a {@link BackgroundTask} by {@link core.app.lib.task.AsyncRunner#runForResult}; the result goes back to the main thread. */
public final class AsyncTaskRunner {

    private AsyncTaskRunner() {
    }

    public static <T> void run(BackgroundTask<T> task) {
        core.app.lib.task.AsyncRunner.runForResult(task);
    }
}
