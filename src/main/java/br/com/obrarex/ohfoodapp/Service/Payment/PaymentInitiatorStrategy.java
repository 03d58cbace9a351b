package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;

/**
 * Interface para estratégias de iniciação de pagamento.
 * Abstrai a forma como cada adquirente é invocado.
 */
public interface PaymentInitiatorStrategy {
    /**
     * Inicia o processo de pagamento usando a estratégia específica.
     *
     * @param context Contexto da aplicação (geralmente Activity).
     * @param params  Parâmetros encapsulados do pagamento.
     * @return true se a solicitação foi enviada com sucesso, false caso contrário.
     */
    boolean initiatePayment(Context context, PaymentParams params);
}
