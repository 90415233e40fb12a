package app.core.live.feature.presenter;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

import core.app.lib.live.channel.ChannelPresenter;
import core.app.lib.live.channel.ChannelPresenterImpl;
import core.app.lib.live.channel.ChannelView;

/**
 * The live presenter under AllTvLiveActivity's names: the loads of {@link ChannelPresenterImpl}
 * (GetPackage groups, GetEpg), handed to the {@link LiveView}. Registers itself with the view.
 */
public class LivePresenterImpl implements LivePresenter {

    private final ChannelPresenter channels;

    public LivePresenterImpl(LiveChannelManager repository, final LiveView view) {
        channels = new ChannelPresenterImpl(repository, new ChannelView() {
            @Override
            public void setPresenter(ChannelPresenter presenter) {
            }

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
        channels.requestSession(callback);
    }

    @Override
    public void loadGroups(ConchSession session, int comboId) {
        channels.loadComboGroups(session, comboId);
    }

    @Override
    public void loadEpg(ConchSession session, int channelId) {
        channels.loadEpg(session, channelId);
    }

    @Override
    public GroudBean getGroupBean() {
        return channels.getGroups();
    }
}
