/*
 * Turns payment and refund results into PaymentEvent objects, filters and enriches them, and hands
 * them to a PaymentApiService for posting without waiting for the outcome.
 * sendPaymentResponseAsync and sendRefundResponseAsync both build an event and pass it to
 * sendPaymentEventAsync. That method drops unpaid PAYMENT events, assigns an eventId, stamps the
 * configured terminal and hardware serial, and sends. sendPaymentEventsListAsync applies the same
 * filter and stamping to a batch. API results are only logged, so callers receive no success or
 * failure signal.
 */
package br.com.obrarex.ohfoodapp.Service.Payment;

import android.content.Context;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentEvent;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.RefundResponse;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Repository.PaymentRepository;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implementação do PaymentEventService.
 * Orquestra a conversão de dados de pagamento para o formato da API e o envio assíncrono.
 */
public class PaymentEventServiceImpl implements PaymentEventService {

    private static final String TAG = "PaymentEventService";
    private final PaymentApiService apiService;
    private final LoginRepository loginRepository;
    /**
     * Not final because it is assigned after the delegating constructor call; the two-argument
     * constructor leaves it null, and it is used for the serial lookup and the refund's payment
     * lookup.
     */
    private Context context;

    public PaymentEventServiceImpl(Context context) {
        // Builds the default API service and login repository from the same context.
        this(new PaymentApiServiceImpl(context), new LoginRepository(context));
        this.context = context;
    }

    public PaymentEventServiceImpl(PaymentApiService apiService, LoginRepository loginRepository) {
        this.apiService = apiService;
        this.loginRepository = loginRepository;
    }

