/*
 * Opens two auxiliary Getnet partner app screens through deep links: reprinting a receipt and
 * querying the status of an earlier transaction. Both methods need an Activity context and use
 * their own request code, so results can be routed in onActivityResult. Each returns false on a
 * wrong context, missing input or any exception while launching, and true once
 * startActivityForResult has been called. The class keeps no state between calls.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Estratégia para funções utilitárias de POS (Reimpressão e Consulta Status).
 */
public class GetnetUtilityStrategy {

    private static final String TAG = "GetnetUtilityStrategy";
    /**
     * 7003 and 7004 follow the payment code 7001 and the refund code 7002, keeping all four Getnet
     * flows distinguishable in onActivityResult.
     */
    public static final int REQUEST_CODE_REPRINT = 7003;
    public static final int REQUEST_CODE_CHECK_STATUS = 7004;

    private static final String REPRINT_DEEPLINK = "getnet://pagamento/v1/reprint";
    private static final String CHECK_STATUS_DEEPLINK = "getnet://pagamento/v1/checkstatus";
    
    private static final String PARAM_CALLER_ID = "callerId";
    private static final String PARAM_ALLOW_PRINT = "allowPrintCurrentTransaction";

    /**
     * Solicita a reimpressão ao app Getnet.
     */
    public boolean reprint(Context context) {
        if (!(context instanceof Activity)) {
            Log.e(TAG, "GetnetUtilityStrategy requer um Context do tipo Activity para startActivityForResult");
            return false;
        }

        try {
            // Reprint sends no extras, so the deep link alone selects the operation.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(REPRINT_DEEPLINK));
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_REPRINT);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao iniciar reimpressão Getnet: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Realiza a consulta de status de uma transação já realizada.
     *
     * @param callerId ID da transação original enviado no pagamento.
     */
    public boolean checkStatus(Context context, String callerId) {
        if (!(context instanceof Activity)) {
            Log.e(TAG, "GetnetUtilityStrategy requer um Context do tipo Activity para startActivityForResult");
            return false;
        }

        // The callerId must be the one generated for the original payment; a null or empty value
        // returns false before any intent is built.
        if (callerId == null || callerId.isEmpty()) {
            Log.e(TAG, "callerId é obrigatório para Consulta Status Getnet");
            return false;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_CALLER_ID, callerId);
            // Não imprime a transação consultada
            bundle.putString(PARAM_ALLOW_PRINT, "false");

            // Every extra here, including the print flag, is a string, the same convention the
            // payment and refund deep links follow.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CHECK_STATUS_DEEPLINK));
            intent.putExtras(bundle);

            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CHECK_STATUS);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao consultar status Getnet: " + e.getMessage(), e);
            return false;
        }
    }
}
