/*
 * Masked view of another CharSequence: its length follows the source, but every character, slice
 * and string form is asterisks. No method reads the source's characters. Out-of-range access
 * throws IllegalArgumentException instead of IndexOutOfBoundsException.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * CharSequence of the same length as its source that returns '*' for every character.
 */
public final class MaskedCharSequence implements CharSequence {
    public final CharSequence source;

    public MaskedCharSequence(CharSequence src) {
        Intrinsics.checkNotNullParameter(src, "source");
        source = src;
    }

    @Override
    public char charAt(int index) {
        // Valid indices run from 0 to length - 1, so for a four-character source, charAt(4) and
        // charAt(-1) both throw.
        boolean valid = index >= 0 && index < source.length();
        if (!valid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return '*';
    }

    @Override
    public int length() {
        // The length is read on each call, so edits to a mutable source change the masked length
        // too.
        return source.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Returns end - start asterisks, so subSequence(2, 5) gives "***".
        boolean valid = start >= 0 && end <= source.length() && start <= end;
        // Bounds follow the usual CharSequence rules: subSequence(3, 3) gives an empty string, and
        // subSequence(4, 3) throws.
        if (!valid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        return StringsKt.repeat("*", end - start);
    }

    @Override
    public String toString() {
        // A source of "abc" yields "***".
        return StringsKt.repeat("*", source.length());
    }
}
