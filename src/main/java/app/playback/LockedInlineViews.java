/*
 * Value holder for the views of one locked category's inline password row, keyed by a non-null
 * key. equals and hashCode follow value semantics over all five fields, so two instances with the
 * same key and the same view objects are equal.
 */
package app.playback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class LockedInlineViews {
    public final String key;
    public final TextView label;
    public final ImageView logo;
    public final View passwordContainer;
    public final EditText passwordInput;

    public LockedInlineViews(String key, TextView label, ImageView logo, View passwordContainer, EditText passwordInput) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.label = label;
        this.logo = logo;
        this.passwordContainer = passwordContainer;
        this.passwordInput = passwordInput;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LockedInlineViews)) {
            return false;
        }
        LockedInlineViews lockedInlineViews = (LockedInlineViews) obj;
        String otherKey = lockedInlineViews.key;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, otherKey)) {
            return false;
        }
        // Views compare with areEqual, which treats two nulls as equal and otherwise uses the
        // views' own equals.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.label, lockedInlineViews.label) && kotlin.jvm.internal.Intrinsics.areEqual(this.logo, lockedInlineViews.logo) && kotlin.jvm.internal.Intrinsics.areEqual(this.passwordContainer, lockedInlineViews.passwordContainer) && kotlin.jvm.internal.Intrinsics.areEqual(this.passwordInput, lockedInlineViews.passwordInput);
    }

    public final int hashCode() {
        String key = this.key;
        // Folds the fields in the order key, label, logo, container, input: h = (((key*31 +
        // label)*31 + logo)*31 + container)*31 + input, where each term is that field's hashCode.
        return this.passwordInput.hashCode() + ((this.passwordContainer.hashCode() + ((this.logo.hashCode() + ((this.label.hashCode() + (key.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "LockedInlineViews(key=" + this.key + ", label=" + this.label + ", logo=" + this.logo + ", passwordContainer=" + this.passwordContainer + ", passwordInput=" + this.passwordInput + ")";
    }
}
