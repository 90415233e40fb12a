/*
 * Immutable value pairing an interaction type string with a timestamp; equality and hashing both
 * use the two fields, so two records match only when type and timestamp are both equal.
 */
package app.belroria;

public final class BelroRiaInteraction {
    public final String type;
    public final long timestamp;

    public BelroRiaInteraction(long timestamp, String type) {
        this.type = type;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BelroRiaInteraction)) {
            return false;
        }
        BelroRiaInteraction belroRiaInteraction = (BelroRiaInteraction) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, belroRiaInteraction.type)) {
            return false;
        }
        return this.timestamp == belroRiaInteraction.timestamp;
    }

    @Override
    public final int hashCode() {
        // The 64-bit timestamp is folded into 32 bits by XORing its halves; e.g. a type hash of 2
        // and a timestamp of 5 give 2 × 31 + 5 = 67.
        int hashCode = this.type.hashCode() * 31;
        long j = this.timestamp;
        return hashCode + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        return "BelroRiaInteraction(type=" + this.type + ", timestamp=" + this.timestamp + ")";
    }
}
