package app.core.live.feature.presenter;

import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

/** Presenter of AllTvLiveActivity: a session first, then a package's groups and a channel's EPG. */
public interface LivePresenter {

    void withSession(PresenterCallback callback);

    void loadGroups(ConchSession session, int comboId);

    void loadEpg(ConchSession session, int channelId);

    /** The groups loaded last, or null before the first load. */
    GroudBean getGroupBean();
}
