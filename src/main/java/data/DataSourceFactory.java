package data;

import android.content.Context;

/**
 * Hands the VOD and catch-up loaders (VodLoader, VodDetailTask, SearchController ...) the
 * application context their data sources work with. One instance per process.
 */
public class DataSourceFactory {
    private static DataSourceFactory instance;

    private final Context context;

    private DataSourceFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataSourceFactory create(Context context) {
        if (instance == null) {
            instance = new DataSourceFactory(context);
        }
        return instance;
    }

}
