package app.belroria;

public final class BelroRiaInteraction {
    public final String type;
    public final long timestamp;

    /**
     * The timestamp comes first and the type second, the reverse of the field order.
     */
    public BelroRiaInteraction(long j, String str) {
        this.type = str;
        this.timestamp = j;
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
        String str = belroRiaInteraction.type;
        String str2 = this.type;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(str2, str)) {
            return false;
        }
        long j = this.timestamp;
        return j == belroRiaInteraction.timestamp;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields equals compares; a null type throws here.
        int hashCode = this.type.hashCode() * 31;
        long j = this.timestamp;
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves, as Long.hashCode does.
        return hashCode + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        return "BelroRiaInteraction(type=" + this.type + ", timestamp=" + this.timestamp + ")";
    }
}
