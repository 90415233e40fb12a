package repository;

import com.pelsatro.goddess.live.bean.GroudBean;

import time.TimeData;

/**
 * The live channel data source the presenters take (LiveChannelManager): a package's channel
 * groups and a channel's EPG, each handed to a {@link RepositoryCallback}.
 */
public interface ConchRepository {

    /** The groups loaded last, or null before the first load. */
    GroudBean getGroup();

    void loadGroup(TimeData initialTime, int comboId, RepositoryCallback callback);

    void loadEpg(TimeData initialTime, int channelId, RepositoryCallback callback);
}
