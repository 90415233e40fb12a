package core.app.base.task;

import core.app.lib.task.ResourceManager;

/** The pool {@link AsyncTaskRunner} uses: {@link ResourceManager}'s, whose release the owning screen calls when destroyed. */
public final class TaskManager {

    private TaskManager() {
    }

    public static ResourceManager getInstance() {
        return ResourceManager.getInstance();
    }
}
