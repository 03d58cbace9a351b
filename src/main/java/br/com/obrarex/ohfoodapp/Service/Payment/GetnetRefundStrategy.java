/*
 * Starts a refund in the Getnet partner app by opening its refund deep link for a result, with the
 * original sale's atk and transaction date as string extras. initiateRefund checks the context and
 * the atk before building anything. It returns false on either failure or on any exception while
 * building or launching the intent, and true once the activity has been started. The refund
 * outcome arrives later in the calling Activity's onActivityResult under REQUEST_CODE.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Estratégia de estorno para o App Parceiro Getnet via Deep Links (V1).
 *
 * Deep Link: getnet://pagamento/v1/refund
 *
 * Parâmetros enviados:
 * - cvNumber: atk da venda original (obrigatório)
 * - transactionDate: Data da transação original (DD/MM/AAAA)
 */
public class GetnetRefundStrategy implements RefundInitiatorStrategy {

    private static final String TAG = "GetnetRefundStrategy";
    /**
     * Differs from the payment code 7001 and the utility codes 7003 and 7004, so onActivityResult
     * can tell which Getnet flow returned.
     */
    public static final int REQUEST_CODE = 7002;

    private static final String DEEPLINK = "getnet://pagamento/v1/refund";
    private static final String PARAM_CV_NUMBER = "cvNumber";
    private static final String PARAM_TRANSACTION_DATE = "transactionDate";

    @Override
    public boolean initiateRefund(Context context, PaymentResponse originalPayment, String callerId, boolean isSandbox) {
        // startActivityForResult exists only on Activity, so an application or service context is
        // rejected here, before the cast further down.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "GetnetRefundStrategy requer um Context do tipo Activity para startActivityForResult");
            return false;
        }

        String cvNumber = originalPayment.getAtk();
        // This check runs before the try block, so a null or empty atk makes the method return
        // false without launching the Getnet app.
        if (cvNumber == null || cvNumber.isEmpty()) {
            Log.e(TAG, "cvNumber (atk) é obrigatório para estorno Getnet");
            return false;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_CV_NUMBER, cvNumber);
            
            // Formato da data: DD/MM/AAAA
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Usa a data de autorização original, se houver; caso contrário, a data atual.
            String dateStr = sdf.format(originalPayment.getAuthorizationDateTime() != null ? 
                                      originalPayment.getAuthorizationDateTime() : new Date());
            bundle.putString(PARAM_TRANSACTION_DATE, dateStr);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEEPLINK));
            intent.putExtras(bundle);

            Log.d(TAG, "Iniciando Estorno Getnet: " + intent.getData());
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            // True means only that the launch was issued; whether the refund succeeded is known
            // only when the result comes back.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar estorno Getnet: " + e.getMessage(), e);
            return false;
        }
    }
}
