package core.tv.base.live.contract;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;

/** The live fragment as its {@link LivePresenter} sees it; nothing is delivered while inactive. */
public interface LiveView {

    void setPresenter(LivePresenter presenter);

    boolean isActive();

    void onGroupData(GroudBean groudBean);

    void onGroupLoaded(ConchGroup conchGroup);

    void onEpgResult(EpgBean epgBean);

    void showError(String error);
}
