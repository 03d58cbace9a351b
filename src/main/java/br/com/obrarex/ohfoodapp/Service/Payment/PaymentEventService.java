package br.com.obrarex.ohfoodapp.Service.Payment;

import br.com.obrarex.ohfoodapp.Model.PaymentEvent;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.RefundResponse;

import java.util.List;

/**
 * Interface que define o contrato para o serviço de eventos de pagamento.
 */
public interface PaymentEventService {
    /**
     * Envia um evento de pagamento de forma assíncrona.
     * O evento pode ser um PAYMENT ou um REFUND.
     */
    void sendPaymentEventAsync(PaymentEvent event);
    
    /**
     * Prepara e envia um evento de pagamento a partir de uma resposta de pagamento.
     */
    void sendPaymentResponseAsync(PaymentResponse paymentResponse);

    /**
     * Prepara e envia um evento de estorno a partir de uma resposta de estorno.
     */
    void sendRefundResponseAsync(RefundResponse refundResponse);

    /**
     * Envia uma lista de eventos de pagamento de forma assíncrona.
     * @param events Lista de eventos a serem enviados.
     * @param comandaKeys Lista de chaves das comandas.
     */
    void sendPaymentEventsListAsync(List<PaymentEvent> events, Integer lastPageRequested, Integer nextPageRequested,
                                    Integer startPageItemsIndexRequested, Integer startPageItemsIndexTotal,
                                    List<Integer> comandaKeys, Boolean syncCompleted);

    /**
     * Finaliza o serviço.
     */
    void shutdown();
}
