package app.playback;

import app.binding.PlayerHostState;

public final class PlayerUiState extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final PlayerHostState hostState;

    /**
     * These fields start null, which is distinct from false or an empty category.
     */
    public Boolean isAutoplayEnabled;
    public Boolean isFullscreen;
    public String lastCategory;

    public PlayerUiState(PlayerHostState playerHostState) {
        super(playerHostState.root);
        this.hostState = playerHostState;
    }
}
