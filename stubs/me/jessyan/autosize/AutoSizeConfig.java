// Stand-in for me.jessyan's AutoSizeConfig (AndroidAutoSize, not served by any registry): the
// design size and options the app sets (fluent setters), read by AutoSize when it adapts each
// activity's density.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean excludeFontScale;
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    private boolean log;
    private boolean baseOnWidth = true;
    private boolean useDeviceSize = true;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether fragments may carry their own design size (fragments are not adapted here). */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }

    /** When true, text ignores the system font scale. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    /** Adapt to the screen width (true) or height (false). */
    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    /** Measure the whole device (true) or the app's window (false). */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    int getDesignWidthInDp() {
        return designWidthInDp;
    }

    int getDesignHeightInDp() {
        return designHeightInDp;
    }

    boolean isLog() {
        return log;
    }

    boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    boolean isUseDeviceSize() {
        return useDeviceSize;
    }
}
