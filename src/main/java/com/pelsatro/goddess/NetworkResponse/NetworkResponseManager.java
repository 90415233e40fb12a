package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Keeps the subscriptions of running requests (NetworkObserver adds each one) so a closing screen
 * can cancel them.
 */
public class NetworkResponseManager {

    private static NetworkResponseManager instance;

    private CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized NetworkResponseManager getInstance() {
        if (instance == null) {
            instance = new NetworkResponseManager();
        }
        return instance;
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Cancels every tracked request; the manager stays usable.
     */
    public void cancelAll() {
        disposables.clear();
    }

    /**
     * Cancels every tracked request and starts a fresh set for later ones.
     */
    public void release() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}
