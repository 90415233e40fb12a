/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package com.dralera.client.ui.itv;

public final class ReservedStubA {
}
