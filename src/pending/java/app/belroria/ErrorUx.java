package app.belroria;

import H3.ItemUtils;
import W3.KotlinHelpers;
import app.ipc.Errors;

/**
 * Value holder whose equality and hash cover severity, title and message.
 */
public final class ErrorUx {
    public final MessageStyle severity;

    public final String title;

    public final String message;

    public ErrorUx(MessageStyle severity, String title, String message) {
        this.severity = severity;

        this.title = title;

        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorUx)) {
            return false;
        }

        ErrorUx errorUx = (ErrorUx) obj;

        if (this.severity != errorUx.severity) {
            return false;
        }
        if (!KotlinHelpers.areEqual(this.title, errorUx.title)) {
            return false;
        }
        return KotlinHelpers.areEqual(this.message, errorUx.message);
    }

    @Override
    public final int hashCode() {
        // message must be non-null, or hashCode throws.
        return this.message.hashCode() + ItemUtils.mixHash(this.severity.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        return Errors.appendToString(new StringBuilder("ErrorUx(severity=").append(this.severity).append(", title=").append(this.title).append(", message="), this.message, ")");
    }
}
