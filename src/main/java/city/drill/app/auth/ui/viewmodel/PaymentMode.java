/*
 * Two constants, CABINET and PAYMENT, with no fields or behaviour attached.
 */
package city.drill.app.auth.ui.viewmodel;

public enum PaymentMode {
    CABINET, PAYMENT
}
