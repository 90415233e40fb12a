/*
 * Error outcome holding an optional numeric code and a required message; implements EpgState with
 * value equality over both fields.
 */
package app.belroria;

public final class ResultError implements EpgState {
    public final Integer code;
    public final String message;

    /**
     * message must be non-null or the constructor throws; code may be null.
     */
    public ResultError(Integer code, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultError)) {
            return false;
        }
        ResultError error = (ResultError) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, error.code)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.message, error.message);
    }

    @Override
    public final int hashCode() {
        Integer num = this.code;
        // A null code hashes as 0, so code null with message "x" gives 0 * 31 + 120 = 120.
        return ((num == null ? 0 : num.hashCode()) * 31) + this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(code=" + this.code + ", message=" + this.message + ")";
    }
}
