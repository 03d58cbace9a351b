package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.RefundResponse;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.util.List;

/**
 * Handler específico para respostas de estorno do provedor Stone.
 */
public class StoneRefundResponseHandler implements PaymentResponseHandler {
    private static final String TAG = "StoneRefundResponseHandler";

    @Override
    public boolean canHandle(String url) {
        // Matches any URL that contains "cancel" anywhere, including inside a path or a query
        // value. A null URL never matches.
        return url != null && (url.contains("cancel") || url.contains("cancel?"));
    }

    /**
     * Always returns true, so once canHandle has matched, the response counts as handled whichever
     * toast is shown.
     */
    @Override
    public boolean handle(Context context, Intent intent, PaymentResponseManager manager,
                        Integer currentSale, Integer controlNumber, Integer relatedSaleId,
                        Integer customerId, List<Integer> selectedOtherProducts) {
        // Log para depuração
        Log.i(TAG, "Resposta de estorno detectada: " + intent.getData().toString());

        // Cria o objeto RefundResponse a partir do Intent
        RefundResponse refundResponse = new RefundResponse(intent.getData());

        // Processa a resposta de estorno no PaymentResponseManager e mostra mensagem de estorno
        if (manager.handleRefundResponse(intent.getData()) != null) {
            // A non-null result from handleRefundResponse shows the toast that reports a status
            // update, and null shows the one without it. Both toasts show the amount parsed from
            // the same URI.
            PaymentUtil.showRefundWithStatusUpdateToast(context, refundResponse.getTransactionAmount());
        } else {
            PaymentUtil.showRefundWithoutStatusUpdateToast(context, refundResponse.getTransactionAmount());
        }
        return true;
    }
}
