/*
 * Serializes payment events to JSON and posts them to the backend through the token-authenticated
 * Volley helpers: one event to the payment-events route, or a batch to the "baixa" route. Both
 * public methods convert first with convertEventToJson, then hand off to a request method that
 * relays Volley's result to the caller's ApiCallback. A JSONException during conversion is
 * reported to the same callback synchronously, before any request is made. The only state is the
 * Context passed to the Volley helpers.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentEvent;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementação do serviço de comunicação com a API de eventos de pagamento.
 */
public class PaymentApiServiceImpl implements PaymentApiService {

    private static final String TAG = "PaymentApiServiceImpl";
    /**
     * Handed to every Volley request this class makes.
     */
    private final Context context;

    public PaymentApiServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void sendEvent(PaymentEvent event, ApiCallback callback) {
        try {
            // The whole event is converted before any network call, so a conversion error means
            // nothing is sent.
            JSONObject jsonObject = convertEventToJson(event);
            sendRequest(jsonObject, callback);
        } catch (JSONException e) {
            Log.e(TAG, "Erro ao converter evento para JSON", e);
            callback.onError(e);
        }
    }

    @Override
    public void sendEventsList(List<PaymentEvent> events, Integer lastPageRequested, Integer nextPageRequested,
                               Integer startPageItemsIndexRequested, Integer startPageItemsIndexTotal,
                               List<Integer> comandaKeys, Boolean syncCompleted, ApiCallback callback) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (PaymentEvent e : events) {
                // Propaga as chaves de comanda caso não estejam preenchidas individualmente
                if (comandaKeys != null && !comandaKeys.isEmpty() && (e.getComandaKeys() == null || e.getComandaKeys().isEmpty())) {
                    e.setComandaKeys(comandaKeys);
                }
                // A JSONException in any event stops the loop and nothing from the batch is sent,
                // though events handled before it may already have had their keys set.
                jsonArray.put(convertEventToJson(e));
            }
            sendListRequest(jsonArray, callback);
        } catch (JSONException e) {
            Log.e(TAG, "Erro ao converter lista para JSON", e);
            callback.onError(e);
        }
    }

    private void sendRequest(JSONObject jsonObject, ApiCallback callback) {
        // Single events go to RotaPaymentEvents; batches use RotaPaymentEventsBaixa in
        // sendListRequest.
        String rota = Rota.RotaPaymentEvents();
        Log.d(TAG, "Enviando para rota: " + rota);
        Log.d(TAG, "Payload: " + jsonObject.toString());

        // The callback runs later, once Volley completes, so sendEvent returns before the outcome
        // is known.
        VolleyRequest.makeJsonObjectRequestToken(context, Request.Method.POST, rota, jsonObject,
                new VolleyRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String response, String contentType, int statusCode) {
                        Log.i(TAG, "Sucesso na API: " + response);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(VolleyError error, String errorCode, int statusCode) {
                        String errorMessage = error.getMessage();
                        // networkResponse is null when no HTTP reply arrived, such as on a
                        // timeout. With a reply, the status is appended, so a 500 logs the message
                        // followed by " Status: 500".
                        if (error.networkResponse != null) {
                            errorMessage += " Status: " + error.networkResponse.statusCode;
                        }
                        Log.e(TAG, "Erro na API: " + errorMessage);
                        // The original VolleyError is passed on, so callers can inspect the
                        // response themselves.
                        callback.onError(error);
                    }
                });
    }

    private void sendListRequest(JSONArray jsonArray, ApiCallback callback) {
        String rota = Rota.RotaPaymentEventsBaixa();
        Log.d(TAG, "Enviando LISTA para rota: " + rota);
        Log.d(TAG, "Payload (lista): " + jsonArray.toString());

        // Uses the array variant of the helper because the body is a JSON array rather than an
        // object.
        VolleyRequest.makeJsonArrayRequestToken(context, Request.Method.POST, rota, jsonArray,
                new VolleyRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String response, String contentType, int statusCode) {
                        Log.i(TAG, "Sucesso na API (lista): " + response);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(VolleyError error, String errorCode, int statusCode) {
                        String errorMessage = error.getMessage();
                        if (error.networkResponse != null) {
                            errorMessage += " Status: " + error.networkResponse.statusCode;
                        }
                        Log.e(TAG, "Erro na API (lista): " + errorMessage);
                        callback.onError(error);
                    }
                });
    }

    /**
     * The eight leading fields are always put; org.json's put removes the key when the value is
     * null, so a null among them leaves that key out of the output.
     */
    private JSONObject convertEventToJson(PaymentEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventType", event.getEventType());
        json.put("eventId", event.getEventId());
        
        // Formato ISO 8601 para a data
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        json.put("eventDate", sdf.format(event.getEventDate()));
        
        json.put("amount", event.getAmount());
        json.put("paymentType", event.getPaymentType());
        json.put("status", event.getStatus());
        json.put("orderId", event.getOrderId());
        json.put("authorizationCode", event.getAuthorizationCode());
        
        // Campos de Mesa e Comanda
        if (event.getMesaNumero() != null) json.put("mesaNumero", event.getMesaNumero());
        if (event.getComandaNumero() != null) json.put("comandaNumero", event.getComandaNumero());
        
        // Chaves técnicas (MesaKey e ComandaKey)
        if (event.getMesaKey() != null) json.put("mesaKey", event.getMesaKey());
        if (event.getComandaKey() != null) json.put("comandaKey", event.getComandaKey());
        
        if (event.getAdquirente() != null) json.put("adquirente", event.getAdquirente());
        
        // Lista de comandas
        if (event.getComandaKeys() != null && !event.getComandaKeys().isEmpty()) {
            JSONArray comandaKeysArray = new JSONArray();
            for (Integer key : event.getComandaKeys()) {
                comandaKeysArray.put(key);
            }
            json.put("comandaKeys", comandaKeysArray);
        }
        
        // Demais campos
        if (event.getAtk() != null) json.put("atk", event.getAtk());
        if (event.getAdditionalInfo() != null) json.put("additionalInfo", event.getAdditionalInfo());
        if (event.getTerminal() != null) json.put("terminal", event.getTerminal());
        if (event.getSerialNumber() != null) json.put("serialNumber", event.getSerialNumber());
        
        // Resposta bruta
        if (event.getRawResponse() != null) {
            // Put as the object returned by the getter, so org.json serializes it according to its
            // runtime type.
            json.put("rawResponse", event.getRawResponse());
        }
        
        return json;
    }
}
