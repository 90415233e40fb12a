package core.app.lib.live.channel;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

/**
 * The live screen as its {@link ChannelPresenter} sees it. The presenter asks {@link #isActive}
 * before it delivers anything.
 */
public interface ChannelView {

    default void setPresenter(ChannelPresenter presenter) {
    }

    boolean isActive();

    void onGroupsLoaded(GroudBean groudBean);

    void onConchGroupLoaded(ConchGroup conchGroup);

    void onEpgLoaded(EpgBean epgBean);

    void showError(String error);
}
