/*
 * Mutable holder for one payment request, filled by PaymentService and read by the chosen
 * PaymentInitiatorStrategy. PaymentService fills it in two stages. startPayment or
 * processCashPayment first sets the request fields. processPaymentHelper then adds amountInCents
 * and the comanda and mesa values. No setter validates its input. Until set, booleans are false,
 * amountInCents is 0 and references are null.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import java.util.List;

/**
 * Classe de dados para agrupar os parâmetros de pagamento
 */
public class PaymentParams {
    /**
     * Raw amount text from the caller. processPaymentHelper parses it into amountInCents and
     * rejects results of zero or less before the strategy runs.
     */
    private String amount;
    /**
     * This is the amount the Stone deep link actually sends, not the string.
     */
    private long amountInCents;
    /**
     * Cash requests leave this and installmentType null.
     */
    private TransactionType transactionType;
    private InstallmentType installmentType;
    /**
     * Kept as text. The Stone strategy sends it only together with a non-NONE installment type.
     */
    private String installmentCount;
    private String orderId;
    private boolean editableAmount;
    /**
     * Set true only by processCashPayment.
     */
    private boolean isCash;
    private Integer comandaNumero;
    private Integer mesaNumero;
    private Integer comandaKey;
    private Integer mesaKey;
    /**
     * Null when the single-key overloads are used. The list is stored as passed, not copied.
     */
    private List<Integer> comandaKeys;

    public List<Integer> getComandaKeys() {
        return comandaKeys;
    }

    public void setComandaKeys(List<Integer> comandaKeys) {
        this.comandaKeys = comandaKeys;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getAmountInCents() {
        return amountInCents;
    }

    public void setAmountInCents(long amountInCents) {
        this.amountInCents = amountInCents;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public InstallmentType getInstallmentType() {
        return installmentType;
    }

    public void setInstallmentType(InstallmentType installmentType) {
        this.installmentType = installmentType;
    }

    public String getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(String installmentCount) {
        this.installmentCount = installmentCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isEditableAmount() {
        return editableAmount;
    }

    public void setEditableAmount(boolean editableAmount) {
        this.editableAmount = editableAmount;
    }

    public Integer getComandaNumero() {
        return comandaNumero;
    }

    public void setComandaNumero(Integer comandaNumero) {
        this.comandaNumero = comandaNumero;
    }

    public Integer getMesaNumero() {
        return mesaNumero;
    }

    public void setMesaNumero(Integer mesaNumero) {
        this.mesaNumero = mesaNumero;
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

    public boolean isCash() {
        return isCash;
    }

    public void setCash(boolean isCash) {
        this.isCash = isCash;
    }
}