    @Override
    public void sendPaymentEventAsync(PaymentEvent event) {
        if (event == null) {
            Log.e(TAG, "Não é possível enviar evento de pagamento nulo");
            return;
        }

        // Apenas pagamentos aprovados (paid) são enviados à API
        if ("PAYMENT".equals(event.getEventType()) && !"paid".equals(event.getStatus())) {
            Log.i(TAG, "Evento de pagamento ignorado (Status: " + event.getStatus() + "). Apenas pagamentos com sucesso são enviados.");
            return;
        }

        // Gera um eventId se não estiver definido
        if (event.getEventId() == null || event.getEventId().isEmpty()) {
            event.setEventId(UUID.randomUUID().toString());
        }

        // Garante que o terminal selecionado nas configurações esteja setado
        setTerminalIfAvailable(event);
        // Preenche serial number do hardware se disponível
        setSerialNumberIfAvailable(event);

        // Returns at once; the callbacks only log, with the event id identifying which send
        // succeeded or failed.
        apiService.sendEvent(event, new PaymentApiService.ApiCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Evento enviado com sucesso: " + event.getEventId());
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Erro ao enviar evento: " + event.getEventId(), e);
            }
        });
    }

    @Override
    public void sendPaymentResponseAsync(PaymentResponse paymentResponse) {
        if (paymentResponse == null) {
            Log.e(TAG, "Não é possível enviar resposta de pagamento nula");
            return;
        }

        // Any exception from the PaymentEvent constructor is logged and the response is dropped
        // without sending.
        try {
            PaymentEvent event = new PaymentEvent(paymentResponse);
            sendPaymentEventAsync(event);
        } catch (Exception e) {
            Log.e(TAG, "Erro ao criar evento de pagamento", e);
        }
    }

    @Override
    public void sendRefundResponseAsync(RefundResponse refundResponse) {
        if (refundResponse == null) {
            Log.e(TAG, "Não é possível enviar resposta de estorno nula");
            return;
        }

        try {
            PaymentEvent event = new PaymentEvent(refundResponse);
            
            // Tenta encontrar o pagamento original para recuperar mesa/comanda
            try {
                // Scans every stored payment and copies mesa and comanda numbers and keys from the
                // first one with the same atk. If the refund's atk is null, or no payment matches,
                // the event is sent without them.
                PaymentRepository paymentRepo = new PaymentRepository(context);
                List<PaymentResponse> allPayments = paymentRepo.getAll();
                if (allPayments != null && refundResponse.getAtk() != null) {
                    for (PaymentResponse p : allPayments) {
                        if (refundResponse.getAtk().equals(p.getAtk())) {
                            event.setMesaNumero(p.getMesaNumero());
                            event.setComandaNumero(p.getComandaNumero());
                            event.setMesaKey(p.getMesaKey());
                            event.setComandaKey(p.getComandaKey());
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // A failed lookup is only a warning; the refund event is still sent below.
                Log.w(TAG, "Não foi possível enriquecer evento de estorno com mesa/comanda", ex);
            }

            // Goes through the same filter as single events, which never drops a REFUND.
            sendPaymentEventAsync(event);
        } catch (Exception e) {
            Log.e(TAG, "Erro ao criar evento de estorno", e);
        }
    }

    @Override
    public void sendPaymentEventsListAsync(List<PaymentEvent> events, Integer lastPageRequested, Integer nextPageRequested,
                                           Integer startPageItemsIndexRequested, Integer startPageItemsIndexTotal,
                                           List<Integer> comandaKeys, Boolean syncCompleted) {
        // A null or empty list returns without calling the API.
        if (events == null || events.isEmpty()) {
            Log.w(TAG, "Tentativa de enviar lista vazia de pagamentos");
            return;
        }

        // Apenas pagamentos aprovados (paid) são enviados à API
        List<PaymentEvent> paidPaymentsList = new ArrayList<>();
        for (PaymentEvent event : events) {
            // Same rule as sendPaymentEventAsync: only PAYMENT events not marked "paid" are
            // skipped.
            if ("PAYMENT".equals(event.getEventType()) && !"paid".equals(event.getStatus())) {
                continue;
            }
            
            // Garante setup de dados locais como Terminal e Serial Number
            setTerminalIfAvailable(event);
            setSerialNumberIfAvailable(event);
            // The list holds the same event objects the caller passed, now carrying terminal and
            // serial.
            paidPaymentsList.add(event);
        }

        // If every event was filtered out, no request is made.
        if (paidPaymentsList.isEmpty()) {
            Log.i(TAG, "Nenhum evento elegível para envio na lista.");
            return;
        }

        // The paging, comanda key and sync arguments are forwarded unchanged to the API service.
        apiService.sendEventsList(paidPaymentsList, lastPageRequested, nextPageRequested, startPageItemsIndexRequested,
                startPageItemsIndexTotal, comandaKeys, syncCompleted, new PaymentApiService.ApiCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Lista de pagamentos enviada com sucesso");
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Erro ao enviar lista de pagamentos", e);
            }
        });
    }

    private void setTerminalIfAvailable(PaymentEvent event) {
        try {
            // The configuration is read again for each event, so a terminal change takes effect on
            // the next event sent.
            ConfiguracaoAplicacao configuracaoAplicacao = loginRepository.getConfiguracaoAplicacao();
            if (configuracaoAplicacao != null && configuracaoAplicacao.getTerminalSelecionado() != null
                    && !configuracaoAplicacao.getTerminalSelecionado().isEmpty()) {
                try {
                    // The terminal is stored as text: "12" becomes 12, while a non-numeric value
                    // leaves the event's terminal as it was and logs a warning.
                    event.setTerminal(Integer.parseInt(configuracaoAplicacao.getTerminalSelecionado()));
                } catch (NumberFormatException nfe) {
                    Log.w(TAG, "Terminal selecionado inválido: " + configuracaoAplicacao.getTerminalSelecionado());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Erro ao obter terminal selecionado", e);
        }
    }

    private void setSerialNumberIfAvailable(PaymentEvent event) {
        try {
            // Relies on the context field set by the Context constructor.
            String serial = PaymentUtil.getHardwareSerialNumber(context);
            if (serial != null && !serial.isEmpty()) {
                event.setSerialNumber(serial);
            }
        } catch (Exception e) {
            Log.w(TAG, "Erro ao preencher serial number do hardware", e);
        }
    }

    /**
     * Nothing is held that needs releasing, so this does nothing.
     */
    @Override
    public void shutdown() {
        // Sem recursos internos a liberar
    }
}
