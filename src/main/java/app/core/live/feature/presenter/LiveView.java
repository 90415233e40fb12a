package app.core.live.feature.presenter;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

/** AllTvLiveActivity as its {@link LivePresenter} sees it; nothing is delivered while inactive. */
public interface LiveView {

    void setPresenter(LivePresenter presenter);

    boolean isActive();

    void onChannelGroups(GroudBean groudBean);

    void onConchGroup(ConchGroup conchGroup);

    void onEpg(EpgBean epgBean);

    void showError(String error);
}
