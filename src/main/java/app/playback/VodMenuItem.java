package app.playback;

/** An entry of the player's VOD settings panel; its label shows on the settings entry once picked. */
public final class VodMenuItem {
    public final int labelResId;

    public VodMenuItem(int labelResId) {
        this.labelResId = labelResId;
    }
}
