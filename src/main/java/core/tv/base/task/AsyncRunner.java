package core.tv.base.task;

/** The live fragment's runner: {@link core.app.lib.task.AsyncRunner#runForResult}. */
public final class AsyncRunner {

    private AsyncRunner() {
    }

    public static <T> void execute(BackgroundTask<T> task) {
        core.app.lib.task.AsyncRunner.runForResult(task);
    }
}
