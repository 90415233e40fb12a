package app.core.live.feature.presenter;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

import core.app.lib.live.channel.ChannelPresenterImpl;
import core.app.lib.live.channel.ChannelView;

/**
 * The live presenter under AllTvLiveActivity's names: the loads of {@link ChannelPresenterImpl}
 * (GetPackage groups, GetEpg), handed to the {@link LiveView}. Registers itself with the view.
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
                view.onChannelGroups(groudBean);
            }

            @Override
            public void onConchGroupLoaded(ConchGroup conchGroup) {
                view.onConchGroup(conchGroup);
            }

            @Override
            public void onEpgLoaded(EpgBean epgBean) {
                view.onEpg(epgBean);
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
    public void loadGroups(ConchSession session, int comboId) {
        loadComboGroups(session, comboId);
    }

    @Override
    public GroudBean getGroupBean() {
        return getGroups();
    }
}
