/*
 * Saved view state that carries a map of named Bundles alongside the parent's state. Writing sends
 * the superclass state, the entry count, all keys and then all bundles, and the parcel constructor
 * reads them back in that same order, so the two must change together. The creator passes on a
 * class loader when the platform supplies one.
 */
package app.state;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;



import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;


public final class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    /**
     * Starts empty for new state and is filled with the parcelled entries on restore.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        SimpleArrayMap<String, Bundle> statesMap = this.states;
        int count = statesMap.size();
        parcel.writeInt(count);
        // Keys and bundles go into parallel arrays by index, so entry i is restored as keys[i] to
        // bundles[i]; an empty map writes count 0 and two empty arrays.
        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        for (int index = 0; index < count; index++) {
            keys[index] = statesMap.keyAt(index);
            bundles[index] = statesMap.valueAt(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        // Sizing from the count read first keeps the arrays matching the written lengths.
        this.states = new SimpleArrayMap<>(count);
        for (int i = 0; i < count; i++) {
            this.states.put(keys[i], bundles[i]);
        }
    }
}
