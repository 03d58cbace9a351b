package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

/**
 * Interface para estratégias de estorno de pagamento.
 * Permite diferentes implementações para lidar com diferentes PSPs (Stone, Cielo, etc).
 */
public interface RefundInitiatorStrategy {
    
    /**
     * Inicializa um estorno.
     * 
     * @param context Contexto da aplicação
     * @param paymentResponse Resposta do pagamento a ser estornada
     * @param amount Valor a ser estornado (opcional)
     * @param editableAmount Se o valor pode ser editado no aplicativo da transação
     * @return true se o estorno foi iniciado com sucesso
     */
    boolean initiateRefund(Context context, PaymentResponse paymentResponse, String amount, boolean editableAmount);
}
