package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;

/**
 * Serviço para processar estornos de pagamentos.
 * Utiliza o padrão Strategy para escolher a estratégia de estorno
 * (Stone, Cielo, Getnet ou espécie).
 */
public class RefundService {
    private static final String TAG = "RefundService";
    
    // Atributos para armazenar as estratégias
    private RefundInitiatorStrategy stoneStrategy;
    private RefundInitiatorStrategy cieloStrategy;
    private RefundInitiatorStrategy getnetStrategy;
    private RefundInitiatorStrategy cashStrategy;
    
    private final Context context;

    /**
     * Construtor principal que aceita um contexto.
     * Inicializa as estratégias de estorno necessárias.
     * 
     * @param context Contexto da aplicação
     */
    public RefundService(Context context) {
        this.context = context;
        this.stoneStrategy = new StoneRefundStrategy();
        this.cieloStrategy = new CieloRefundStrategy();
        this.getnetStrategy = new GetnetRefundStrategy();
        this.cashStrategy = new CashRefundStrategy();
    }
    
    /**
     * Construtor legado sem contexto.
     * Inicializa o serviço com as estratégias Stone, Cielo, Getnet e espécie.
     * 
     * @param eventService Serviço para eventos de pagamento (não utilizado)
     */
    public RefundService(PaymentEventService eventService) {
        this.context = null;

        Log.e(TAG, "Construtor legado chamado sem contexto. Estornos podem falhar.");

        this.stoneStrategy = new StoneRefundStrategy();
        this.cieloStrategy = new CieloRefundStrategy();
        this.getnetStrategy = new GetnetRefundStrategy();
        this.cashStrategy = new CashRefundStrategy();
    }
    
    /**
     * Define a estratégia para pagamentos Stone.
     * 
     * @param strategy Estratégia de estorno para Stone
     */
    void setStoneStrategy(RefundInitiatorStrategy strategy) {
        this.stoneStrategy = strategy;
    }
    
    /**
     * Define a estratégia para estornos Cielo.
     * 
     * @param strategy Estratégia de estorno para Cielo
     */
    void setCieloStrategy(RefundInitiatorStrategy strategy) {
        this.cieloStrategy = strategy;
    }

    /**
     * Define a estratégia para estornos Getnet.
     *
     * @param strategy Estratégia de estorno para Getnet
     */
    void setGetnetStrategy(RefundInitiatorStrategy strategy) {
        this.getnetStrategy = strategy;
    }

    /**
     * Define a estratégia para estornos em espécie.
     */
    void setCashStrategy(RefundInitiatorStrategy strategy) {
        this.cashStrategy = strategy;
    }
    
    /**
     * Inicia o processo de estorno para um pagamento específico.
     * 
     * @param context Contexto da aplicação
     * @param paymentResponse Resposta do pagamento a ser estornada
     * @param amount Valor a ser estornado (opcional)
     * @param editableAmount Se o valor pode ser editado no aplicativo da transação
     * @return true se o estorno foi iniciado com sucesso
     */
    public boolean startRefund(Context context, PaymentResponse paymentResponse, String amount, boolean editableAmount) {
        if (paymentResponse == null) {
            Log.e(TAG, "PaymentResponse cannot be null");
            return false;
        }
        
        String atk = paymentResponse.getAtk();
        RefundInitiatorStrategy strategy = resolveStrategy(atk, getPosOperator(context));
        return strategy.initiateRefund(context, paymentResponse, amount, editableAmount);
    }

    /**
     * Compatibilidade com chamadas legadas que ainda passam apenas ATK.
     */
    public boolean startRefund(Context context, String amount, String atk, boolean editableAmount) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("dummy");
        builder.authority("dummy");
        if (atk != null) {
            builder.appendQueryParameter("atk", atk);
        }
        if (atk != null) {
            builder.appendQueryParameter("cieloCode", atk);
        }

        PaymentResponse paymentResponse = new PaymentResponse(builder.build());
        return startRefund(context, paymentResponse, amount, editableAmount);
    }

    RefundInitiatorStrategy resolveStrategy(String atk, String posOperator) {
        if (atk != null && atk.startsWith("CASH-")) {
            return cashStrategy;
        }

        if ("Cielo".equalsIgnoreCase(posOperator)) {
            return cieloStrategy;
        }

        if ("Getnet".equalsIgnoreCase(posOperator)) {
            return getnetStrategy;
        }

        return stoneStrategy;
    }

    private String getPosOperator(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return ConfiguracaoAplicacao.getInstance(context).getPosOperator();
        } catch (Exception ignored) {
            return "";
        }
    }
}
