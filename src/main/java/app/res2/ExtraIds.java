/*
 * Holds one public static int literal that any code may reassign.
 */
package app.res2;

public abstract class ExtraIds {
    public static int resExtraA = 2131492908;
}
