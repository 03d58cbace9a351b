package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Estratégia de pagamento via Cielo LIO (Deep Link)
 */
public class CieloPaymentStrategy implements PaymentInitiatorStrategy {
    
    private static final String TAG = "CieloPaymentStrategy";
    private static final String PREF_FILE_POS = "OhFood_PosOperator";
    private static final String KEY_CIELO_ACCESS_TOKEN = "OhFood_CieloAccessToken";
    private static final String KEY_CIELO_CLIENT_ID = "OhFood_CieloClientId";

    @Override
    public boolean initiatePayment(Context context, PaymentParams params) {
        try {
            context.getSharedPreferences(PREF_FILE_POS, Context.MODE_PRIVATE);

            // Verifica se credenciais estão configuradas
            String accessToken = ConfiguracaoAplicacao.getInstance(context).getCieloAccessToken();
            String clientId = ConfiguracaoAplicacao.getInstance(context).getCieloClientId();
            
            // Both credentials are required; missing either one aborts before the service is
            // started, so nothing needs undoing.
            if (accessToken.isEmpty() || clientId.isEmpty()) {
                PaymentUtil.showErrorToast(context, "Credenciais Cielo não configuradas. Acesse as configurações de Administrador.");
                return false;
            }

            // Inicia o serviço de foreground antes de abrir a Cielo LIO
            Intent serviceIntent = new Intent(context, PaymentForegroundService.class);
            // On API 26 and later startForegroundService is used, which obliges the service to
            // call startForeground promptly; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
            
            // Constrói o JSON da requisição para a Cielo LIO
            JSONObject json = new JSONObject();
            json.put("accessToken", accessToken);
            json.put("clientID", clientId);
            // value is sent as a string of cents, while unitPrice below is sent as a number.
            json.put("value", String.valueOf(params.getAmountInCents()));

            // Parcelamento (1 parcela ou menos é enviado como 0)
            int parcelas = 0;
            // An unparsable installment count is ignored and left at 0.
            if (params.getInstallmentCount() != null && !params.getInstallmentCount().isEmpty()) {
                try { parcelas = Integer.parseInt(params.getInstallmentCount()); } 
                catch (NumberFormatException ignored) {}
            }
            // Counts of 0 or 1 are sent as 0, so "1" and "" both give 0 while "3" gives 3;
            // mapPaymentCode receives this normalised value.
            if (parcelas <= 1) {
                parcelas = 0;
            }
            json.put("installments", parcelas);

            // Itens do pagamento
            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();
            // Without an order id, the item name and sku fall back to "1"; the whole amount is
            // always one item of quantity 1.
            String orderId = params.getOrderId() != null ? params.getOrderId() : "1";
            item.put("name", "Pedido " + orderId);
            item.put("quantity", 1);
            item.put("sku", orderId);
            item.put("unitOfMeasure", "unidade");
            item.put("unitPrice", params.getAmountInCents());
            items.put(item);
            json.put("items", items);

            // Mapeia o tipo de transação para o código da Cielo
            json.put("paymentCode", mapPaymentCode(params, parcelas));

            json.put("email", "cliente@email.com");

            Log.d(TAG, "JSON Request Cielo: " + json.toString());

            // Codifica para Base64
            String requestBase64 = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

            // Configura a URL de Callback
            String callbackUrl = context.getString(R.string.scheme_return) + "://cielo-response";
            
            // NO_WRAP keeps the Base64 free of line breaks so it fits in one URI. The callback
            // host cielo-response is the string CieloPaymentResponseHandler.canHandle looks for.
            String uriString = "lio://payment?request=" + requestBase64 + "&urlCallback=" + callbackUrl;
            
            Log.d(TAG, "Checkout URI: " + uriString);

            Intent cieloIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            // setPackage restricts the deep link to that one app, so no chooser appears; if the
            // app is absent, startActivity throws and the catch returns false.
            cieloIntent.setPackage("com.ads.lio.uriappclient");
            
            // NEW_TASK is needed when the context is not an activity.
            cieloIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cieloIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(cieloIntent);

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar pagamento Cielo: " + e.getMessage(), e);
            // Undoes the service start above when the launch fails after it.
            try { context.stopService(new Intent(context, PaymentForegroundService.class)); } catch(Exception ex) {}
            return false;
        }
    }
    
    /**
     * Mapeia o tipo de transação para o código de pagamento da Cielo
     */
    private String mapPaymentCode(PaymentParams params, int installments) {
        // A missing transaction type defaults to debit.
        if (params.getTransactionType() == null) {
            return "DEBITO_AVISTA";
        }
        
        switch (params.getTransactionType()) {
            case CREDIT:
                // A count above 1 takes precedence over the installment type: 3 installments with
                // ISSUER still gives CREDITO_PARCELADO_LOJA, while 0 with ISSUER gives
                // CREDITO_PARCELADO_BANCO.
                if (installments > 1 || params.getInstallmentType() == InstallmentType.MERCHANT) {
                    return "CREDITO_PARCELADO_LOJA";
                } else if (params.getInstallmentType() == InstallmentType.ISSUER) {
                    return "CREDITO_PARCELADO_BANCO";
                } else {
                    return "CREDITO_AVISTA";
                }
            case VOUCHER:
                return "VOUCHER_REFEICAO";
            case PIX:
                return "PIX";
            // Any other type, CASH included, falls back to DEBITO_AVISTA.
            default:
                return "DEBITO_AVISTA";
        }
    }
}
