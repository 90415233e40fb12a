package config;

/**
 * Entry point of the request builders to the app configuration; the same stored-or-default
 * config that {@link AppConfig#getConfig()} gives.
 */
public abstract class ConfigManager {

    public static model.AppConfig getConfig() {
        return AppConfig.getConfig();
    }
}
