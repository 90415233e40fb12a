package core.app.lib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the thread pool and the main-thread handler that {@link AsyncRunner} uses. The screen
 * that owns the work calls {@link #release} when it is destroyed: queued work is dropped, pending
 * results are not delivered, and the next task builds a new pool.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }
        return executor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Stops the pool; tasks already queued are dropped. */
    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
