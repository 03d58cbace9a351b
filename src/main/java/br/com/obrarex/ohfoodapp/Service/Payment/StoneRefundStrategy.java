package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

/**
 * Implementação de estratégia de estorno para provedor Stone.
 */
public class StoneRefundStrategy implements RefundInitiatorStrategy {
    private static final String TAG = "StoneRefundStrategy";
    private static final String RETURN_SCHEME = "returnscheme";
    private static final String THIRD_PARTY_THEME_ENABLED = "third_party_theme_enabled";
    private static final String ATK = "atk";
    private static final String AMOUNT = "amount";
    private static final String EDITABLE_AMOUNT = "editable_amount";

    /**
     * Inicia uma operação de estorno com o app da Stone.
     *
     * @param context  Contexto da aplicação
     * @param response Resposta do pagamento original
     * @param amount   Valor a ser estornado
     * @param fullRefund Se é estorno total
     * @return true se o estorno foi iniciado com sucesso
     */
    @Override
    public boolean initiateRefund(Context context, PaymentResponse response, String amount, boolean fullRefund) {
        // Any exception thrown while building or launching is logged and returned as false. This
        // includes the case where no app is registered for the cancel-app scheme.
        try {
            String atk = response.getAtk();
            // Without an ATK, no intent is built and no refund screen opens.
            if (atk == null || atk.isEmpty()) {
                Log.e(TAG, "ATK é obrigatório para estorno Stone");
                return false;
            }

            // Usa Uri.Builder para montar a URL corretamente
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.authority("cancel");
            uriBuilder.scheme("cancel-app");
            uriBuilder.appendQueryParameter(RETURN_SCHEME, context.getPackageName());
            uriBuilder.appendQueryParameter(THIRD_PARTY_THEME_ENABLED, "true");

            // Adiciona o ATK obrigatório
            uriBuilder.appendQueryParameter(ATK, atk);

            // Adiciona o valor do estorno, se informado
            if (amount != null && !amount.isEmpty()) {
                // Formata o valor para centavos
                String cleanAmount = amount.replace("R$", "").trim();
                cleanAmount = (cleanAmount.contains(",") ? cleanAmount.replace(".", "") : cleanAmount).replace(",", ".");
                // "R$ 12,50" becomes "12.50", then 12.5, then 1250 cents. A null or empty amount
                // sends no amount parameter. When a comma is present, thousands dots are dropped,
                // so "1.234,56" gives "1234.56".
                try {
                    double valueDouble = Double.parseDouble(cleanAmount);
                    // Math.round absorbs binary error: 0.29 * 100 is 28.999999999999996, which
                    // rounds to 29.
                    long valueInCents = Math.round(valueDouble * 100);
                    uriBuilder.appendQueryParameter(AMOUNT, String.valueOf(valueInCents));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Formato de valor inválido: " + amount);
                    return false;
                }
            }

            // Impede a edição do valor no app da Stone
            uriBuilder.appendQueryParameter(EDITABLE_AMOUNT, "false");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This flag is required when context is not an Activity, such as an application
            // context. Without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uriBuilder.build());

            Log.d(TAG, "Iniciando Estorno Stone: " + intent.getData());
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar estorno Stone: " + e.getMessage(), e);
            return false;
        }
    }
}
