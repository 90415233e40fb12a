package core.app.base.task;

import core.app.lib.task.ResultTask;

/** Work that {@link AsyncTaskRunner#run} does on a background thread; its result goes to onResult on the main thread. */
public abstract class BackgroundTask<T> extends ResultTask<T> {
}
