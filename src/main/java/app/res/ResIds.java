/*
 * Holds one mutable static resource identifier that other code can read or reassign.
 */
package app.res;

public abstract class ResIds {
    public static int resourceId = 2131428884;
}
