/*
 * Maps a terminal result to a status: code 1 is CANCELADO, codes above 1 are ERRO, otherwise
 * success decides.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public class CieloPaymentStatusStrategy implements PaymentStatusStrategy {
    @Override
    public String determineStatus(int code, boolean success) {
        if (code == 1) return "CANCELADO";
        if (code > 1) return "ERRO";
        return success ? "paid" : "ERRO";
    }
}
