/*
 * Contract whose r receives a c_2 collector together with a continuation.
 */
package i4;

public interface b_2 {
    Object r(c_2 collector, M3.e_2 continuation);
}
