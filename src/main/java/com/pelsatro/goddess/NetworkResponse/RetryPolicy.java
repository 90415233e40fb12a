package com.pelsatro.goddess.NetworkResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen handler: resubscribes after a failure up to maxRetries times, waiting one second more
 * before each further attempt; after that the last error goes to the observer.
 */
public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final long RETRY_DELAY_MS = 1000;

    private final int maxRetries;
    private int retryCount;

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (++retryCount <= maxRetries) {
                    return Observable.timer(RETRY_DELAY_MS * retryCount, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
