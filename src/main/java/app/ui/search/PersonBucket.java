/*
 * Immutable value holding a name, a list of items and two role flags; equality, hashing and text
 * form cover all four fields.
 */
package app.ui.search;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonBucket {
    public final boolean hasActor;
    public final boolean hasDirector;
    public final List items;
    public final String name;

    public PersonBucket(String name, List items, boolean hasActor, boolean hasDirector) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.items = items;
        this.hasActor = hasActor;
        this.hasDirector = hasDirector;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonBucket)) {
            return false;
        }
        PersonBucket other = (PersonBucket) obj;
        // Lists compare element by element in order, so buckets whose items match but appear in a
        // different order are unequal.
        if (!Intrinsics.areEqual(this.name, other.name) || !Intrinsics.areEqual(this.items, other.items) || this.hasActor != other.hasActor || this.hasDirector != other.hasDirector) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the four field hashes with multiplier 31. Boolean.hashCode gives 1231 for true
        // and 1237 for false, so swapping the two flag values changes the hash.
        return (((((this.name.hashCode() * 31) + this.items.hashCode()) * 31) + Boolean.hashCode(this.hasActor)) * 31) + Boolean.hashCode(this.hasDirector);
    }

    @Override
    public final String toString() {
        return "PersonBucket(name=" + this.name + ", items=" + this.items + ", hasActor=" + this.hasActor + ", hasDirector=" + this.hasDirector + ")";
    }
}
