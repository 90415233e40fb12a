/*
 * Lists four account actions as enum constants, in declaration order.
 */
package app.billing;

public enum AccountAction {
    LOGOUT,
    SEND_CODE,
    VERIFY_EMAIL,
    CONFIRM_REGENERATE_RECOVERY_CODE
}
