package core.tv.base.task;

import core.app.lib.task.ResultTask;

/** Work run by {@link AsyncRunner#execute}: computed off the main thread, result on it. */
public abstract class BackgroundTask<T> extends ResultTask<T> {
}
