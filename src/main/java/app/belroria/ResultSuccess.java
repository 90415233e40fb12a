/*
 * Success outcome wrapping any data object, including null; implements EpgState with equality and
 * hash taken from the data.
 */
package app.belroria;

public final class ResultSuccess implements EpgState {
    public final Object data;

    public ResultSuccess(Object data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultSuccess)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.data, ((ResultSuccess) obj).data);
    }

    @Override
    public final int hashCode() {
        Object obj = this.data;
        // Null data hashes to 0, and two successes holding null are equal.
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(data=" + this.data + ")";
    }
}
