package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Estratégia de Pagamento em Dinheiro.
 * Gera uma URI interna e registra o recebimento diretamente
 * no PaymentResponseManager, como um retorno de maquininha.
 */
public class CashPaymentStrategy implements PaymentInitiatorStrategy {
    private static final String TAG = "CashPaymentStrategy";

    /**
     * The strategy handed to the manager is DefaultPaymentStatusStrategy, which ignores the code
     * and returns "paid" for success=true, the value this URI always carries.
     */
    @Override
    public boolean initiatePayment(Context context, PaymentParams params) {
        try {
            // Constrói a URI seguindo o padrão esperado
            Uri.Builder builder = new Uri.Builder();
            
            // Scheme interno para pagamentos em dinheiro
            builder.scheme("cash-payment");
            builder.authority("internal");
            
            // The amount is written exactly as getAmountInCents returns it, as a decimal integer
            // string.
            builder.appendQueryParameter("amount", String.valueOf(params.getAmountInCents()));
            builder.appendQueryParameter("success", "true");
            builder.appendQueryParameter("type", TransactionType.CASH.name());
            
            // Identificador único da transação
            builder.appendQueryParameter("atk", "CASH-" + UUID.randomUUID().toString());
            
            // order_id is left out entirely for a null or empty id rather than sent blank.
            if (params.getOrderId() != null && !params.getOrderId().isEmpty()) {
                builder.appendQueryParameter("order_id", params.getOrderId());
            }
            
            // Stamps the current device time as dd/MM/yyyy HH:mm:ss in the default locale and time
            // zone.
            builder.appendQueryParameter("authorization_date_time", 
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));

            Uri paymentUri = builder.build();

            // Processa imediatamente através do PaymentResponseManager
            PaymentResponse response = PaymentResponseManager.getInstance(context)
                    .addPaymentResponse(
                            paymentUri,
                            params.getMesaNumero(),
                            params.getComandaNumero(),
                            params.getComandaKey(),
                            params.getMesaKey(),
                            params.getComandaKeys(),
                            new DefaultPaymentStatusStrategy()
                    );

            // A null response from the manager is the only failure path that does not involve an
            // exception.
            if (response != null) {
                Log.i(TAG, "Cash payment processed: " + response);
                return true;
            } else {
                Log.e(TAG, "Failed to create payment response for cash payment");
                return false;
            }

        } catch (Exception e) {
            // Unlike a null response, an exception also shows the operator a toast with its
            // message.
            Log.e(TAG, "Error processing cash payment: " + e.getMessage(), e);
            PaymentUtil.showErrorToast(context, "Erro ao processar pagamento em dinheiro: " + e.getMessage());
            return false;
        }
    }
}
