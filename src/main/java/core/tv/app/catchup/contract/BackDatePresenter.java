package core.tv.app.catchup.contract;

import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.RequestSession;

/**
 * Loads what the catch-up screens show: a session (server time) first, then with it the channel
 * groups of a package or the catch-up days of a channel.
 */
public interface BackDatePresenter {

    void requestSession(PresenterCallback callback);

    void loadChannelGroups(RequestSession session, int comboId);

    void loadBackDates(RequestSession session, int channelId, int comboId);
}
