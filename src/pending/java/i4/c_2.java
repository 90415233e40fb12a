/*
 * Contract whose e receives one value together with a continuation.
 */
package i4;

public interface c_2 {
    Object e(Object value, M3.e_2 continuation);
}
