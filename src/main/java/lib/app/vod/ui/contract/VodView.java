package lib.app.vod.ui.contract;

import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;

/**
 * A VOD home as its loader sees it: the loader asks {@link #isActive} before it delivers the
 * groups of the package, the recommended movies, a result list or an error, and reports the end
 * of a load.
 */
public interface VodView {

    boolean isActive();

    void showResult(VodResult result);

    void onLoadFinished();

    void showError(String error);

    void showVodGroup(VodGroup vodGroup);

    void showRecMovie(RecMovie recMovie);
}
