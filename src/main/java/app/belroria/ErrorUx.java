/*
 * Immutable value holding a message style, a title and a message, with field-by-field equality, a
 * matching hash and a readable toString.
 */
package app.belroria;

import app.ipc.Errors;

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

        // Severity is compared by reference; title and message go through Objects.equals, which
        // tolerates null.
        if (this.severity != errorUx.severity) {
            return false;
        }
        if (!java.util.Objects.equals(this.title, errorUx.title)) {
            return false;
        }
        return java.util.Objects.equals(this.message, errorUx.message);
    }

    @Override
    public final int hashCode() {
        // Calls message.hashCode() and severity.hashCode() directly, so both must be non-null here
        // even though equals accepts null. Title goes through the null-tolerant Objects.hashCode.
        return this.message.hashCode() + (this.severity.hashCode() * 31 + java.util.Objects.hashCode(this.title)) * 31;
    }

    @Override
    public final String toString() {
        return Errors.appendToString(new StringBuilder("ErrorUx(severity=").append(this.severity).append(", title=").append(this.title).append(", message="), this.message, ")");
    }
}
