/*
 * Describes one entry for the category choice: key, display label, lock flag, optional password
 * and the category's channel list. Only key is null-checked at construction. equals compares all
 * five fields, and toString prints each of them, password included.
 */
package app.playback;

import java.util.ArrayList;
import java.util.List;

/**
 * Live category option for the category dialog: key, label, lock state,
 * optional password and the channels of the category.
 */
public final class LiveCategoryOption {

    public final String key;
    public final String label;
    public final boolean locked;
    public final String password;
    public final List channels;

    public LiveCategoryOption(String key, String label, boolean locked, String password, ArrayList channels) {
        // Fails at once on a null key. label, password and channels are stored without checks.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.label = label;
        this.locked = locked;
        this.password = password;
        this.channels = channels;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LiveCategoryOption(key=");
        sb.append(this.key);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", locked=");
        sb.append(this.locked);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", channels=");
        sb.append(this.channels);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Folds the fields key, label, locked, password and channels in that order with multiplier
        // 31. locked contributes 1231 or 1237 as Boolean.hashCode does, and a null password
        // contributes 0, but a null label or channels list throws NullPointerException.
        int result = this.key.hashCode() * 31;
        result = (result + this.label.hashCode()) * 31;
        result = (result + (this.locked ? 1231 : 1237)) * 31;
        String password = this.password;
        return this.channels.hashCode() + ((result + (password == null ? 0 : password.hashCode())) * 31);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LiveCategoryOption)) return false;
        LiveCategoryOption o = (LiveCategoryOption) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.key, o.key)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.label, o.label)
            && this.locked == o.locked
            && kotlin.jvm.internal.Intrinsics.areEqual(this.password, o.password)
            && kotlin.jvm.internal.Intrinsics.areEqual(this.channels, o.channels);
    }
}
