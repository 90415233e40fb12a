/*
 * Value pairing a cast-name list with a director list; equality compares both lists element by
 * element, in order.
 */
package app.ui.search;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PersonSnapshot {
    public final List castNames;
    public final List directors;

    public PersonSnapshot(List castNames, List directors) {
        this.castNames = castNames;
        this.directors = directors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonSnapshot)) {
            return false;
        }
        PersonSnapshot other = (PersonSnapshot) obj;
        if (!Intrinsics.areEqual(this.castNames, other.castNames) || !Intrinsics.areEqual(this.directors, other.directors)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // If castNames hashes to 10 and directors to 3, the result is 10 * 31 + 3 = 313, while
        // swapping the lists gives 3 * 31 + 10 = 103.
        return (this.castNames.hashCode() * 31) + this.directors.hashCode();
    }

    @Override
    public final String toString() {
        return "PersonSnapshot(castNames=" + this.castNames + ", directors=" + this.directors + ")";
    }
}
