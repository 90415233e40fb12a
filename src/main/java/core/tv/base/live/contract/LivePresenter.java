package core.tv.base.live.contract;

import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

/** Presenter of the live fragment: a session first, then a package's groups and a channel's EPG. */
public interface LivePresenter {

    void withSession(PresenterCallback callback);

    void requestGroups(ConchSession session, int comboId);

    void requestEpg(ConchSession session, int channelId);

    /** The groups loaded last, or null before the first load. */
    GroudBean loadGroups();
}
