package app.core.live.rx;

/** Receives one result, or an error, of {@link ObservableHelper}. */
public abstract class ResultObserver<T> implements ErrorHandler {

    public abstract void onNext(T result);
}
