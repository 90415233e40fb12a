package com.dralera.client.ui.itv;

/**
 * Holds no fields or methods, so it carries no state or behavior.
 */
public final class ItvEmptyStub {
    // Intentionally empty
}
