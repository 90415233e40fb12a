/*
 * Declares refresh(), the single method an implementing screen provides.
 */
package app.fragment;

public interface Refreshable { void refresh(); }
