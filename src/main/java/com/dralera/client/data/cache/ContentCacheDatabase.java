package com.dralera.client.data.cache;

import androidx.room.RoomDatabase;

/**
 * The content cache's Room database (androidx.room 2.6.1); its statements are compiled through
 * {@link app.contentcache.CacheRequest}.
 */
public abstract class ContentCacheDatabase extends RoomDatabase {
}
