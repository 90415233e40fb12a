package core.app.lib.task;

/**
 * Runs tasks on the pool of {@link ResourceManager}; results go back to the main thread.
 */
public final class AsyncRunner {

    private AsyncRunner() {
    }

    public static void run(BackgroundTask<?> task) {
        ResourceManager.getInstance().getExecutor().execute(task);
    }

    public static <T> void runForResult(final ResultTask<T> task) {
        final ResourceManager manager = ResourceManager.getInstance();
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
