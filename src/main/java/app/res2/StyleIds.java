/*
 * Keeps two hex integer literals in public, non-final static fields of an abstract holder class.
 */
package app.res2;

public abstract class StyleIds {
    public static int styleLowerA = 0x7f050002;
    public static int styleLowerB = 0x7f050005;
}
