package br.com.obrarex.ohfoodapp.Activity.Dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VoiceOrderItem;
import br.com.obrarex.ohfoodapp.Model.VoiceOrderResult;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.VoiceOrderInteractor;
import br.com.obrarex.ohfoodapp.databinding.DialogVoiceOrderBinding;
import br.com.obrarex.ohfoodapp.databinding.ItemVoiceOrderResultBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BottomSheetDialogFragment de voice-to-order integrado ao fluxo de adição
 * de produto. Orquestra o ciclo de vida completo:
 *
 * RECORDING → SpeechRecognizer + CountDownTimer de progresso
 * PROCESSING → interpretação em background thread
 * RESULT → lista de itens com confirmações e ação "Adicionar ao Carrinho"
 * ERROR → mensagem de erro + botão tentar novamente
 *
 * A chamada a {@code salvarPedidoCarrinho()} SOMENTE ocorre no clique de
 * "Adicionar ao Carrinho" — nunca automaticamente após o reconhecimento de voz.
 */
public class DialogVoiceOrder extends BottomSheetDialogFragment {

    // Estados da máquina de estados — referenciam os ordinais dos child views do ViewFlipper
    private static final int STATE_RECORDING  = 0;
    /**
     * These indexes must match the order of the ViewFlipper's children; setDisplayedChild uses
     * them directly.
     */
    private static final int STATE_PROCESSING = 1;
    private static final int STATE_RESULT     = 2;
    private static final int STATE_ERROR      = 3;

    // Configuração da gravação
    private static final long RECORDING_TIMEOUT_MS       = 10_000L;
    private static final long TIMER_TICK_MS              = 100L;

    // --- Campos de dados injetados via factory method ---
    private List<Produto>      catalogue;
    private List<Observacao>   observacoes;
    private CarrinhoService    carrinhoService;

    // --- Colaboradores internos ---
    private ExecutorService     executor;
    private SpeechRecognizer    speechRecognizer;
    private VoiceOrderInteractor interactor;

    // --- Estado atual ---
    private VoiceOrderResult currentResult;
    private CountDownTimer   recordingTimer;

    // --- Binding ---
    private DialogVoiceOrderBinding binding;

    // --- Adapter ---
    private VoiceItemAdapter adapter;

    // -----------------------------------------------------------------------
    // Factory method
    // -----------------------------------------------------------------------

    /**
     * Cria uma nova instância do diálogo com os dados necessários injetados.
     *
     * @param catalogue      lista de produtos disponíveis no cardápio
     * @param observacoes    lista de observações disponíveis no cardápio
     * @param carrinhoService serviço de carrinho já instanciado no chamador
     * @return nova instância de {@code DialogVoiceOrder}
     */
    public static DialogVoiceOrder newInstance(List<Produto> catalogue,
                                               List<Observacao> observacoes,
                                               CarrinhoService carrinhoService) {
        // These fields are set directly and never stored in the arguments Bundle, so only
        // instances built through this method have them filled; a recreated one closes itself.
        DialogVoiceOrder dialog = new DialogVoiceOrder();
        // Injeção direta nos campos privados da nova instância
        dialog.catalogue        = catalogue;
        dialog.observacoes      = observacoes;
        dialog.carrinhoService  = carrinhoService;
        return dialog;
    }

    // -----------------------------------------------------------------------
    // Ciclo de vida do fragmento
    // -----------------------------------------------------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogVoiceOrderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the framework (rotation, restore) without newInstance's data: it closes.
        if (carrinhoService == null) {
            dismiss();
            return;
        }

        // A single-thread executor runs interpretations one at a time. It is shut down in
        // onDestroyView, after which processTranscript returns without doing anything.
        executor           = Executors.newSingleThreadExecutor();
        interactor         = new VoiceOrderInteractor();

        adapter = new VoiceItemAdapter(new ArrayList<>());
        // The listener recomputes the button state whenever a suggestion checkbox changes, because
        // checked suggestions also count towards enabling the button.
        adapter.setSuggestionCheckedListener(this::updateAddButtonState);
        binding.rvVoiceItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvVoiceItems.setAdapter(adapter);

