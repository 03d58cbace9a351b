/*
 * Status mapping that ignores the code: success gives "paid", failure gives "ERRO".
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public class DefaultPaymentStatusStrategy implements PaymentStatusStrategy {
    @Override
    public String determineStatus(int code, boolean success) {
        return success ? "paid" : "ERRO";
    }
}
