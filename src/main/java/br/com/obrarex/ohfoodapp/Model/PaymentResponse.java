/*
 * Builds a serializable payment result from the query parameters of a callback Uri, turning
 * number, boolean and date strings into typed fields and keeping the raw response text. All
 * parsing happens once, in the one-argument constructor. The second constructor then lets a
 * PaymentStatusStrategy replace the default status, using the parsed code and success flag. The
 * Uri does not carry the mesa and comanda numbers, keys or key list, the total to pay or
 * adquirente; those are filled in afterwards through setters. Amounts are held as long cents and
 * formatted as "R$" strings with two decimals.
 */
package br.com.obrarex.ohfoodapp.Model;

import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Service.Payment.PaymentStatusStrategy;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentResponse implements Serializable {
    private static final String TAG = "PaymentResponse";
    /**
     * Status values are matched by exact, case-sensitive string, so "paid" and the upper-case
     * values below must be used exactly as written.
     */
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_REFUNDED = "ESTORNADO";
    public static final String STATUS_PENDING = "PENDENTE";
    public static final String STATUS_CANCELLED = "CANCELADO";
    public static final String STATUS_ERROR = "ERRO";

    private int code;
    /**
     * Amount in cents as sent in the "amount" parameter, or 0 when the parameter is absent.
     */
    private long amount;
    private boolean success;
    private String itk;
    private String type;
    private int installmentCount;
    private String brand;
    private String entryMode;
    private String atk;
    private String pan;
    private String orderId;
    private String authorizationCode;
    private Date authorizationDateTime;
    private String transactionQualifier;

    private String rawResponse;
    /**
     * Starts as STATUS_PAID and keeps that value unless the strategy constructor or setStatus
     * changes it, so the one-argument constructor reports paid even when success is false.
     */
    private String status = STATUS_PAID;
    /**
     * This field and the ones below are never read from the Uri; they stay null, or 0 for the
     * total, until their setters run.
     */
    private Integer mesaNumero;
    private Integer comandaNumero;

    private Integer mesaKey;
    private Integer comandaKey;
    private List<Integer> comandaKeys;

    /**
     * Total in cents, kept apart from amount and set only through setTotalAmountToPay.
     */
    private long totalAmountToPay;
    private Integer adquirente;

    public PaymentResponse(Uri uri) {
        // Falls back to the whole Uri string when there is no raw_response parameter.
        this.rawResponse = uri.getQueryParameter("raw_response") != null
                ? uri.getQueryParameter("raw_response")
                : uri.toString();

        // One try covers every field. If a number fails to parse, e.g. code=abc, the
        // NumberFormatException skips all later assignments, those fields keep their defaults
        // (null, 0 or false), and the error is only logged.
        try {
            String codeStr = uri.getQueryParameter("code");
            // -1 marks a missing code parameter.
            this.code = codeStr != null ? Integer.parseInt(codeStr) : -1;

            String amountStr = uri.getQueryParameter("amount");
            this.amount = amountStr != null ? Long.parseLong(amountStr) : 0;

            String successStr = uri.getQueryParameter("success");
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // such as "1" or "yes", leaves success false.
            this.success = successStr != null && Boolean.parseBoolean(successStr);

            this.itk = uri.getQueryParameter("itk");
            this.type = uri.getQueryParameter("type");

            String installmentCountStr = uri.getQueryParameter("installment_count");
            this.installmentCount = installmentCountStr != null ? Integer.parseInt(installmentCountStr) : 0;

            this.brand = uri.getQueryParameter("brand");
            this.entryMode = uri.getQueryParameter("entry_mode");
            this.atk = uri.getQueryParameter("atk");
            this.pan = uri.getQueryParameter("pan");
            this.orderId = uri.getQueryParameter("order_id");
            this.authorizationCode = uri.getQueryParameter("authorization_code");

            String authorizationDateTimeStr = uri.getQueryParameter("authorization_date_time");
            if (authorizationDateTimeStr != null) {
                try {
                    // The text is decoded once more, then parsed as day/month/year with 24-hour
                    // time in the default locale; a value that does not fit leaves
                    // authorizationDateTime null and is only logged.
                    authorizationDateTimeStr = Uri.decode(authorizationDateTimeStr);
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                    this.authorizationDateTime = format.parse(authorizationDateTimeStr);
                } catch (ParseException e) {
                    Log.e(TAG, "Error parsing authorization date time: " + e.getMessage());
                }
            }

            this.transactionQualifier = uri.getQueryParameter("transaction_qualifier");
        } catch (Exception e) {
            Log.e(TAG, "Error parsing payment response: " + e.getMessage());
        }
    }

    /**
     * Runs the Uri parsing first so the strategy sees the parsed code and success; with a null
     * strategy the status stays STATUS_PAID.
     */
    public PaymentResponse(Uri uri, PaymentStatusStrategy statusStrategy) {
        this(uri);

        if (statusStrategy != null) {
            this.status = statusStrategy.determineStatus(this.code, this.success);
        }
    }

    /**
     * Divides the cents by 100 and formats two decimals in the device locale, e.g. amount 1250
     * gives "R$12.50", or "R$12,50" where the locale uses a decimal comma.
     */
    public String getFormattedAmount() {
        double amountInReais = amount / 100.0;
        return String.format(Locale.getDefault(), "R$%.2f", amountInReais);
    }

    public int getCode() {
        return code;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getItk() {
        return itk;
    }

    public String getType() {
        return type;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public String getBrand() {
        return brand;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public String getAtk() {
        return atk;
    }

    public String getPan() {
        return pan;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public Date getAuthorizationDateTime() {
        return authorizationDateTime;
    }

    public String getTransactionQualifier() {
        return transactionQualifier;
    }


    public String getRawResponse() {return rawResponse;}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only when status equals "ESTORNADO" exactly, whether set by the strategy or by
     * setStatus.
     */
    public boolean isEstornado() {
        return STATUS_REFUNDED.equals(status);
    }

    public Integer getMesaNumero() {
        return mesaNumero;
    }

    public void setMesaNumero(Integer mesaNumero) {
        this.mesaNumero = mesaNumero;
    }

    public Integer getComandaNumero() {
        return comandaNumero;
    }

    public void setComandaNumero(Integer comandaNumero) {
        this.comandaNumero = comandaNumero;
    }

    public Integer getComandaKey() {
        return comandaKey;
    }

    public void setComandaKey(Integer comandaKey) {
        this.comandaKey = comandaKey;
    }

    public Integer getMesaKey() {
        return mesaKey;
    }

    public void setMesaKey(Integer mesaKey) {
        this.mesaKey = mesaKey;
    }

    public List<Integer> getComandaKeys() {
        return comandaKeys;
    }

    public void setComandaKeys(List<Integer> comandaKeys) {
        this.comandaKeys = comandaKeys;
    }

    public long getTotalAmountToPay() {
        return totalAmountToPay;
    }

    public void setTotalAmountToPay(long totalAmountToPay) {
        this.totalAmountToPay = totalAmountToPay;
    }

    public Integer getAdiquirente() {
        return adquirente;
    }

    public void setAdiquirente(Integer adquirente) {
        this.adquirente = adquirente;
    }

    /**
     * Same cent-to-reais formatting as getFormattedAmount, applied to totalAmountToPay; 0 gives
     * "R$0.00", or "R$0,00" with a decimal comma.
     */
    public String getFormattedTotalAmountToPay() {
        double amountInReais = totalAmountToPay / 100.0;
        return String.format(Locale.getDefault(), "R$%.2f", amountInReais);
    }

    @Override
    public String toString() {
        // Includes only some fields; itk, atk, pan, entryMode, installmentCount, the authorization
        // date, rawResponse, comandaKeys, the total and adquirente are left out.
        return "PaymentResponse{" +
                "code=" + code +
                ", amount=" + amount +
                ", success=" + success +
                ", type='" + type + '\'' +
                ", brand='" + brand + '\'' +
                ", orderId='" + orderId + '\'' +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", status='" + status + '\'' +
                ", mesaNumero=" + mesaNumero +
                ", comandaNumero=" + comandaNumero +
                ", mesaKey=" + mesaKey +
                ", comandaKey=" + comandaKey +
                '}';
    }
}
