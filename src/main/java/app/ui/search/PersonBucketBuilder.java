/*
 * Mutable accumulator for one name, made of an insertion-ordered map and two role flags that can
 * change after construction.
 */
package app.ui.search;

import java.util.LinkedHashMap;

import app.ipc.Errors;
import kotlin.jvm.internal.Intrinsics;

public final class PersonBucketBuilder {
    public final LinkedHashMap buckets;
    public boolean hasActor;
    public boolean hasDirector;
    public final String name;

    public PersonBucketBuilder(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.buckets = new LinkedHashMap();
    }

    /**
     * Equality and hashing use only the name. Builders with the same name but different map
     * contents or flags are therefore equal and hash alike, and changing the map or flags never
     * moves a builder within a hash-based collection.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBucketBuilder)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((PersonBucketBuilder) obj).name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PersonBucketBuilder(name=");
        return Errors.appendAndBuild(sb, this.name, ")");
    }
}
