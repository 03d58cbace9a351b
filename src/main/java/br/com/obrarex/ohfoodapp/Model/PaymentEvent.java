/*
 * Holds one payment or refund record as a serializable value object. It can be filled field by
 * field, through the nested builder, or directly from a PaymentResponse or RefundResponse.
 * Lombok's @Data adds accessors, equals and hashCode over the instance fields, while toString is
 * written by hand and returns a Gson JSON form. The builder collects values in its own fields and
 * hands them all to the full constructor in build(). The empty constructor always stamps the
 * current time as eventDate, the builder does so only when no date was given, and both response
 * constructors always stamp it.
 */
package br.com.obrarex.ohfoodapp.Model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Classe que representa um evento de pagamento.
 * Esta classe é usada para registrar informações sobre pagamentos ou reembolsos.
 */
@Data
public class PaymentEvent implements Serializable {

    private static final String TAG = "PaymentEvent";
    
    /**
     * These are the values the response constructors put in eventType: PAYMENT from a
     * PaymentResponse and REFUND from a RefundResponse, while the builder and full constructor
     * accept any string.
     */
    public static final String EVENT_TYPE_PAYMENT = "PAYMENT";
    public static final String EVENT_TYPE_REFUND = "REFUND";
    
    private String eventType;
    private String eventId;
    private Date eventDate;
    /**
     * Primitive, so an event built without an amount holds 0 rather than null.
     */
    private long amount;
    private String paymentType;
    private String status;
    private String orderId;
    private String authorizationCode;
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    /**
     * Holds the same list reference the caller or PaymentResponse supplies, so later changes to
     * that list show through this event.
     */
    private List<Integer> comandaKeys;
    private String atk;
    private String additionalInfo;
    private Integer terminal;
    private String serialNumber;
    private Integer adquirente;
    private String rawResponse;
    /**
     * Only the PaymentResponse constructor fills this, keeping the source response next to the
     * fields copied out of it.
     */
    private PaymentResponse paymentResponse;
    
    /**
     * Mutable collector for the builder() chain: each setter stores one value and returns this,
     * and nothing is checked until build() passes the values to the full constructor.
     */
    public static class PaymentEventBuilder {
        private String eventType;
        private String eventId;
        /**
         * eventDate needs a separate flag because null is a legal value: calling eventDate(null)
         * sets the flag and keeps null, while never calling it lets build() fill in the current
         * time.
         */
        private Date eventDate$value;
        private boolean eventDate$set;
        private long amount;
        private String paymentType;
        private String status;
        private String orderId;
        private String authorizationCode;
        private Integer mesaNumero;
        private Integer comandaNumero;
        private Integer mesaKey;
        private Integer comandaKey;
        private List<Integer> comandaKeys;
        private String atk;
        private String additionalInfo;
        private Integer terminal;
        private String serialNumber;
        private Integer adquirente;
        private String rawResponse;
        private PaymentResponse paymentResponse;

        /**
         * Package-private, so code outside this package starts a chain with
         * PaymentEvent.builder().
         */
        PaymentEventBuilder() {
        }

        public PaymentEventBuilder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public PaymentEventBuilder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public PaymentEventBuilder eventDate(Date eventDate) {
            this.eventDate$value = eventDate;
            this.eventDate$set = true;
            return this;
        }

        public PaymentEventBuilder amount(long amount) {
            this.amount = amount;
            return this;
        }

        public PaymentEventBuilder paymentType(String paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public PaymentEventBuilder status(String status) {
            this.status = status;
            return this;
        }

        public PaymentEventBuilder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PaymentEventBuilder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public PaymentEventBuilder mesaNumero(Integer mesaNumero) {
            this.mesaNumero = mesaNumero;
            return this;
        }

        public PaymentEventBuilder comandaNumero(Integer comandaNumero) {
            this.comandaNumero = comandaNumero;
            return this;
        }

        public PaymentEventBuilder mesaKey(Integer mesaKey) {
            this.mesaKey = mesaKey;
            return this;
        }

        public PaymentEventBuilder comandaKey(Integer comandaKey) {
            this.comandaKey = comandaKey;
            return this;
        }

        public PaymentEventBuilder comandaKeys(List<Integer> comandaKeys) {
            this.comandaKeys = comandaKeys;
            return this;
        }

        public PaymentEventBuilder atk(String atk) {
            this.atk = atk;
            return this;
        }

        public PaymentEventBuilder additionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        public PaymentEventBuilder terminal(Integer terminal) {
            this.terminal = terminal;
            return this;
        }

        public PaymentEventBuilder serialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public PaymentEventBuilder adquirente(Integer adquirente) {
            this.adquirente = adquirente;
            return this;
        }

        public PaymentEventBuilder rawResponse(String rawResponse) {
            this.rawResponse = rawResponse;
            return this;
        }

        public PaymentEventBuilder paymentResponse(PaymentResponse paymentResponse) {
            this.paymentResponse = paymentResponse;
            return this;
        }

        /**
         * The default date is taken when build() runs, not when the builder was created, so a
         * builder built a minute after creation gets the later time. Each call creates a new
         * PaymentEvent from the current builder fields, so one builder can produce several events.
         */
        public PaymentEvent build() {
            Date eventDate = this.eventDate$value;
            if (!this.eventDate$set) {
                eventDate = PaymentEvent.$default$eventDate();
            }

            return new PaymentEvent(this.eventType, this.eventId, eventDate, this.amount, this.paymentType,
                this.status, this.orderId, this.authorizationCode, this.mesaNumero, this.comandaNumero,
                this.mesaKey, this.comandaKey, this.comandaKeys, this.atk, this.additionalInfo,
                this.terminal, this.serialNumber, this.adquirente, this.rawResponse, this.paymentResponse);
        }

        @Override
        public String toString() {
            // Prints eventDate$value, so an unset date shows as null here even though build()
            // would supply the current time.
            return "PaymentEvent.PaymentEventBuilder(eventType=" + eventType + ", eventId=" + eventId
                    + ", eventDate$value=" + eventDate$value + ", amount=" + amount + ", paymentType=" + paymentType
                    + ", status=" + status + ", orderId=" + orderId + ", authorizationCode=" + authorizationCode
                    + ", mesaNumero=" + mesaNumero + ", comandaNumero=" + comandaNumero + ", mesaKey=" + mesaKey
                    + ", comandaKey=" + comandaKey + ", comandaKeys=" + comandaKeys + ", atk=" + atk
                    + ", additionalInfo=" + additionalInfo + ", terminal=" + terminal + ", serialNumber=" + serialNumber
                    + ", adquirente=" + adquirente + ", rawResponse=" + rawResponse + ", paymentResponse="
                    + paymentResponse + ")";
        }
    }

