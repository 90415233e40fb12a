package core.tv.base.live.contract;

import com.google.gson.Gson;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

import core.app.lib.live.channel.ChannelPresenterImpl;
import core.app.lib.live.channel.ChannelView;

/**
 * The live presenter under the live fragment's names: the loads of {@link ChannelPresenterImpl}
 * (GetPackage groups, GetEpg), handed to the {@link LiveView}. Registers itself with the view.
 * The fragment takes a package's groups as the {@link ConchGroup} of the same reply (both read
 * its "data"), and {@link #loadGroups} returns them as the {@link GroudBean} loaded last.
 */
public class LivePresenterImpl extends ChannelPresenterImpl implements LivePresenter {

    public LivePresenterImpl(LiveChannelManager repository, final LiveView view) {
        super(repository, new ChannelView() {
            @Override
            public boolean isActive() {
                return view.isActive();
            }

            @Override
            public void onGroupsLoaded(GroudBean groudBean) {
                view.onGroupData(groudBean);
                Gson gson = new Gson();
                view.onGroupLoaded(gson.fromJson(gson.toJsonTree(groudBean), ConchGroup.class));
            }

            @Override
            public void onConchGroupLoaded(ConchGroup conchGroup) {
                view.onGroupLoaded(conchGroup);
            }

            @Override
            public void onEpgLoaded(EpgBean epgBean) {
                view.onEpgResult(epgBean);
            }

            @Override
            public void showError(String error) {
                view.showError(error);
            }
        });
        view.setPresenter(this);
    }

    @Override
    public void withSession(PresenterCallback callback) {
        requestSession(callback);
    }

    @Override
    public void requestGroups(ConchSession session, int comboId) {
        loadComboGroups(session, comboId);
    }

    @Override
    public void requestEpg(ConchSession session, int channelId) {
        loadEpg(session, channelId);
    }

    @Override
    public GroudBean loadGroups() {
        return getGroups();
    }
}
