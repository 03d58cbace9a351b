package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import org.json.JSONObject;

public class CieloRefundStrategy implements RefundInitiatorStrategy {

    private static final String TAG = "CieloRefundStrategy";
    private static final String PREF_FILE_POS = "OhFood_PosOperator";
    private static final String KEY_CIELO_ACCESS_TOKEN = "OhFood_CieloAccessToken";
    private static final String KEY_CIELO_CLIENT_ID = "OhFood_CieloClientId";

    @Override
    public boolean initiateRefund(Context context, PaymentResponse payment, String amountStr, boolean isPartial) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);
            // Credentials come from these preference keys, unlike CieloPaymentStrategy, which
            // reads ConfiguracaoAplicacao; missing keys give empty strings and stop the refund
            // below.
            String accessToken = prefs.getString(KEY_CIELO_ACCESS_TOKEN, "");
            String clientID = prefs.getString(KEY_CIELO_CLIENT_ID, "");

            if (accessToken.isEmpty() || clientID.isEmpty()) {
                PaymentUtil.showErrorToast(context, "Credenciais Cielo não configuradas.");
                return false;
            }

            // Inicia o serviço de foreground antes de abrir a Cielo LIO
            Intent serviceIntent = new Intent(context, PaymentForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

            JSONObject json = new JSONObject();
            // Without an order id, "1" is sent as id, the same fallback the payment strategy uses
            // for its sku.
            json.put("id", payment.getOrderId() != null ? payment.getOrderId() : "1");
            json.put("clientID", clientID);
            json.put("accessToken", accessToken);
            
            String cieloCode = payment.getAtk();
            String authCode = payment.getAuthorizationCode();
            
            if (cieloCode == null || cieloCode.isEmpty()) {
                Log.e(TAG, "cieloCode (atk) não encontrado para estorno");
            }
            
            json.put("cieloCode", cieloCode);
            // A null authorization code is sent as an empty string rather than left out.
            json.put("authCode", authCode != null ? authCode : "");
            
            // Converte o valor para centavos
            long amountToDevolve = payment.getAmount();
            // Blank input refunds the payment's full amount. Otherwise "R$ 50,00" becomes 50.00
            // and 5000 cents, and "7.5" (no comma) stays 7.5 and gives 750.
            if (amountStr != null && !amountStr.isEmpty()) {
                String cleanAmount = amountStr.replace("R$", "").trim();
                if (cleanAmount.contains(",")) {
                    cleanAmount = cleanAmount.replace(".", "").replace(",", ".");
                }
                try {
                    double val = Double.parseDouble(cleanAmount);
                    // Rounding keeps inexact doubles such as 0.29 * 100 from becoming 28 cents.
                    amountToDevolve = Math.round(val * 100.0);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Valor de estorno inválido: " + amountStr);
                    return false;
                }
            }
            
            json.put("value", amountToDevolve);

            Log.d(TAG, "JSON Refund Cielo: " + json.toString());

            String requestBase64 = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
            
            // Monta a URI de estorno na Cielo LIO
            String callbackUrl = context.getString(R.string.scheme_return) + "://cielo-response";
            String uriString = "lio://payment-reversal?request=" + requestBase64 + "&urlCallback=" + callbackUrl;

            Log.d(TAG, "Refund URI: " + uriString);

            Intent cieloIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            // setPackage pins the intent to the terminal app; if it is absent, startActivity
            // throws and the catch stops the service.
            cieloIntent.setPackage("com.ads.lio.uriappclient");
            
            cieloIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cieloIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(cieloIntent);

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar estorno Cielo: " + e.getMessage(), e);
            try { 
                context.stopService(new Intent(context, PaymentForegroundService.class)); 
            } catch(Exception ex) {}
            return false;
        }
    }
}
