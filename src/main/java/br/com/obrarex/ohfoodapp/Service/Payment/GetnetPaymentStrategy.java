package br.com.obrarex.ohfoodapp.Service.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

/**
 * Estratégia de pagamento para o App Parceiro Getnet via Deep Links (V3).
 *
 * Deep Link: getnet://pagamento/v3/payment
 *
 * Parâmetros enviados:
 * - paymentType: credit / debit / pix / voucher
 * - creditType: creditMerchant / creditIssuer (apenas quando há parcelamento)
 * - installments: Quantidade de parcelas (apenas com creditType)
 * - amount: Valor com 12 dígitos
 * - callerId: ID de rastreio (UUID)
 * - orderId: ID da venda (opcional)
 */
public class GetnetPaymentStrategy implements PaymentInitiatorStrategy {

    private static final String TAG = "GetnetPaymentStrategy";
    /**
     * The result comes back to onActivityResult under this code. It must stay distinct from the
     * refund and utility codes 7002 to 7004.
     */
    public static final int REQUEST_CODE = 7001;

    private static final String DEEPLINK = "getnet://pagamento/v3/payment";
    private static final String PARAM_PAYMENT_TYPE = "paymentType";
    private static final String PARAM_CREDIT_TYPE = "creditType";
    private static final String PARAM_INSTALLMENTS = "installments";
    private static final String PARAM_AMOUNT = "amount";
    private static final String PARAM_CALLER_ID = "callerId";
    private static final String PARAM_ORDER_ID = "orderId";

    @Override
    public boolean initiatePayment(Context context, PaymentParams params) {
        // startActivityForResult exists only on Activity, so a service or application context
        // returns false and no intent is launched.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "GetnetPaymentStrategy requer um Context do tipo Activity para startActivityForResult");
            return false;
        }

        try {
            Bundle bundle = new Bundle();

            // 1. Tipo de Pagamento
            String paymentType = mapPaymentType(params.getTransactionType());
            bundle.putString(PARAM_PAYMENT_TYPE, paymentType);

            // 2. Tipo de Parcelamento
            String creditType = mapCreditType(params.getInstallmentType());
            // creditType and installments are sent only for MERCHANT or ISSUER. NONE or a null
            // type omits both, so an installment count is never sent on its own.
            if (creditType != null) {
                bundle.putString(PARAM_CREDIT_TYPE, creditType);
                // 3. Número de Parcelas (Opcional)
                if (params.getInstallmentCount() != null && !params.getInstallmentCount().isEmpty()) {
                    bundle.putString(PARAM_INSTALLMENTS, params.getInstallmentCount());
                }
            }

            // 4. Valor (12 dígitos formatados com zeros à esquerda)
            // amountInCents 1250 -> "000000001250"
            String amountStr = String.format(Locale.US, "%012d", params.getAmountInCents());
            bundle.putString(PARAM_AMOUNT, amountStr);

            // 5. Caller ID
            String callerId = UUID.randomUUID().toString();
            bundle.putString(PARAM_CALLER_ID, callerId);

            // 6. Order ID (Opcional)
            if (params.getOrderId() != null && !params.getOrderId().isEmpty()) {
                bundle.putString(PARAM_ORDER_ID, params.getOrderId());
            }

            // The parameters travel as intent extras, not as URI query parameters, so the logged
            // URI shows none of them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEEPLINK));
            intent.putExtras(bundle);

            Log.d(TAG, "Iniciando Deep Link Getnet: " + intent.getData());
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar pagamento Getnet: " + e.getMessage(), e);
            return false;
        }
    }

    private String mapPaymentType(TransactionType type) {
        // A null or unmapped transaction type falls back to credit.
        if (type == null) return "credit";
        switch (type) {
            case DEBIT: return "debit";
            case PIX: return "pix";
            case VOUCHER: return "voucher";
            case CREDIT:
            default: return "credit";
        }
    }

    private String mapCreditType(InstallmentType type) {
        if (type == InstallmentType.MERCHANT) return "creditMerchant";
        if (type == InstallmentType.ISSUER) return "creditIssuer";
        return null; // Sem parcelamento não se envia creditType
    }
}
