package br.com.obrarex.ohfoodapp.Service.Payment;

import br.com.obrarex.ohfoodapp.Model.PaymentEvent;

import java.util.List;

/**
 * Interface para o serviço de comunicação com a API de eventos de pagamento.
 */
public interface PaymentApiService {

    /**
     * PaymentApiServiceImpl calls onError directly when JSON conversion fails, before any request
     * is made.
     */
    interface ApiCallback {
        void onSuccess();
        /**
         * Receives either the JSONException from conversion or the VolleyError from the request.
         */
        void onError(Exception e);
    }

    /**
     * Envia um único evento de pagamento.
     * 
     * @param event Evento a ser enviado.
     * @param callback Callback para tratar sucesso ou erro.
     */
    void sendEvent(PaymentEvent event, ApiCallback callback);

    /**
     * Envia uma lista de eventos de pagamento.
     *
     * @param events Lista de eventos a serem enviados.
     * @param comandaKeys Chaves de comanda aplicadas aos eventos que não as possuem.
     * @param callback Callback para tratar sucesso ou erro.
     */
    void sendEventsList(List<PaymentEvent> events, Integer lastPageRequested, Integer nextPageRequested, 
                        Integer startPageItemsIndexRequested, Integer startPageItemsIndexTotal, 
                        List<Integer> comandaKeys, Boolean syncCompleted, ApiCallback callback);
}
