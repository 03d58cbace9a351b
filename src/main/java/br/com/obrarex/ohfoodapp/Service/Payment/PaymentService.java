package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.util.List;

/**
 * Service for processing payments, implementing the Strategy pattern
 * to allow different payment initiation methods.
 */
public class PaymentService {
    private static final String TAG = "PaymentService";

    private final Context context;

    private PaymentInitiatorStrategy defaultPaymentStrategy;
    private PaymentInitiatorStrategy cashPaymentStrategy;

    /**
     * Construtor principal. Deriva a estratégia de cartão pelo operador de POS
     * configurado. Cielo -> CieloPaymentStrategy, Getnet -> GetnetPaymentStrategy,
     * qualquer outro valor (incluindo vazio ou ausente) -> StonePaymentStrategy.
     */
    public PaymentService(Context context) {
        this.context = context;
        this.cashPaymentStrategy = new CashPaymentStrategy();

        String posOperator = "";
        if (context != null) {
            try {
                posOperator = ConfiguracaoAplicacao.getInstance(context).getPosOperator();
            } catch (Exception ignored) {}
        }

        if ("Cielo".equalsIgnoreCase(posOperator)) {
            this.defaultPaymentStrategy = new CieloPaymentStrategy();
        } else if ("Getnet".equalsIgnoreCase(posOperator)) {
            this.defaultPaymentStrategy = new GetnetPaymentStrategy();
        } else {
            // Stone é o padrão para valores vazios ou desconhecidos.
            this.defaultPaymentStrategy = new StonePaymentStrategy();
        }
    }

    /**
     * Valor atual de defaultPaymentStrategy. Útil para chamadores que precisam
     * saber a estratégia decidida sem reimplementar a configuração.
     */
    public PaymentInitiatorStrategy getPaymentInitiatorStrategy() {
        return defaultPaymentStrategy;
    }

    /**
     * Constrói um PaymentService delegando para o construtor de um argumento;
     * o serviço de eventos informado não é utilizado.
     */
    public PaymentService(Context context, PaymentEventService eventService) {
        this(context);
    }

    public void setPaymentInitiatorStrategy(PaymentInitiatorStrategy strategy) {
        this.defaultPaymentStrategy = strategy;
    }

    public void setCashPaymentStrategy(PaymentInitiatorStrategy strategy) {
        this.cashPaymentStrategy = strategy;
    }

    /**
     * Starts a payment process using the configured strategies.
     *
     * @param amount           Payment amount as string
     * @param transactionType  Type of transaction (credit/debit)
     * @param installmentType  Type of installment
     * @param installmentCount Number of installments
     * @param orderId          Order identifier
     * @param editableAmount   Whether the amount can be edited
     * @return true if payment process was started successfully
     */
    public boolean startPayment(String amount, 
                              TransactionType transactionType,
                              InstallmentType installmentType, 
                              String installmentCount, 
                              String orderId,
                              boolean editableAmount,
                              Integer comandaNumero,
                              Integer mesaNumero,
                              Integer comandaKey,
                              Integer mesaKey) {
        return startPayment(amount, transactionType, installmentType, installmentCount, 
                           orderId, editableAmount, comandaNumero, mesaNumero, 
                           comandaKey, mesaKey, null);
    }
    
    /**
     * Starts a payment process with comanda keys using the configured strategies.
     *
     * @param amount           Payment amount as string
     * @param transactionType  Type of transaction (credit/debit)
     * @param installmentType  Type of installment
     * @param installmentCount Number of installments
     * @param orderId          Order identifier
     * @param editableAmount   Whether the amount can be edited
     * @param comandaNumero    Número da comanda
     * @param mesaNumero       Número da mesa
     * @param comandaKey       Chave da comanda
     * @param mesaKey          Chave da mesa
     * @param comandaKeys      Lista de chaves de comandas
     * @return true if payment process was started successfully
     */
    public boolean startPayment(String amount, 
                              TransactionType transactionType,
                              InstallmentType installmentType, 
                              String installmentCount, 
                              String orderId,
                              boolean editableAmount,
                              Integer comandaNumero,
                              Integer mesaNumero,
                              Integer comandaKey,
                              Integer mesaKey,
                              List<Integer> comandaKeys) {
        // Create payment parameters
        PaymentParams params = new PaymentParams();
        params.setTransactionType(transactionType);
        params.setInstallmentType(installmentType);
        params.setInstallmentCount(installmentCount);
        params.setEditableAmount(editableAmount);
        params.setOrderId(orderId);
        params.setAmount(amount);
        
        return processPaymentHelper(defaultPaymentStrategy, amount, params, orderId, 
                                    comandaNumero, mesaNumero, comandaKey, mesaKey, comandaKeys);
    }

    /**
     * Processa um pagamento em espécie usando a estratégia de pagamento em espécie.
     *
     * @param amount      Valor do pagamento
     * @param orderId     ID do pedido associado
     * @param comandaNum  Número da comanda
     * @param mesaNum     Número da mesa
     * @param comandaKey  Chave da comanda
     * @param mesaKey     Chave da mesa
     * @return true se o pagamento em espécie foi processado com sucesso
     */
    public boolean processCashPayment(String amount,
                                      String orderId,
                                      Integer comandaNum,
                                      Integer mesaNum,
                                      Integer comandaKey,
                                      Integer mesaKey) {
        return processCashPayment(amount, orderId, comandaNum, mesaNum, comandaKey, mesaKey, null);
    }

    /**
     * Processa o pagamento em espécie com suporte a múltiplas chaves de comanda.
     */
    public boolean processCashPayment(String amount,
                                      String orderId,
                                      Integer comandaNum,
                                      Integer mesaNum,
                                      Integer comandaKey,
                                      Integer mesaKey,
                                      List<Integer> comandaKeys) {
        PaymentParams params = new PaymentParams();
        params.setCash(true);
        params.setOrderId(orderId);
        params.setAmount(amount);

        return processPaymentHelper(cashPaymentStrategy, amount, params, orderId,
                                    comandaNum, mesaNum, comandaKey, mesaKey, comandaKeys);
    }

    /**
     * Método auxiliar para processar pagamentos com a estratégia fornecida.
     */
    private boolean processPaymentHelper(PaymentInitiatorStrategy strategy, String amountStr,
                                         PaymentParams params, String orderId,
                                         Integer comandaNum, Integer mesaNum,
                                         Integer comandaKey, Integer mesaKey,
                                         List<Integer> comandaKeys) {
        try {
            // Validar e converter valor
            long amountInCents = PaymentUtil.parseAmount(amountStr);
            if (amountInCents <= 0) {
                Log.e(TAG, "Valor inválido para pagamento: " + amountStr);
                return false;
            }
            params.setAmountInCents(amountInCents);
            params.setOrderId(orderId);
            params.setComandaNumero(comandaNum);
            params.setMesaNumero(mesaNum);
            params.setComandaKey(comandaKey);
            params.setMesaKey(mesaKey);
            params.setComandaKeys(comandaKeys);

            // Delegar para a estratégia
            return strategy.initiatePayment(context, params);
        } catch (Exception e) {
            Log.e(TAG, "Erro ao processar pagamento: " + e.getMessage(), e);
            return false;
        }
    }
}
