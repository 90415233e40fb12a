package app.core.live.rx;

import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.session.ConchSession;

import java.util.TimeZone;

/** Fetches the server session (time and the device's time zone) for the live screen. */
public final class ObservableHelper {

    private ObservableHelper() {
    }

    public static void subscribe(final ResultObserver<ConchSession> observer) {
        LiveChannelManager.getChannelManager().requestTime(data ->
                observer.onNext(new ConchSession(data.getTime(), TimeZone.getDefault().getID())));
    }
}
