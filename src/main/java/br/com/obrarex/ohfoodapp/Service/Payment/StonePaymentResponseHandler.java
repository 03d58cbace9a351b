/*
 * Handles Stone payment results. canHandle claims any URI whose text contains "pay-response".
 * handle records it through manager.addPaymentResponse with Stone status rules, which also
 * notifies listeners and sends the event.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

import java.util.List;

/**
 * Manipulador específico para respostas de pagamento da Stone.
 */
public class StonePaymentResponseHandler implements PaymentResponseHandler {

    @Override
    public boolean canHandle(String response) {
        return response != null && response.contains("pay-response");
    }
    
    @Override
    public boolean handle(Context context, Intent data, PaymentResponseManager manager,
                         Integer comandaNumero, Integer mesaNumero, Integer comandaKey,
                         Integer mesaKey, List<Integer> comandaKeys) {
        PaymentResponse response = manager.addPaymentResponse(data.getData(), comandaNumero,
                                                             mesaNumero, comandaKey, mesaKey, comandaKeys,
                                                             new StonePaymentStatusStrategy());
        // False both when nothing was recorded and when the payment failed.
        return response != null && response.isSuccess();
    }
}