    /**
     * Shared source of the default timestamp for build() and the empty constructor; each call
     * makes a new Date for the moment it runs.
     */
    private static Date $default$eventDate() {
        return new Date();
    }

    public static PaymentEventBuilder builder() {
        return new PaymentEventBuilder();
    }

    /**
     * Construtor vazio
     */
    public PaymentEvent() {
        // Only eventDate gets a value; every other reference field starts null and amount starts
        // at 0.
        this.eventDate = $default$eventDate();
    }
    
    /**
     * Construtor completo
     */
    public PaymentEvent(String eventType, String eventId, Date eventDate, long amount, String paymentType,
                        String status, String orderId, String authorizationCode, Integer mesaNumero,
                        Integer comandaNumero, Integer mesaKey, Integer comandaKey, List<Integer> comandaKeys,
                        String atk, String additionalInfo, Integer terminal, String serialNumber,
                        Integer adquirente, String rawResponse, PaymentResponse paymentResponse) {
        // Every argument is assigned as given with no null checks, so a null eventDate passed here
        // stays null instead of getting the default.
        this.eventType = eventType;
        this.eventId = eventId;
        this.eventDate = eventDate;
        this.amount = amount;
        this.paymentType = paymentType;
        this.status = status;
        this.orderId = orderId;
        this.authorizationCode = authorizationCode;
        this.mesaNumero = mesaNumero;
        this.comandaNumero = comandaNumero;
        this.mesaKey = mesaKey;
        this.comandaKey = comandaKey;
        this.comandaKeys = comandaKeys;
        this.atk = atk;
        this.additionalInfo = additionalInfo;
        this.terminal = terminal;
        this.serialNumber = serialNumber;
        this.adquirente = adquirente;
        this.rawResponse = rawResponse;
        this.paymentResponse = paymentResponse;
    }
    
    /**
     * Construtor a partir de PaymentResponse
     */
    public PaymentEvent(PaymentResponse paymentResponse) {
        // Fails fast because every following line dereferences paymentResponse.
        if (paymentResponse == null) {
            throw new IllegalArgumentException("PaymentResponse não pode ser nulo");
        }
        
        // eventId, additionalInfo, terminal and serialNumber are not set on this path and stay
        // null; eventDate is the moment of construction, not a time read from the response.
        this.eventType = EVENT_TYPE_PAYMENT;
        this.eventDate = new Date();
        this.amount = paymentResponse.getAmount();
        this.paymentType = paymentResponse.getType();
        this.status = paymentResponse.getStatus();
        this.orderId = paymentResponse.getOrderId();
        this.authorizationCode = paymentResponse.getAuthorizationCode();
        this.mesaNumero = paymentResponse.getMesaNumero();
        this.comandaNumero = paymentResponse.getComandaNumero();
        this.mesaKey = paymentResponse.getMesaKey();
        this.comandaKey = paymentResponse.getComandaKey();
        this.comandaKeys = paymentResponse.getComandaKeys();
        this.atk = paymentResponse.getAtk();
        this.rawResponse = paymentResponse.getRawResponse();
        this.paymentResponse = paymentResponse;
        this.adquirente = paymentResponse.getAdiquirente();
    }

    public PaymentEvent(RefundResponse response) {
        if (response == null) {
            throw new IllegalArgumentException("RefundResponse não pode ser nulo");
        }

        // A refund event leaves the mesa and comanda fields, eventId, terminal, serialNumber,
        // adquirente and paymentResponse null.
        this.eventType = EVENT_TYPE_REFUND;
        this.eventDate = new Date();
        this.amount = response.getTransactionAmount();
        // String.valueOf stores the response's payment type as text, whatever type the response
        // returns it as.
        this.paymentType = String.valueOf(response.getPaymentType());
        // Status is reduced to two values from isSuccess(): true gives SUCCESS and false gives
        // FAILED, unlike the payment path, which copies the response's own status string.
        this.status = response.isSuccess() ? "SUCCESS" : "FAILED";
        this.orderId = response.getOrderId();
        this.authorizationCode = response.getAuthorizationCode();
        this.atk = response.getAtk();
        // Builds a readable summary from two response values; for reason X and response code 05
        // the text is "Motivo: X, Código de Resposta: 05", and a null part is written as null by
        // string concatenation.
        this.additionalInfo = "Motivo: " + response.getReason() + ", Código de Resposta: " + response.getResponseCode();
        this.rawResponse = response.getRawResponse();
    }
    
    @Override
    public String toString() {
        // Serializes the whole object with a new Gson instance on each call, so the output is JSON
        // that includes the nested paymentResponse and the rawResponse text. The static constants
        // are left out by Gson's defaults.
        return new Gson().toJson(this);
    }
}
