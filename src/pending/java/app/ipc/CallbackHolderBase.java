/*
 * Abstract class with no members of its own, implementing a_2 and f_2.
 */
package app.ipc;

import app.ipc.f_2;

import y1.a_2;

public abstract class CallbackHolderBase implements a_2, f_2 {
}