        // Configura listeners dos botões
        binding.btnCancelarGravacao.setOnClickListener(v -> dismiss());
        // The old recognizer and timer are stopped first, since startRecording overwrites both
        // fields without releasing what they held.
        binding.btnGravarNovamente.setOnClickListener(v -> {
            stopRecording();
            startRecording();
        });
        // addToCart must run before dismiss, while currentResult and the adapter's checked
        // positions still hold the shown result.
        binding.btnAdicionarCarrinho.setOnClickListener(v -> {
            addToCart();
            dismiss(); // fecha o diálogo após adicionar
        });
        binding.btnTentarNovamente.setOnClickListener(v -> {
            stopRecording();
            startRecording();
        });

        startRecording();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling each collaborator and the binding makes every later callback see null and return
        // early.
        if (speechRecognizer != null) {
            try { speechRecognizer.destroy(); } catch (Exception ignored) {}
            speechRecognizer = null;
        }
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        binding = null;
    }

    // -----------------------------------------------------------------------
    // Recording
    // -----------------------------------------------------------------------

    /**
     * Inicia a gravação usando {@link SpeechRecognizer}.
     * Configura {@link RecognitionListener} para capturar o início da escuta
     * (ativa o timer), o fim da fala (vai para PROCESSING) e os resultados
     * (cancela o timer e chama {@code processTranscript}).
     * Se nenhum resultado chegar em 10s, o timer força transição para PROCESSING.
     */
    private void startRecording() {
        // The binding is null once the view is destroyed. A retry click arriving after that is
        // ignored.
        if (binding == null) return;

        // Exibe o estado de gravação
        binding.viewFlipper.setDisplayedChild(STATE_RECORDING);

        // Cria e configura o SpeechRecognizer
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(requireContext());
        // With at most one result requested, only matches.get(0) is ever read.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // O limite de 10s é controlado pelo timer de gravação

        speechRecognizer.setRecognitionListener(new RecognitionListener() {

            // The timer starts only when audio input is ready, not when startListening is called,
            // so the 10 s window excludes recognizer startup.
            @Override
            public void onReadyForSpeech(Bundle params) {
                // Input de áudio iniciou — começa o timer de progresso
                startRecordingTimer();
            }

            @Override
            public void onBeginningOfSpeech() {
                // Nada adicional necessário
            }

            @Override
            public void onRmsChanged(float rmsdB) { /* sem ação */ }

            @Override
            public void onBufferReceived(byte[] buffer) { /* sem ação */ }

            @Override
            public void onEndOfSpeech() {
                // Fim da fala detectado — vai para estado de processamento
                if (binding != null) {
                    // The timer keeps running here. The state only leaves PROCESSING through
                    // onResults, onError or the interpretation result.
                    binding.viewFlipper.setDisplayedChild(STATE_PROCESSING);
                }
            }

            @Override
            public void onError(int error) {
                // Mapeia código de erro para mensagem e exibe estado de erro
                showError(mapErrorCode(error));
            }

            @Override
            public void onResults(Bundle results) {
                // Cancela o timer de 10s
                if (recordingTimer != null) {
                    // The timer is cancelled first so its onFinish cannot switch the view back to
                    // PROCESSING after the result state is shown.
                    recordingTimer.cancel();
                    recordingTimer = null;
                }

                ArrayList<String> matches =
                        results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // A null list, an empty list, or a first match that is blank after trimming all
                // count as "not understood".
                if (matches == null || matches.isEmpty() || matches.get(0).trim().isEmpty()) {
                    // Resultado vazio ou nulo
                    showError("Não entendi o pedido. Tente novamente.");
                    return;
                }

                // Transcrição válida recebida
                String transcript = matches.get(0);
                processTranscript(transcript);
            }

            @Override
            public void onPartialResults(Bundle partialResults) { /* sem ação */ }

            @Override
            public void onEvent(int eventType, Bundle params) { /* sem ação */ }
        });

        // Inicia a escuta
        speechRecognizer.startListening(intent);
    }

    /**
     * Para o {@link SpeechRecognizer} em andamento e cancela o timer de gravação.
     */
    private void stopRecording() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (speechRecognizer != null) {
            try { speechRecognizer.stopListening(); } catch (Exception ignored) {}
            try { speechRecognizer.destroy(); } catch (Exception ignored) {}
            speechRecognizer = null;
        }
    }

    /**
     * Inicia o {@link CountDownTimer} de 10 segundos que atualiza o
     * indicador de progresso da gravação
     * a cada {@value #TIMER_TICK_MS} ms e transiciona automaticamente para
     * o estado PROCESSING ao atingir 0 (timeout de 10s).
     */
    private void startRecordingTimer() {
        // The timer ticks every 100 ms for 10 000 ms. Each tick overwrites recordingTimer's
        // progress, and onResults or showError cancel it.
        recordingTimer = new CountDownTimer(RECORDING_TIMEOUT_MS, TIMER_TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (binding == null) return;
                // Calcula progresso crescente (0 → 100) conforme o tempo avança
                int progress = (int) ((RECORDING_TIMEOUT_MS - millisUntilFinished) / TIMER_TICK_MS);
                binding.progressGravando.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Timeout de 10s atingido — transiciona para PROCESSING e encerra a gravação
                if (binding == null) return;
                // On timeout the recognizer is only told to stop listening, not destroyed. Its
                // onResults or onError callback still decides the final state.
                binding.viewFlipper.setDisplayedChild(STATE_PROCESSING);
                if (speechRecognizer != null) {
                    try { speechRecognizer.stopListening(); } catch (Exception ignored) {}
                }
            }
        }.start();
    }

    // -----------------------------------------------------------------------
    // Processing
    // -----------------------------------------------------------------------

    /**
     * Processa a transcrição reconhecida usando o {@link VoiceOrderInteractor}
     * em uma background thread e decide qual estado exibir:
     * <ul>
     *   <li>STATE_RESULT — quando o resultado contém itens acionáveis</li>
     *   <li>STATE_ERROR — quando nenhum item acionável foi identificado</li>
     * </ul>
     *
     * @param transcript transcrição de voz reconhecida pelo dispositivo
     */
    private void processTranscript(String transcript) {
        // The executor is null or shut down after onDestroyView. The transcript is then dropped
        // silently.
        if (executor == null || executor.isShutdown()) return;
        // Taken here on the main thread while attached; the worker may finish after a detach.
        FragmentActivity activity = requireActivity();

        try {
            executor.execute(() -> {
                // Interpretação em background thread
                VoiceOrderResult result = interactor.interpret(transcript, catalogue);

                // Atualiza a UI na thread principal
                activity.runOnUiThread(() -> {
                    if (binding == null) return;

                    // Only a result with at least one actionable item reaches the result state. A
                    // null or empty item list also shows the error message.
                    if (result.getItems() == null || result.getItems().isEmpty() || !result.hasAnyActionableItem()) {
                        // Nenhum item acionável identificado
                        showError("Não entendi o pedido. Tente novamente.");
                    } else {
                        // Exibe os itens identificados
                        showResults(result);
                    }
                });
            });
        } catch (Exception ignored) {
            // RejectedExecutionException quando executor já está shutdown — ignora
        }
    }

    // -----------------------------------------------------------------------
    // UI helpers
    // -----------------------------------------------------------------------

    /**
     * Exibe o estado de resultado ({@link #STATE_RESULT}) e popula o adapter
     * com os itens interpretados, além de exibir a transcrição original.
     * Também chama {@link #updateAddButtonState()} para atualizar o estado
     * inicial do botão "Adicionar ao Carrinho".
     *
     * @param result resultado da interpretação contendo transcrição e lista de itens
     */
    private void showResults(VoiceOrderResult result) {
        // currentResult must be assigned before updateAddButtonState, which returns early while it
        // is null.
        this.currentResult = result;
        binding.viewFlipper.setDisplayedChild(STATE_RESULT);
        binding.txtTranscript.setText(result.getTranscriptOriginal());
        // The adapter copies this list in the same order, so an index into
        // currentResult.getItems() equals an adapter position.
        adapter.updateItems(result.getItems());
        updateAddButtonState();
    }

    /**
     * Exibe o estado de erro ({@link #STATE_ERROR}) com a mensagem informada
     * e cancela o timer de gravação pendente, se houver.
     *
     * @param message mensagem de erro exibida ao usuário
     */
    private void showError(String message) {
        if (binding == null) return;
        // The pending timer is cancelled so its onFinish cannot replace the error state with
        // PROCESSING.
        binding.viewFlipper.setDisplayedChild(STATE_ERROR);
        binding.txtErroVoz.setText(message);
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
    }

    /**
     * Mapeia o código de erro retornado por {@link RecognitionListener#onError(int)}
     * para uma mensagem amigável em português.
     *
     * @param errorCode código de erro do SpeechRecognizer
     * @return mensagem de erro correspondente
     */
    private String mapErrorCode(int errorCode) {
        // Any code not listed here, such as client or audio errors, falls back to the generic
        // message.
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Sem conexão para reconhecimento de voz.";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "Não entendi. Tente falar mais devagar.";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "Nenhum áudio detectado.";
            default:
                return "Erro ao reconhecer voz. Tente novamente.";
        }
    }

    /**
     * Atualiza o estado (habilitado/desabilitado) do botão "Adicionar ao Carrinho".
     * O botão deve ser habilitado quando: (a) ao menos um item confirmado
     * possui produto, ou (b) ao menos um item de sugestão com produto
     * está marcado no adapter.
     */
    private void updateAddButtonState() {
        if (binding == null || currentResult == null) return;

        // The button is enabled as soon as one confirmed item with a product, or one checked
        // suggestion with a product, is found.
        boolean hasConfirmed = false;
        for (VoiceOrderItem item : currentResult.getItems()) {
            if (item.isConfirmed() && item.getProduto() != null) {
                hasConfirmed = true;
                break;
            }
            if (item.isSuggestion() && item.getProduto() != null) {
                // indexOf gives the position used by the adapter's checked set, because the
                // adapter holds the result items in the same order.
                int index = currentResult.getItems().indexOf(item);
                if (adapter.isSuggestionChecked(index)) {
                    hasConfirmed = true;
                    break;
                }
            }
        }

        binding.btnAdicionarCarrinho.setEnabled(hasConfirmed);
    }

    // -----------------------------------------------------------------------
    // Cart
    // -----------------------------------------------------------------------

    /**
     * Adiciona todos os itens confirmados ou marcados como sugestão ao carrinho.
     * Itens esgotados são silenciosamente ignorados.
     * Itens com forma de venda 1 ({@code getProdFormaVenda() == 1}) também são ignorados.
     */
    private void addToCart() {
        // Each kept item is filtered in order: it needs a product, the product must not be sold
        // out, and its forma de venda must not be 1.
        if (currentResult == null) return;

        List<VoiceOrderItem> items = currentResult.getItems();
        for (int i = 0; i < items.size(); i++) {
            VoiceOrderItem item = items.get(i);

            // Ignora itens sem produto associado
            if (item.getProduto() == null) continue;

            // Ignora itens esgotados
            if (item.getProduto().isProdEsgotado()) continue;

            // Ignora itens com forma de venda 1
            if (item.getProduto().getProdFormaVenda() != null
                    && item.getProduto().getProdFormaVenda() == 1) continue;

            // Determina se o item deve ser adicionado ao carrinho
            boolean addItem = false;
            // Confirmed items are always added. Suggestions are added only when their checkbox at
            // index i is checked, which relies on adapter positions equalling list indexes.
            if (item.isConfirmed()) {
                addItem = true;
            } else if (item.isSuggestion() && adapter.isSuggestionChecked(i)) {
                addItem = true;
            }

            if (!addItem) continue;

            // Constrói o PedidoItemDTO com valores do produto
            BigDecimal valorUnitario = item.getProduto().getValor(null);
            // A missing unit price is treated as zero, so the item is still saved with a total of
            // zero.
            if (valorUnitario == null) valorUnitario = BigDecimal.ZERO;

            BigDecimal quantidade = item.getQuantidade();

            // The total is unit price times quantity. For example, 12.50 × 2 = 25.00. Free
            // observations are joined with ", ", so ["sem cebola", "bem passado"] becomes "sem
            // cebola, bem passado".
            PedidoItemDTO pedidoItemDTO = PedidoItemDTO.builder()
                    .produtoId(item.getProduto().getProdutoKey())
                    .grupoProdutoId(item.getProduto().getProdutoGrupoProdutoKey())
                    .produtoDescricao(item.getProduto().getProdutoDescricao())
                    .quantidade(quantidade)
                    .valorUnitario(valorUnitario)
                    .valorTotal(valorUnitario.multiply(quantidade))
                    .observacao(String.join(", ", item.getObservacoesLivres()))
                    .pedidosItensComplementos(new ArrayList<>())
                    .pedidosItensRespostas(null)
                    .build();

            // Salva o item no carrinho
            carrinhoService.salvarPedidoCarrinho(
                    pedidoItemDTO.getProdutoId(),
                    java.util.Collections.singletonList(pedidoItemDTO)
            );
        }
    }

    // -----------------------------------------------------------------------
    // Adapter interno
    // -----------------------------------------------------------------------

    /**
     * Adapter interno para exibição dos itens de voz no estado de resultado.
     * Exibe nome do produto, quantidade, badge de confiança, chips de observações
     * e checkbox para itens de sugestão.
     */
    private static class VoiceItemAdapter
            extends RecyclerView.Adapter<VoiceItemAdapter.ViewHolder> {

        private List<VoiceOrderItem> items;
        /**
         * Checked suggestions are stored by adapter position, so the set is only meaningful for
         * the list it was filled against.
         */
        private final java.util.Set<Integer> checkedSuggestions = new java.util.HashSet<>();
        private OnSuggestionCheckedListener suggestionCheckedListener;

        /**
         * Cria o adapter com a lista inicial de itens.
         * A lista interna é uma cópia defensiva para evitar modificações externas.
         *
         * @param items lista inicial de itens de voz
         */
        VoiceItemAdapter(List<VoiceOrderItem> items) {
            this.items = new ArrayList<>(items);
        }

        /**
         * Registra um listener que é chamado sempre que o estado de marcação
         * de um checkbox de sugestão muda, permitindo que o fragmento atualize
         * o estado do botão "Adicionar ao Carrinho".
         *
         * @param listener listener a ser notificado, ou {@code null} para remover
         */
        void setSuggestionCheckedListener(OnSuggestionCheckedListener listener) {
            this.suggestionCheckedListener = listener;
        }

        /**
         * Substitui todos os itens do adapter, limpa as sugestões marcadas
         * e notifica o RecyclerView via {@link #notifyDataSetChanged()}.
         *
         * @param newItems nova lista de itens a ser exibida
         */
        void updateItems(List<VoiceOrderItem> newItems) {
            this.items = new ArrayList<>(newItems);
            // Old positions refer to the previous list, so the checked set is emptied whenever the
            // items are replaced.
            checkedSuggestions.clear();
            notifyDataSetChanged();
        }

        /**
         * Verifica se o checkbox de um item de sugestão está marcado.
         *
         * @param position posição do item no adapter
         * @return {@code true} se o checkbox está marcado, {@code false} caso contrário
         */
        boolean isSuggestionChecked(int position) {
            return checkedSuggestions.contains(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemVoiceOrderResultBinding itemBinding = ItemVoiceOrderResultBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VoiceOrderItem item = items.get(position);
            ItemVoiceOrderResultBinding itemBinding = holder.binding;

            // Nome do produto (ou texto original quando match falhou) + quantidade
            String nomeProduto = (item.getProduto() != null)
                    ? item.getProduto().getProdutoDescricao()
                    : item.getTextoOriginal();
            // stripTrailingZeros drops decimals that add nothing, and toPlainString avoids
            // exponent form. For example, 2.000 becomes "2", 1.50 becomes "1.5", and 10.00 becomes
            // "10" rather than "1E+1".
            String qtdStr = item.getQuantidade().stripTrailingZeros().toPlainString();
            itemBinding.txtVoiceItemDescricao.setText(qtdStr + "x " + nomeProduto);

            // Badge de confiança
            if (item.isConfirmed()) {
                // A confirmed item gets the online icon, a suggestion gets the away icon, and
                // anything else gets the busy icon.
                itemBinding.imgConfidenceIcon.setImageResource(android.R.drawable.presence_online);
            } else if (item.isSuggestion()) {
                itemBinding.imgConfidenceIcon.setImageResource(android.R.drawable.presence_away);
            } else {
                itemBinding.imgConfidenceIcon.setImageResource(android.R.drawable.presence_busy);
            }

            // Limpa ChipGroup antes de repopular (evita duplicatas em rebind)
            itemBinding.chipGroupObservacoes.removeAllViews();

            // Chip de perguntas obrigatórias pendentes
            if (item.isTemPerguntasObrigatorias()) {
                itemBinding.chipPerguntasObrigatorias.setVisibility(android.view.View.VISIBLE);
                // removeAllViews above also clears this chip from the group, so it is re-added
                // here each time it is needed.
                itemBinding.chipGroupObservacoes.addView(itemBinding.chipPerguntasObrigatorias);
            } else {
                itemBinding.chipPerguntasObrigatorias.setVisibility(android.view.View.GONE);
            }

            // Chips de observações livres vindas da voz
            for (String obs : item.getObservacoesLivres()) {
                com.google.android.material.chip.Chip chip =
                        new com.google.android.material.chip.Chip(
                                itemBinding.chipGroupObservacoes.getContext());
                chip.setText(obs);
                chip.setCheckable(false);
                itemBinding.chipGroupObservacoes.addView(chip);
            }

            // Checkbox de confirmação — apenas para itens do tipo SUGGESTION
            if (item.isSuggestion()) {
                itemBinding.checkboxConfirmar.setVisibility(android.view.View.VISIBLE);
                // The checked state is restored from the set, not from the recycled view, so a
                // reused holder shows the state for its current position.
                itemBinding.checkboxConfirmar.setChecked(checkedSuggestions.contains(position));

                itemBinding.checkboxConfirmar.setOnCheckedChangeListener((buttonView, checked) -> {
                    // The position is read when the click happens, not captured at bind time, so
                    // the update follows the holder's current position.
                    int pos = holder.getAdapterPosition();
                    if (checked) {
                        checkedSuggestions.add(pos);
                    } else {
                        checkedSuggestions.remove(pos);
                    }
                    if (suggestionCheckedListener != null) {
                        suggestionCheckedListener.onSuggestionChecked();
                    }
                });
            } else {
                // Não é sugestão — oculta e remove o listener para evitar rebind incorreto
                itemBinding.checkboxConfirmar.setVisibility(android.view.View.GONE);
                itemBinding.checkboxConfirmar.setOnCheckedChangeListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Callback invocado quando o estado de marcação de um checkbox de sugestão
         * muda, para que o fragmento possa atualizar o estado do botão de ação.
         */
        interface OnSuggestionCheckedListener {
            void onSuggestionChecked();
        }

        /**
         * ViewHolder que referencia o binding do layout de item.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final ItemVoiceOrderResultBinding binding;

            ViewHolder(ItemVoiceOrderResultBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
