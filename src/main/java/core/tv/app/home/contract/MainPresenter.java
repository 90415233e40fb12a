package core.tv.app.home.contract;

import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

/** The Cjtv home's presenter: the server-time session first, then the VOD package's groups. */
public interface MainPresenter {

    void requestSession(PresenterCallback callback);

    void loadVodGroups(ConchSession session, int comboId);
}
