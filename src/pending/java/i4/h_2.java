/*
 * Joins the n_2, b_2 and c_2 contracts in one interface.
 */
package i4;

public interface h_2 extends n_2, b_2, c_2 {}
