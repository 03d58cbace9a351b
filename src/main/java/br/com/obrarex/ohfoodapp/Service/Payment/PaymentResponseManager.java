package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.PaymentEvent;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.RefundResponse;
import br.com.obrarex.ohfoodapp.Repository.PaymentRepository;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serviço para gerenciar respostas de pagamento.
 * Implementa o padrão Singleton para manter o estado das respostas em memória.
 * 
 * Delega as operações de persistência para PaymentRepository e
 * o envio de eventos para PaymentEventService.
 */

public class PaymentResponseManager {
    private static final String TAG = "PaymentResponseManager";
    
    private static PaymentResponseManager instance;
    private final List<PaymentResponseListener> listeners = new ArrayList<>();
    private final List<RefundResponseListener> refundListeners = new ArrayList<>();
    private final List<RefundResponse> refundResponses = new ArrayList<>();
    private PaymentEventService paymentEventService;



    private final List<PaymentResponseHandler> responseHandlers = new ArrayList<>();

    private PaymentResponseManager() {
        // Registrar handlers padrão
        registerDefaultHandlers();
    }
    
    /**
     * Registra os manipuladores padrão para respostas de pagamento.
     * Novos manipuladores podem ser adicionados facilmente, seguindo o princípio Open/Closed.
     */
    private void registerDefaultHandlers() {
        responseHandlers.add(new StonePaymentResponseHandler());
        responseHandlers.add(new StoneRefundResponseHandler());
        responseHandlers.add(new CieloPaymentResponseHandler());
    }

    private PaymentRepository repository;
    
    /**
     * Obtém a instância única do gerenciador.
     * 
     * @return Instância do PaymentResponseManager
     */
    public static synchronized PaymentResponseManager getInstance() {
        if (instance == null) {
            instance = new PaymentResponseManager();
        }
        return instance;
    }

