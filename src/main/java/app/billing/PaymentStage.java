/*
 * Lists three payment stages, declared in the order select, QR, success.
 */
package app.billing;

public enum PaymentStage {
    SELECT,
    QR,
    SUCCESS
}
