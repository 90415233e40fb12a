/*
 * Couples a label with two zero-argument functions, enabled and toggle, as a value type whose
 * equality and hash cover all three.
 */
package app.playback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {
    public final Function0 enabled;
    public final String label;
    public final Function0 toggle;

    public SettingItem(
            String label, Function0 enabled, Function0 toggle) {
        this.label = label;
        this.enabled = enabled;
        this.toggle = toggle;
    }

    /**
     * The function fields are compared with their own equals, so two items built from separately
     * created lambdas match only if those lambda objects report themselves equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingItem)) {
            return false;
        }
        SettingItem settingItem = (SettingItem) obj;
        if (!Intrinsics.areEqual(this.label, settingItem.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.enabled, settingItem.enabled)) {
            return false;
        }
        return Intrinsics.areEqual(this.toggle, settingItem.toggle);
    }

    /**
     * Computes 31 * (31 * label + enabled) + toggle from the three hash codes.
     */
    public final int hashCode() {
        return this.toggle.hashCode()
                + ((this.enabled.hashCode() + (this.label.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "SettingItem(label="
                + this.label
                + ", enabled="
                + this.enabled
                + ", toggle="
                + this.toggle
                + ")";
    }
}
