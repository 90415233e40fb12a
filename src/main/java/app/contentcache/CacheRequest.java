package app.contentcache;

import androidx.room.SharedSQLiteStatement;

import com.dralera.client.data.cache.ContentCacheDatabase;

/**
 * A statement of the content cache's database: its SQL is the key, compiled once on
 * {@link ContentCacheDatabase} (app.login.MultiCaseLambda case 18).
 */
public abstract class CacheRequest extends SharedSQLiteStatement {
    public final ContentCacheDatabase database;

    public CacheRequest(ContentCacheDatabase database) {
        super(database);
        this.database = database;
    }

    public final String getKey() {
        return createQuery();
    }
}
