/*
 * Identifies a live category by its key alone. Instances with equal keys, including two null keys,
 * are equal, and a null key hashes to 0.
 */
package app.playback;

public final class LiveCategory extends CatalogItem {
    public LiveCategory(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Category(key=");
        return app.ipc.Errors.appendAndBuild(sb, this.key, ")");
    }

    @Override
    public int hashCode() {
        String key = this.key;
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveCategory)) return false;
        return java.util.Objects.equals(this.key, ((LiveCategory) other).key);
    }

    public final String key;
}