    /**
     * Obtém a instância única do gerenciador, configurando-o com um contexto.
     * Isso inicializa o repositório e o serviço de eventos de pagamento.
     * 
     * @param context Contexto da aplicação
     * @return Instância do PaymentResponseManager
     */
    public static synchronized PaymentResponseManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentResponseManager();
        }
        
        if (context != null) {
            // Inicializar componentes se necessário
            if (instance.repository == null) {
                instance.repository = new PaymentRepository(context);
            }
            
            if (instance.paymentEventService == null) {
                instance.paymentEventService = new PaymentEventServiceImpl(context);
            }
        }
        
        return instance;
    }

    /**
     * Registra um novo manipulador de resposta de pagamento.
     * Permite extender o sistema com novos tipos de resposta sem modificar esta classe.
     * 
     * @param handler Manipulador a ser registrado
     */
    public void registerHandler(PaymentResponseHandler handler) {
        if (handler != null && !responseHandlers.contains(handler)) {
            responseHandlers.add(handler);
        }
    }
    
    /**
     * Processa uma nova resposta de pagamento e adiciona à lista.
     * 
     * @param response Uri da resposta de pagamento
     * @param comandaNumero Número da comanda
     * @param mesaNumero Número/ID da mesa
     * @return PaymentResponse criada a partir da resposta
     */
    public PaymentResponse addPaymentResponse(Uri response, Integer comandaNumero, Integer mesaNumero, Integer comandaKey, Integer mesaKey, List<Integer> comandaKeys, PaymentStatusStrategy statusStrategy) {
        if (response == null) {
            Log.e(TAG, "Não é possível adicionar resposta de pagamento nula");
            return null;
        }
        
        // Delegar para o repositório
        PaymentResponse paymentResponse = repository.addPaymentResponse(response, comandaNumero, mesaNumero, comandaKey, mesaKey, comandaKeys, statusStrategy);
        
        // Notificar todos os listeners
        if (paymentResponse != null) {
            for (PaymentResponseListener listener : listeners) {
                listener.onPaymentResponseReceived(paymentResponse);
            }
            
            // Enviar evento para a API se o serviço estiver disponível
            if (paymentEventService != null) {
                paymentEventService.sendPaymentResponseAsync(paymentResponse);
                Log.i(TAG, "Evento de pagamento enviado para a API: " + paymentResponse);
            }
        }
        
        return paymentResponse;
    }
    
    /**
     * Processa uma resposta de estorno.
     * 
     * @param uri Uri da resposta de estorno
     * @return PaymentResponse devolvida pelo repositório para o estorno
     */
    public PaymentResponse handleRefundResponse(Uri uri) {
        if (uri == null) {
            Log.e(TAG, "Não é possível manipular resposta de estorno nula");
            return null;
        }
        RefundResponse response = new RefundResponse(uri);
        refundResponses.add(response);
        // Repassar para o repositório
        PaymentResponse paymentResponse = repository.handleRefundResponse(uri);
        for (RefundResponseListener listener : refundListeners) {
            listener.onRefundResponseReceived(response);
        }
        if (paymentEventService != null) {
            paymentEventService.sendRefundResponseAsync(response);
            Log.i(TAG, "Evento de estorno enviado para a API: " + response);
        }
        return paymentResponse;
    }
    
    /**
     * Obtém todas as respostas de pagamento registradas.
     * 
     * @return Lista de respostas de pagamento
     */
    public List<PaymentResponse> getPaymentResponses() {
        // Delegar para o repositório
        return repository.getAll();
    }

    public void setTotalAmountToPay(long totalAmount) {
        repository.setTotalAmountToPay(totalAmount);
    }


    
    /**
     * Obtém todas as respostas de estorno registradas.
     * 
     * @return Lista de respostas de estorno
     */
    public List<RefundResponse> getRefundResponses() {
        return new ArrayList<>(refundResponses);
    }
    
    /**
     * Obtém a última resposta de pagamento recebida.
     * 
     * @return Última resposta de pagamento ou null se não houver
     */
    public PaymentResponse getLatestPaymentResponse() {
        // Delegar para o repositório
        return repository.getLatestPaymentResponse();
    }
    
    /**
     * Limpa todas as respostas de pagamento armazenadas em memória e no armazenamento persistente.
     */
    public void clearPaymentResponses() {
        repository.clearPaymentResponses();
        Log.i(TAG, "Limpou todas as respostas de pagamento da memória e armazenamento");
    }
    
    /**
     * Adiciona um listener para ser notificado quando uma resposta de pagamento for recebida.
     * 
     * @param listener Listener a ser adicionado
     */
    public void addListener(PaymentResponseListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * Remove um listener.
     * 
     * @param listener Listener a ser removido
     */
    public void removeListener(PaymentResponseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adiciona um listener de estorno.
     */
    public void addRefundListener(RefundResponseListener listener) {
        if (listener != null && !refundListeners.contains(listener)) {
            refundListeners.add(listener);
        }
    }

    /**
     * Remove um listener de estorno.
     */
    public void removeRefundListener(RefundResponseListener listener) {
        refundListeners.remove(listener);
    }

    /**
     * Retorna a lista de listeners de estorno registrados.
     * 
     * @return Lista de listeners de estorno
     */
    public List<RefundResponseListener> getRefundListeners() {
        return new ArrayList<>(refundListeners);
    }

    /**
     * Trata uma resposta de pagamento ou estorno recebida via Intent.
     * 
     * @param context Contexto da aplicação
     * @param data  Intent com os dados da resposta
     * @return true se a resposta foi processada com sucesso
     */
    public boolean handleResponseIntent(Context context, Intent data) {
        return handleResponseIntent(context, data, null, null, null, null, null);
    }
    
    /**
     * Trata uma resposta de pagamento ou estorno com informações adicionais.
     * Utiliza o padrão Strategy para delegar o processamento a manipuladores específicos.
     * 
     * @param context Contexto da aplicação
     * @param data Intent com os dados da resposta
     * @param comandaNumero Número da comanda
     * @param mesaNumero Número/ID da mesa
     * @param comandaKey Chave primária da comanda
     * @param mesaKey Chave primária da mesa
     * @param comandaKeys Array de chaves primárias das comandas
     * @return true se a resposta foi processada com sucesso
     */
    public boolean handleResponseIntent(Context context, Intent data, 
                                       Integer comandaNumero, Integer mesaNumero, 
                                       Integer comandaKey, Integer mesaKey, 
                                       List<Integer> comandaKeys) {
        try {
            if (data.getData() != null) {
                String uriString = data.getData().toString();
                Log.i(TAG, "Resposta recebida: " + uriString);
                
                // Delegar para o handler apropriado baseado no URI
                for (PaymentResponseHandler handler : responseHandlers) {
                    if (handler.canHandle(uriString)) {
                        return handler.handle(context, data, this, 
                                comandaNumero, mesaNumero, comandaKey, mesaKey, comandaKeys);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro ao manipular resposta de pagamento/estorno: " + e.getMessage(), e);
            PaymentUtil.showErrorToast(context, "Erro ao processar resposta: " + e.toString());
        }
        return false;
    }
    
    /**
     * Interface para ouvir eventos de resposta de pagamento.
     */
    public interface PaymentResponseListener {
        /**
         * Chamado quando uma nova resposta de pagamento é recebida.
         * 
         * @param paymentResponse Resposta de pagamento recebida
         */
        void onPaymentResponseReceived(PaymentResponse paymentResponse);
    }

    /**
     * Interface para eventos de estorno.
     */
    public interface RefundResponseListener {
        void onRefundResponseReceived(RefundResponse refundResponse);
    }

    /**
     * Envia todos os eventos de pagamento registrados para a API.
     * 
     * @param comandaNumero Número da comanda
     * @param mesaNumero Número/ID da mesa
     * @param comandaKey Chave primária da comanda
     * @param mesaKey Chave primária da mesa
     * @param comandaKeys Array de chaves primárias das comandas
     * @param isMultiComanda Flag de múltiplas comandas repassada ao serviço de eventos
     */
    public void sendFinalEvents(Integer comandaNumero, Integer mesaNumero, 
                               Integer comandaKey, Integer mesaKey, 
                               List<Integer> comandaKeys, Boolean isMultiComanda) {
        if (paymentEventService == null) {
            // Não há serviço de eventos disponível
            return;
        }
        
        // Obter todas as respostas de pagamento
        List<PaymentResponse> responses = getPaymentResponses();
        List<PaymentEvent> events = new ArrayList<>();
        
        // Converter cada resposta de pagamento em um evento
        for (PaymentResponse response : responses) {
            PaymentEvent event = new PaymentEvent(response);
            
            // Configurar informações adicionais
            if (comandaKeys != null && !comandaKeys.isEmpty()) {
                event.setComandaKeys(comandaKeys);
                response.setComandaKeys(comandaKeys);
            }
            
            events.add(event);
        }
        
        // Verificar se há eventos para enviar
        if (events.isEmpty()) {
            Log.i(TAG, "Lista de eventos de pagamento vazia. Abortando envio.");
            return;
        }
        
        // Enviar lista de eventos para a API
        paymentEventService.sendPaymentEventsListAsync(events, comandaNumero, mesaNumero, 
                                                      comandaKey, mesaKey, comandaKeys, isMultiComanda);

        Log.i(TAG, "Lista final de eventos de pagamento enviada para a API");
    }
    
    /**
     * Verifica se existem pagamentos pendentes que não foram completados.
     * 
     * @return true se existem pagamentos pendentes, false caso contrário
     */
    public boolean hasPendingPayments() {
        List<PaymentResponse> responses = getPaymentResponses();
        
        // Se não há respostas, não há pagamentos pendentes
        if (responses.isEmpty()) {
            return false;
        }
        
        // Obter o valor total a pagar da última resposta que tenha esse dado
        long totalAmountToPay = 0;
        for (PaymentResponse response : responses) {
            if (response.getTotalAmountToPay() > 0) {
                totalAmountToPay = response.getTotalAmountToPay();
            }
        }
        
        // Se não há valor a pagar ou é zero, não consideramos como pendente
        if (totalAmountToPay <= 0) {
            return false;
        }
        
        // Calcular o total pago até o momento (pagamentos bem-sucedidos e não estornados)
        long totalPaid = 0;
        for (PaymentResponse response : responses) {
            if (response.isSuccess() && !response.isEstornado()) {
                totalPaid += response.getAmount();
            }
        }
        
        // Há pagamentos pendentes se o total pago é maior que zero, mas menor que o total a pagar
        return totalPaid > 0 && totalPaid < totalAmountToPay;
    }

}
