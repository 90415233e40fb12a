/*
 * Wraps a map and delegates equality, hashing and text to it. Two instances are equal when their
 * maps hold equal key-value pairs, whatever the map class or insertion order.
 */
package app.ui.search;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PersonBuckets {
    public final Map buckets;

    public PersonBuckets(Map buckets) {
        this.buckets = buckets;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBuckets)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buckets, ((PersonBuckets) obj).buckets)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.buckets.hashCode();
    }

    @Override
    public final String toString() {
        return "PersonBuckets(buckets=" + this.buckets + ")";
    }
}
