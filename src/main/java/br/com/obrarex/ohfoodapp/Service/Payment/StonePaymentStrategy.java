package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Strategy implementation for initiating payments through Stone payment app.
 */
public class StonePaymentStrategy implements PaymentInitiatorStrategy {
    private static final String TAG = "StonePaymentStrategy";
    private static final String AUTHORITY = "pay";
    private static final String SCHEME = "payment-app";
    
    // Parameter keys
    private static final String RETURN_SCHEME = "return_scheme";
    private static final String THIRD_PARTY_THEME_ENABLED = "third_party_theme_enabled";
    private static final String AMOUNT = "amount";
    private static final String EDITABLE_AMOUNT = "editable_amount";
    private static final String TRANSACTION_TYPE = "transaction_type";
    private static final String INSTALLMENT_TYPE = "installment_type";
    private static final String INSTALLMENT_COUNT = "installment_count";
    private static final String ORDER_ID = "order_id";

    @Override
    public boolean initiatePayment(Context context, PaymentParams params) {
        try {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.authority(AUTHORITY);
            uriBuilder.scheme(SCHEME);
            
            // Add base parameters
            uriBuilder.appendQueryParameter(RETURN_SCHEME, context.getPackageName());
            
            uriBuilder.appendQueryParameter(THIRD_PARTY_THEME_ENABLED, "true");
            // Sent in cents: an amountInCents of 1250 becomes "1250".
            uriBuilder.appendQueryParameter(AMOUNT, String.valueOf(params.getAmountInCents()));
            // The boolean is encoded as "1" or "0".
            uriBuilder.appendQueryParameter(EDITABLE_AMOUNT, params.isEditableAmount() ? "1" : "0");
            
            // Add optional parameters
            if (params.getTransactionType() != null) {
                // Uses the enum constant name. It is omitted when the type is null.
                uriBuilder.appendQueryParameter(TRANSACTION_TYPE, params.getTransactionType().name());
            }
            
            // NONE counts as no installment type.
            if (params.getInstallmentType() != null && !params.getInstallmentType().equals(InstallmentType.NONE)) {
                uriBuilder.appendQueryParameter(INSTALLMENT_TYPE, params.getInstallmentType().name());
            }
            
            // Add installment count only if applicable
            if (params.getInstallmentCount() != null && !params.getInstallmentCount().isEmpty() && 
                    params.getInstallmentType() != null && !params.getInstallmentType().equals(InstallmentType.NONE)) {
                // A count like "3" paired with NONE or a null type is dropped.
                uriBuilder.appendQueryParameter(INSTALLMENT_COUNT, params.getInstallmentCount());
            }

            // An empty order id is omitted.
            if (params.getOrderId() != null && !params.getOrderId().isEmpty()) {
                uriBuilder.appendQueryParameter(ORDER_ID, params.getOrderId());
            }
            
            // Prepare intent
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required when starting an activity from a context that is not an Activity, which
            // this context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uriBuilder.build());
            
            Log.d(TAG, "Iniciando Deep Link Stone: " + intent.getData());
            
            // Start activity
            context.startActivity(intent);
            // True means only that the intent was launched. The payment outcome arrives later as a
            // separate response.
            return true;
        } catch (Exception e) {
            // Any failure, including no app resolving the URI, yields false, which PaymentService
            // passes on.
            Log.e(TAG, "Erro ao iniciar pagamento Stone: " + e.getMessage(), e);
            return false;
        }
    }
}
