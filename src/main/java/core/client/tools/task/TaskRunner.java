package core.client.tools.task;

import com.pelsatro.goddess.publics.TVApplication;

import executor.AppExecutors;

/**
 * Runs a {@link TaskCallback}: {@code run} on the application's background executor, then
 * {@code onResult} with its result on the main thread.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static <T> void run(final TaskCallback<T> callback) {
        final AppExecutors executors = TVApplication.getInstance().getExecutors();
        executors.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final T result = callback.run();
                executors.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
