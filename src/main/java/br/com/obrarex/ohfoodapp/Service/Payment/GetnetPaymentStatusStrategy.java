/*
 * Maps result codes to statuses by code alone: 0 is paid, 2 CANCELADO, 5 PENDENTE, anything else
 * ERRO; success is ignored.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public class GetnetPaymentStatusStrategy implements PaymentStatusStrategy {
    @Override
    public String determineStatus(int code, boolean success) {
        switch (code) {
            case 0: return "paid";
            case 2: return "CANCELADO";
            case 5: return "PENDENTE";
            default: return "ERRO";
        }
    }
}
