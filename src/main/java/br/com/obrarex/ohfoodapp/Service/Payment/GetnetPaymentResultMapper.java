package br.com.obrarex.ohfoodapp.Service.Payment;

import android.net.Uri;
import android.os.Bundle;

public class GetnetPaymentResultMapper {

    private static final String EXTRA_RESULT = "result";
    private static final String EXTRA_AMOUNT = "amount";
    private static final String EXTRA_BRAND = "brand";
    private static final String EXTRA_CV_NUMBER = "cvNumber";
    private static final String EXTRA_AUTHORIZATION_CODE = "authorizationCode";
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_INPUT_TYPE = "inputType";
    private static final String EXTRA_INSTALLMENTS = "installments";

    private GetnetPaymentResultMapper() {
    }

    /**
     * map always writes code and success, even for a null bundle.
     */
    public static Uri map(Bundle response) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("dummy")
                .authority("getnet-response");

        String resultCode = response != null ? response.getString(EXTRA_RESULT) : null;
        if (resultCode == null) {
            // A missing result, including a null bundle, becomes code "4", so the URI still
            // carries a failure code.
            resultCode = "4";
        }

        builder.appendQueryParameter("code", resultCode);
        builder.appendQueryParameter("success", String.valueOf("0".equals(resultCode)));

        if (response == null) {
            // With no bundle, the URI holds only code=4 and success=false.
            return builder.build();
        }

        // Extras are copied only when present, and some are renamed: cvNumber becomes atk,
        // inputType becomes entry_mode and installments becomes installment_count. getString
        // returns null for a value stored under another type, so such a value is dropped here.
        appendIfPresent(builder, "amount", response.getString(EXTRA_AMOUNT));
        appendIfPresent(builder, "brand", response.getString(EXTRA_BRAND));
        appendIfPresent(builder, "atk", response.getString(EXTRA_CV_NUMBER));
        appendIfPresent(builder, "authorization_code", response.getString(EXTRA_AUTHORIZATION_CODE));
        appendIfPresent(builder, "order_id", response.getString(EXTRA_ORDER_ID));
        appendIfPresent(builder, "type", response.getString(EXTRA_TYPE));
        appendIfPresent(builder, "entry_mode", response.getString(EXTRA_INPUT_TYPE));
        appendIfPresent(builder, "installment_count", response.getString(EXTRA_INSTALLMENTS));

        return builder.build();
    }

    /**
     * The refund key comes from the caller, not the bundle, and a null atk is sent as an empty
     * string. Unlike map, no code parameter is written, and a null bundle gives success=false.
     */
    public static Uri mapRefund(Bundle response, String atk) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("dummy")
                .authority("cancel");
        
        String resultCode = response != null ? response.getString(EXTRA_RESULT) : null;
        builder.appendQueryParameter("success", String.valueOf("0".equals(resultCode)));
        builder.appendQueryParameter("atk", atk != null ? atk : "");
        
        if (response != null) {
            String amount = response.getString(EXTRA_AMOUNT);
            if (amount != null) {
                // The same amount fills both fields, e.g. amount "1500" yields
                // transactionamount=1500 and canceledamount=1500.
                builder.appendQueryParameter("transactionamount", amount);
                builder.appendQueryParameter("canceledamount", amount);
            }
        }
        return builder.build();
    }

    private static void appendIfPresent(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
