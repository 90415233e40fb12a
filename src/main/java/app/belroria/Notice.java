/*
 * Immutable pair of a message and an allowEntry flag, compared and hashed by both fields.
 */
package app.belroria;


public final class Notice {

    public final String message;

    public final boolean allowEntry;

    public Notice(String message, boolean allowEntry) {
        this.message = message;
        this.allowEntry = allowEntry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Notice)) {
            return false;
        }
        Notice notice = (Notice) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, notice.message)) {
            return false;
        }
        return this.allowEntry == notice.allowEntry;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false. message must
        // be non-null here because its hashCode is called directly.
        return (this.message.hashCode() * 31) + (this.allowEntry ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Notice(message=" + this.message + ", allowEntry=" + this.allowEntry + ")";
    }
}
