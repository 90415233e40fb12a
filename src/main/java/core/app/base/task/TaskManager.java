package core.app.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the thread pool and the main-thread handler that {@link AsyncTaskRunner} uses. The
 * screen that owns the work calls {@link #release} when it is destroyed: queued work is dropped,
 * pending results are not delivered, and the next task builds a new pool.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
