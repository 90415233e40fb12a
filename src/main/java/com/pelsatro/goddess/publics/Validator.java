package com.pelsatro.goddess.publics;

import util.NumberUtils;

/** Checks of values shown on the live screen. */
public final class Validator {

    private Validator() {
    }

    /** Whether the text is a whole number (e.g. the days left of a package). */
    public static boolean isNumeric(String text) {
        return NumberUtils.isNumeric(text);
    }
}
