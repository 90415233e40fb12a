package core.tv.app.catchup.contract;

import com.pelsatro.goddess.live.bean.ConchGroup;

import core.tv.app.catchup.model.DateGroupList;

/**
 * A catch-up screen as its {@link BackDatePresenter} sees it; nothing is delivered unless
 * {@link #isActive}.
 */
public interface BackDateView {

    void setPresenter(BackDatePresenter presenter);

    boolean isActive();

    /** The catch-up days of a channel. */
    void onDateGroups(DateGroupList groups);

    /** The channel groups of a catch-up package. */
    void onConchGroup(ConchGroup group);

    void showError(String error);
}
