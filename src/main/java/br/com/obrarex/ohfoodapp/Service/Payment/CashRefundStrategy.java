package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Activity.PaymentHistoryActivity;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

public class CashRefundStrategy implements RefundInitiatorStrategy {

    private static final String TAG = "CashRefundStrategy";

    @Override
    public boolean initiateRefund(Context context, PaymentResponse payment, String amountStr, boolean isPartial) {
        try {
            Log.d(TAG, "Processando estorno em dinheiro para: " + payment.getAtk());

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("cancel-app");
            builder.authority("cancel");
            builder.appendQueryParameter("responsecode", "0");
            builder.appendQueryParameter("success", "true");
            builder.appendQueryParameter("reason", "Estorno em dinheiro realizado");
            builder.appendQueryParameter("atk", payment.getAtk());
            
            // Converte o valor informado para centavos; sem valor informado usa o original
            long amountInCents = payment.getAmount();
            // Blank input refunds the payment's full amount. Otherwise the R$ prefix is removed,
            // and only when a comma is present are dots dropped as thousand separators before the
            // comma becomes the decimal point. For example "R$ 1.234,56" becomes 1234.56 and
            // 123456 cents, while "12.50" stays 12.50 and gives 1250.
            if (amountStr != null && !amountStr.isEmpty()) {
                String cleanAmount = amountStr.replace("R$", "").trim();
                cleanAmount = (cleanAmount.contains(",") ? cleanAmount.replace(".", "") : cleanAmount).replace(",", ".");
                try {
                    // Rounding instead of truncating matters because doubles are inexact, e.g.
                    // 0.29 * 100 is 28.999999999999996 and would otherwise become 28 cents.
                    amountInCents = Math.round(Double.parseDouble(cleanAmount) * 100.0);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Valor de estorno inválido: " + amountStr);
                    return false;
                }
            }
            builder.appendQueryParameter("transactionamount", String.valueOf(amountInCents));

            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            // Inicia a activity de histórico para processar o estorno de dinheiro
            Intent historyIntent = new Intent(context, PaymentHistoryActivity.class);
            historyIntent.setAction(Intent.ACTION_VIEW);
            historyIntent.setData(builder.build());
            // NEW_TASK lets the activity start from a non-activity context; SINGLE_TOP hands the
            // URI to an instance already on top instead of stacking a new one.
            historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(historyIntent);
            
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao estornar dinheiro: " + e.getMessage());
            return false;
        }
    }
}
