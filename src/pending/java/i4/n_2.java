/*
 * Extends b_2 with getValue, which returns the current value as an Object.
 */
package i4;

public interface n_2 extends b_2 {
    Object getValue();
}
