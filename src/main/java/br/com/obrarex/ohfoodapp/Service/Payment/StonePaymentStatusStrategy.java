/*
 * Maps a Stone result to a status. Success with code 0 or -1 gives "paid". Code 2 gives
 * "CANCELADO" whatever the flag. Anything else, such as success with code 5, gives "ERRO".
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

public class StonePaymentStatusStrategy implements PaymentStatusStrategy {
    @Override
    public String determineStatus(int responseCode, boolean isSuccess) {
        if (isSuccess) {
            if (responseCode == 0 || responseCode == -1) {
                return "paid";
            }
        } else {
            if (responseCode == 2) {
                return "CANCELADO";
            }
            return "ERRO";
        }
        
        if (responseCode == 2) {
            return "CANCELADO";
        }
        
        return "ERRO";
    }
}
