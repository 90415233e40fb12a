/*
 * Keeps four hex integer literals in public, non-final static fields of an abstract holder class.
 */
package app.res2;

public abstract class AttrIds {
    public static int attrLowerA = 0x7f01002f;
    public static int attrLowerB = 0x7f010030;
    public static int attrLowerC = 0x7f010031;
    public static int attrLowerD = 0x7f010035;
}
