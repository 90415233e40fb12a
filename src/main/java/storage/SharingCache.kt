package storage

/**
 * The last device list of the share screen, kept under the key of the account and share config it was read for; an
 * entry whose key is not [keyProvider]'s current key is stale. Callers lock on the cache to read key and value as one.
 */
class SharingCache<T>(@JvmField val keyProvider: KeyProvider) {
    fun interface KeyProvider {
        fun currentKey(): String
    }

    class Entry<T>(@JvmField val key: String, @JvmField val value: T)

    @Volatile
    @JvmField
    var entry: Entry<T>? = null

    @Synchronized
    fun put(value: T) {
        entry = Entry(keyProvider.currentKey(), value)
    }

    @Synchronized
    fun clear() {
        entry = null
    }
}
