package app.ipc;

import app.settings.AppSettings;

import M3.h_2;

public abstract class ConfigHolderBase implements h_2 {
    /**
     * One shared settings instance, built once when the class loads.
     */
    public static final AppSettings defaultOptions = new AppSettings(26, false);
}
