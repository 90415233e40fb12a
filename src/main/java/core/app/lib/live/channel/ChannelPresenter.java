package core.app.lib.live.channel;

import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

/**
 * Loads what the live screen shows: first a session (server time), then with it the channel
 * groups of a package and the EPG of a channel.
 */
public interface ChannelPresenter {

    void requestSession(PresenterCallback callback);

    void loadComboGroups(ConchSession session, int comboId);

    void loadEpg(ConchSession session, int channelId);

    /** The package's channel groups, loaded again from the server (called off the main thread). */
    GroudBean getGroups();
}
