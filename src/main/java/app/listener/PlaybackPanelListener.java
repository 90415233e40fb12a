/*
 * Callbacks from the playback panel to its host: showing or looking up a channel's EPG, showing or
 * hiding controls with favourite and password state, opening the menu and closing.
 */
package app.listener;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.Page;

import java.util.List;

public interface PlaybackPanelListener {
    void showEpg(List channels, int position, int groupPosition, Page page);

    void findEPG(final Channel channel);

    void hideControls();

    void onClose();

    void openMenu();

    void showControls(boolean isFavorite, boolean isPasswordOn);
}
