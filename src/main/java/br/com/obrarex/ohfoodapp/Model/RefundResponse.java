/*
 * Builds a refund result from an Android Uri whose query parameters carry the fields. The
 * constructor does all parsing once and keeps the full Uri text. Absent parameters leave string
 * fields null and numeric fields zero. Getters expose the values, and two helpers render the cent
 * amounts as currency text.
 */
package br.com.obrarex.ohfoodapp.Model;

import android.net.Uri;
import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

public class RefundResponse implements Serializable {

    private static final String TAG = "RefundResponse";

    private boolean success;
    private String atk;
    /**
     * Held in cents, as getFormattedCanceledAmount divides it by 100.
     */
    private long canceledAmount;
    private int paymentType;
    private long transactionAmount;
    private String orderId;
    private String authorizationCode;
    private String reason;
    private String responseCode;
    private String rawResponse; // Store the raw response for reference

    /**
     * Parse the refund response URI
     * @param responseUri The URI carrying the refund result as query parameters
     */
    public RefundResponse(Uri responseUri) {
        // Done before the try, so the raw text survives a parsing failure. A null Uri throws here,
        // and the exception is not caught.
        this.rawResponse = responseUri.toString();

        try {
            // Extract values from the URI query parameters
            String successParam = responseUri.getQueryParameter("success");
            // parseBoolean accepts only "true", ignoring case. "TRUE" gives true, while "1" or
            // "yes" give false.
            this.success = successParam != null && Boolean.parseBoolean(successParam);

            this.atk = responseUri.getQueryParameter("atk");

            String canceledAmountStr = responseUri.getQueryParameter("canceledamount");
            // A non-integer value such as "12.50" throws NumberFormatException. The catch below
            // then leaves this field and every later field at its default, while success and atk
            // keep what was already read.
            this.canceledAmount = canceledAmountStr != null ? Long.parseLong(canceledAmountStr) : 0;

            String paymentTypeStr = responseUri.getQueryParameter("paymenttype");
            this.paymentType = paymentTypeStr != null ? Integer.parseInt(paymentTypeStr) : 0;

            String transactionAmountStr = responseUri.getQueryParameter("transactionamount");
            this.transactionAmount = transactionAmountStr != null ? Long.parseLong(transactionAmountStr) : 0;

            this.orderId = responseUri.getQueryParameter("orderid");
            this.authorizationCode = responseUri.getQueryParameter("authorizationcode");
            this.reason = responseUri.getQueryParameter("reason");
            this.responseCode = responseUri.getQueryParameter("responsecode");

        } catch (Exception e) {
            // Only the message is logged. The object is still created with whatever was parsed up
            // to the failure.
            Log.e(TAG, "Error parsing refund response: " + e.getMessage());
        }
    }

    /**
     * Get formatted transaction amount as currency string
     * @return Formatted transaction amount
     */
    public String getFormattedTransactionAmount() {
        // Convert from cents to a decimal representation
        double amount = this.transactionAmount / 100.0;
        // Example: 1050 cents becomes 10.5, shown as "R$10.50" or "R$10,50" depending on the
        // default locale's decimal separator. The "R$" prefix is fixed whatever the locale.
        return String.format(Locale.getDefault(), "R$%.2f", amount);
    }

    /**
     * Get formatted canceled amount as currency string
     * @return Formatted canceled amount
     */
    public String getFormattedCanceledAmount() {
        // Convert from cents to a decimal representation
        double amount = this.canceledAmount / 100.0;
        // Same cents-to-text rule as the transaction amount. 0 (the default when absent) renders
        // as "R$0.00" or "R$0,00".
        return String.format(Locale.getDefault(), "R$%.2f", amount);
    }

    // Getters

    public boolean isSuccess() {
        return success;
    }

    public String getAtk() {
        return atk;
    }

    public long getCanceledAmount() {
        return canceledAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getReason() {
        return reason;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        // paymentType and rawResponse are left out of this text.
        return "RefundResponse{" +
                "success=" + success +
                ", atk='" + atk + '\'' +
                ", canceledAmount=" + canceledAmount +
                ", transactionAmount=" + transactionAmount +
                ", orderId='" + orderId + '\'' +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", reason='" + reason + '\'' +
                ", responseCode='" + responseCode + '\'' +
                '}';
    }
}
