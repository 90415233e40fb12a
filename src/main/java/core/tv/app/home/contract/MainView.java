package core.tv.app.home.contract;

import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

/**
 * The Cjtv home as its presenter sees it. The presenter asks {@link #isActive} before it
 * delivers anything.
 */
public interface MainView {

    void setPresenter(MainPresenter presenter);

    boolean isActive();

    void showError(String error);

    void showRecMovie(RecMovie recMovie);

    /** The groups of the user's VOD package. */
    void showVodGroup(VodGroup vodGroup);

    void onLoadComplete();
}
