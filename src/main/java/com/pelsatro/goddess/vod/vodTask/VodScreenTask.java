package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;

import app.timesync.BaseTimeProvider;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the VOD tasks: keeps the screen that asked, hands each reply to it while it is there
 * and active (a failure to showError as "code:message"), and {@link #drop} cancels what is in
 * flight so that nothing reaches the screen afterwards.
 */
public abstract class VodScreenTask<C extends VodScreenTask.Screen> extends BaseTimeProvider {

    /** A screen as its task sees it; the task asks {@link #isActive} before it delivers. */
    public interface Screen {
        boolean isActive();

        void showError(String error);
    }

    private final CompositeDisposable disposables = new CompositeDisposable();
    C screen;

    VodScreenTask(C screen) {
        this.screen = screen;
    }

    void drop() {
        disposables.clear();
        screen = null;
    }

    abstract class Delivery<T> extends NetworkObserver<T> {
        abstract void deliver(C target, T value);

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(T value) {
            if (screen != null && screen.isActive()) {
                deliver(screen, value);
            }
        }

        @Override
        public void handleError(ApiResponse.ErrorInfo error) {
            if (screen != null && screen.isActive()) {
                screen.showError(error.code + ":" + error.message);
            }
        }
    }
}
