package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Strategy para processar callbacks/deep links da Cielo LIO
 */
public class CieloPaymentResponseHandler implements PaymentResponseHandler {
    
    private static final String TAG = "CieloDeepLinkHandler";

    @Override
    public boolean canHandle(String action) {
        return action != null && (action.contains("cielo-response") 
                               || action.contains("order://response")); 
    }

    @Override
    public boolean handle(Context context, Intent intent, PaymentResponseManager manager, 
                         Integer mesaNumero, Integer comandaNumero, Integer comandaKey, Integer mesaKey, List<Integer> comandaKeys) {
        
        // Para o serviço em foreground independentemente do resultado
        try { context.stopService(new Intent(context, PaymentForegroundService.class)); } 
        catch (Exception e) { Log.e(TAG, "Erro ao parar serviço: " + e.getMessage()); }

        Uri data = intent.getData();
        // Without URI data there is nothing to parse; this returns false, with the service already
        // stopped.
        if (data == null) return false;

        try {
            // 1. Extrai e decodifica Base64
            String encodedJson = data.getQueryParameter("response");
            if (encodedJson == null) {
                Log.e(TAG, "Resposta da Cielo sem parâmetro 'response'");
                return false;
            }

            // Base64.DEFAULT accepts the payload with or without line breaks; the bytes are read
            // with the platform default charset.
            byte[] bytes = Base64.decode(encodedJson, Base64.DEFAULT);
            String jsonStr = new String(bytes);
            Log.d(TAG, "JSON Response Cielo: " + jsonStr);

            JSONObject json = new JSONObject(jsonStr);
            
            // 2. Determina o status (statusCode ou status textual)
            int code = json.has("code") ? json.optInt("code") : -1;
            // statusCode stays -1 when no usable status is found, which later sends the response
            // down the payment path as a failure. code is -1 when its key is absent, while optInt
            // yields 0 for a present but non-numeric value.
            int statusCode = -1;

            if (json.has("statusCode")) {
                // statusCode may arrive as a number or as a numeric string such as "1"; if both
                // parses fail it stays -1.
                try { 
                    statusCode = json.getInt("statusCode"); 
                } catch (Exception e) { 
                    try { statusCode = Integer.parseInt(json.getString("statusCode")); } catch (Exception ex) {}
                }
            } else if (json.has("status")) {
                // Consulted only when there is no statusCode key. ENTERED, PAID and CONFIRMED map
                // to 1 and CANCELED to 2, ignoring case; any other text leaves -1.
                String statusStr = json.optString("status");
                // Mapeia status textuais da Cielo para códigos internos
                if ("ENTERED".equalsIgnoreCase(statusStr) || 
                    "PAID".equalsIgnoreCase(statusStr) || 
                    "CONFIRMED".equalsIgnoreCase(statusStr)) {
                    statusCode = 1; // Pago
                } else if ("CANCELED".equalsIgnoreCase(statusStr)) {
                    statusCode = 2; // Cancelado
                }
            }

            // 3. Direciona para fluxo de Estorno ou Pagamento
            if (statusCode == 2) {
                // Only status 2 counts as a refund; 0, 1 and -1 all go to the payment path, where
                // success is decided.
                return handleRefundResponse(context, json, manager);
            } else {
                return handlePaymentResponse(context, json, manager, statusCode, code, mesaNumero, comandaNumero, comandaKey, mesaKey, comandaKeys);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Erro ao processar resposta Cielo: " + e.getMessage(), e);
            PaymentUtil.showErrorToast(context, "Erro ao processar resposta: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Processa a resposta de um estorno bem-sucedido
     */
    private boolean handleRefundResponse(Context context, JSONObject json, PaymentResponseManager manager) {
        // The key comes from the first payments entry (cieloCode, then paymentTransactionId),
        // falling back to top-level cieloCode and then id. optString gives empty strings for
        // missing keys, so each empty result moves on to the next source.
        String atk = null;
        JSONArray payments = json.optJSONArray("payments");
        if (payments != null && payments.length() > 0) {
            JSONObject pay = payments.optJSONObject(0);
            atk = pay.optString("cieloCode");
            if (atk == null || atk.isEmpty()) {
                atk = pay.optString("paymentTransactionId");
            }
        }
        if (atk == null || atk.isEmpty()) atk = json.optString("cieloCode");
        if (atk == null || atk.isEmpty()) atk = json.optString("id");

        Uri.Builder b = new Uri.Builder();
        b.scheme("dummy");
        b.authority("cancel");
        b.appendQueryParameter("responsecode", "0"); // 0 = estorno bem-sucedido
        b.appendQueryParameter("success", "true");
        // paidAmount is forwarded unchanged, or 0 when absent, and the same value is shown in the
        // toast.
        b.appendQueryParameter("transactionamount", String.valueOf(json.optLong("paidAmount", 0)));
        b.appendQueryParameter("atk", atk != null ? atk : "");
        
        // Refund handling returns true once the manager has been called; exceptions from here are
        // caught in handle.
        manager.handleRefundResponse(b.build());
        PaymentUtil.showRefundWithStatusUpdateToast(context, json.optLong("paidAmount", 0));
        return true;
    }
    
    /**
     * Processa a resposta de um pagamento (aprovado ou negado)
     */
    private boolean handlePaymentResponse(Context context, JSONObject json, PaymentResponseManager manager,
            int statusCode, int code, Integer mesaNumero, Integer comandaNumero, Integer comandaKey, Integer mesaKey,
            List<Integer> comandaKeys) {
        
        long amount = json.optLong("paidAmount", 0);
        // A zero or absent paidAmount falls back to price, so paidAmount missing and price 1500
        // gives amount 1500.
        if (amount == 0) amount = json.optLong("price", 0);
        
        // Success needs status 0 or 1 and a non-positive code. Status PAID with no code key gives
        // statusCode 1 and code -1, so true; statusCode 1 with code 3, or an unknown status (-1),
        // gives false.
        boolean isSuccess = (statusCode == 1 || statusCode == 0) && code <= 0;

        String brand = "";
        String atkStr = "";
        String authCodeStr = "";
        
        // Brand, key and authorization code come from the first payments entry only; they stay
        // empty strings when the array is missing, empty or its first entry is not an object.
        JSONArray payments = json.optJSONArray("payments");
        if (payments != null && payments.length() > 0) {
            JSONObject pay = payments.optJSONObject(0);
            if (pay != null) {
                brand = pay.optString("brand");
                atkStr = pay.optString("cieloCode");
                if (atkStr == null || atkStr.isEmpty()) atkStr = pay.optString("paymentTransactionId");
                authCodeStr = pay.optString("authCode");
            }
        }

        Uri.Builder b = new Uri.Builder();
        b.scheme("dummy");
        b.authority("pay-response");
        b.appendQueryParameter("amount", String.valueOf(amount));
        b.appendQueryParameter("success", String.valueOf(isSuccess));
        b.appendQueryParameter("code", String.valueOf(code));
        b.appendQueryParameter("brand", brand);
        b.appendQueryParameter("atk", atkStr);
        b.appendQueryParameter("authorization_code", authCodeStr);
        b.appendQueryParameter("order_id", json.optString("reference"));
        // raw_response keeps the whole decoded JSON, so fields not flattened above remain
        // available.
        b.appendQueryParameter("raw_response", String.valueOf(json));
        
        // A reason is added only for failures, taken from reason or else message, and left out
        // when both are empty.
        if (!isSuccess) {
            String reason = json.optString("reason");
            if (reason == null || reason.isEmpty()) reason = json.optString("message");
            if (reason != null && !reason.isEmpty()) b.appendQueryParameter("reason", reason);
        }
        
        // True only when the manager creates a record; CieloPaymentStatusStrategy is the status
        // mapping supplied with it.
        return manager.addPaymentResponse(
                b.build(), 
                mesaNumero, 
                comandaNumero, 
                comandaKey, 
                mesaKey, 
                comandaKeys, 
                new CieloPaymentStatusStrategy()) != null;
    }
}
