/*
 * Callbacks for an update: exceptions, failure messages, the install step, and progress against a
 * total.
 */
package app.listener;

public interface UpdateListener extends BaseListener {
    void onException(Exception exception);

    void onFailure(String message);

    void onInstall();

    void showProgress(long progress, long total);
}
