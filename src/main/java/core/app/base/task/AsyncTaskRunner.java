package core.app.base.task;

/** Runs a {@link BackgroundTask} on the pool of {@link TaskManager}; the result goes back to the main thread. */
public final class AsyncTaskRunner {

    private AsyncTaskRunner() {
    }

    public static <T> void run(final BackgroundTask<T> task) {
        final TaskManager manager = TaskManager.getInstance();
        manager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                manager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        });
    }
}
