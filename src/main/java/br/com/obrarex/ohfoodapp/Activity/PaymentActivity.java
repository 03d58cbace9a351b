/*
 * Runs the payment screen for a mesa and comanda. It reads the amount due and identifiers from the
 * launching intent into a PaymentViewModel, lets the operator edit the amount and pick a method,
 * and hands the charge to PaymentService. Results arrive through onActivityResult, through a data
 * URI on the launching or a new intent, and through the PaymentResponseListener callback; all of
 * them land in the shared PaymentResponseManager singleton. After each response the paid total is
 * rebuilt from that manager's list and the summary and buttons are refreshed. Once the paid amount
 * matches the total, the screen concludes itself after two seconds and returns to
 * MesaComandaActivity.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.obrarex.ohfoodapp.Adapter.PaymentMethodAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetPaymentResultMapper;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetPaymentStatusStrategy;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetUtilityStrategy;
import br.com.obrarex.ohfoodapp.Service.Payment.InstallmentType;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentResponseManager;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentService;
import br.com.obrarex.ohfoodapp.Service.Payment.TransactionType;
import br.com.obrarex.ohfoodapp.Util.AppLogger;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.ViewModel.PaymentViewModel;
import br.com.obrarex.ohfoodapp.databinding.ActivityPaymentBinding;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class PaymentActivity extends AppCompatActivity implements PaymentResponseManager.PaymentResponseListener {

    private static final String TAG = "PaymentActivity";
    /**
     * Private preferences file that holds the pending PIX caller id across activity restarts, so
     * the check in onResume still finds it later.
     */
    private static final String PREF_FILE_POS = "OhFood_PosOperator";
    private static final String KEY_GETNET_PENDING_CALLER_ID = "OhFood_GetnetPendingPixCallerId";

    private ActivityPaymentBinding binding;
    private PaymentService paymentService;
    /**
     * Default method until the operator taps one in the grid, whose listener overwrites it.
     */
    private TransactionType selectedTransactionType = TransactionType.DEBIT;
    /**
     * Reset to NONE each time a method is tapped; an installment quantity is sent only for CREDIT
     * with a non-NONE value here.
     */
    private InstallmentType selectedInstallmentType = InstallmentType.NONE;
    private PaymentViewModel viewModel;
    private int selectedTransactionPosition = 0;

    private GetnetUtilityStrategy getnetUtilityStrategy;
    /**
     * Caller id last passed to checkStatus, so repeated onResume calls don't query the same
     * pending PIX again; a different stored id triggers one new check.
     */
    private String lastAutoCheckedGetnetCallerId;

    /**
     * Set once a validated charge is started. Cleared by liberarPagamento or by the finally block
     * of atualizarValoresPagos. While it is true, processarPagamento only shows a warning.
     */
    private boolean pagamentoEmAndamento = false;

    /**
     * Outcome of validarValoresPagamento: either valid with the amount text to charge, or invalid
     * with a user message and a null amount.
     */
    private static class PaymentValidationResult {
        private final boolean valid;
        private final String errorMessage;
        /**
         * Holds the formatted field text such as "R$12,50", not a parsed number;
         * iniciarTransacaoPagamento strips it before use.
         */
        private final String amountToPay;

        public PaymentValidationResult(boolean valid, String errorMessage, String amountToPay) {
            this.valid = valid;
            this.errorMessage = errorMessage;
            this.amountToPay = amountToPay;
        }

        public boolean isValid() { return valid; }
        public String getErrorMessage() { return errorMessage; }
        public String getAmountToPay() { return amountToPay; }
    }

    private ConfiguracaoAplicacao configuracaoAplicacao;
    private LoginRepository loginRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = ActivityPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        configurarLayoutEdgeToEdge();

        // The ViewModel outlives rotation, so the amount and identifiers read on first creation
        // are still there after the activity is recreated.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        loginRepository = new LoginRepository(this);
        configuracaoAplicacao = loginRepository.getConfiguracaoAplicacao();
        // A default instance replaces a missing configuration so later reads such as
        // isUsarDinheiro never dereference null.
        if (configuracaoAplicacao == null) configuracaoAplicacao = new ConfiguracaoAplicacao();

        paymentService = new PaymentService(this);
        getnetUtilityStrategy = new GetnetUtilityStrategy();

        // Registered before any response is handled so onPaymentResponseReceived can fire for the
        // launching intent's URI; onDestroy removes it.
        PaymentResponseManager.getInstance(this).addListener(this);

        // Extras are read only on first creation; after recreation the ViewModel already holds
        // these values.
        if (savedInstanceState == null) obterValoresDoIntent();
        // When the activity is opened with a data URI, that URI is a payment response and is
        // recorded before the views are set up.
        if (getIntent().getData() != null) {
            PaymentResponseManager.getInstance(this).handleResponseIntent(this, getIntent(),
                    viewModel.getMesaNumeroRaw(), viewModel.getComandaNumeroRaw(), viewModel.getComandaKeyRaw(),
                    viewModel.getMesaKeyRaw(), viewModel.getComandaKeys());
        }

        // View setup must follow obterValoresDoIntent because the subtitle and the amount field
        // read the ViewModel values.
        configurarToolbar();
        configurarCamposPagamento();
        configurarTiposParcelamento();
        configurarMetodosPagamento();
        configurarBotoes();

        // Button state is recomputed when the ViewModel reports completion, using the paid value
        // it already holds.
        viewModel.getPaymentComplete().observe(this, isComplete -> {
            if (Boolean.TRUE.equals(isComplete)) {
                atualizarEstadoUI(viewModel.getCurrentPaidValueRaw());
            }
        });
        // Each remaining value is written into the amount field, which also runs the currency
        // watcher; 37.5 shows as "R$37,50".
        viewModel.getRemainingValue().observe(this, remaining -> {
            if (remaining != null) binding.valueToPayEditText.setText(formatarMoeda(remaining));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-reads the pending caller id and refreshes the totals, because responses
        // may have been recorded while another app was in front.
        checkPendingGetnetPixIfNeeded();
        atualizarValoresPagos();
    }

    /**
     * A status check starts only when a pending id exists and differs from the last one checked by
     * this instance. Resuming twice with the same id stored checks once; a new id stored later
     * triggers another check.
     */
    private void checkPendingGetnetPixIfNeeded() {
        SharedPreferences prefs = getSharedPreferences(PREF_FILE_POS, MODE_PRIVATE);
        String pendingCallerId = prefs.getString(KEY_GETNET_PENDING_CALLER_ID, null);

        if (pendingCallerId != null && !pendingCallerId.equals(lastAutoCheckedGetnetCallerId)) {
            lastAutoCheckedGetnetCallerId = pendingCallerId;
            getnetUtilityStrategy.checkStatus(this, pendingCallerId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 7001: payment request, 7004: PIX status check
        if (requestCode == 7001 ||
                requestCode == 7004) {

            // Any result other than OK with data releases the lock so the operator can try again.
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                // The extras bundle is turned into a URI so addPaymentResponse gets the same form
                // of input as the intent path.
                Uri uri = GetnetPaymentResultMapper.map(extras);

                PaymentResponse response = PaymentResponseManager.getInstance(this)
                        .addPaymentResponse(uri, viewModel.getMesaNumeroRaw(), viewModel.getComandaNumeroRaw(),
                                viewModel.getComandaKeyRaw(), viewModel.getMesaKeyRaw(),
                                viewModel.getComandaKeys(), new GetnetPaymentStatusStrategy());

                // Runs after the response is stored, so its status decides whether the caller id
                // stays pending.
                updateGetnetPendingCallerId(response, extras);

            } else {
                liberarPagamento();
            }
        }
    }

    /**
     * The caller id is kept only when the response is PENDENTE and the extras carry a callerId.
     * Any other outcome, including a null response or null extras, removes the key so onResume
     * stops checking.
     */
    private void updateGetnetPendingCallerId(PaymentResponse response, Bundle extras) {
        SharedPreferences prefs = getSharedPreferences(PREF_FILE_POS, MODE_PRIVATE);
        String callerId = extras != null ? extras.getString("callerId") : null;

        if (response != null && "PENDENTE".equals(response.getStatus()) && callerId != null) {
            prefs.edit().putString(KEY_GETNET_PENDING_CALLER_ID, callerId).apply();
        } else {
            prefs.edit().remove(KEY_GETNET_PENDING_CALLER_ID).apply();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent.getData() != null) {
                PaymentResponseManager.getInstance(this).handleResponseIntent(this, intent,
                        viewModel.getMesaNumeroRaw(), viewModel.getComandaNumeroRaw(), viewModel.getComandaKeyRaw(),
                        viewModel.getMesaKeyRaw(), viewModel.getComandaKeys());

                // Total converted to centavos by the cast, which drops any fraction; 45.90 gives
                // 4590.
                long totalCentavos = (long) (viewModel.getTotalValueRaw() * 100);
                PaymentResponseManager.getInstance(this).setTotalAmountToPay(totalCentavos);
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro ao processar intent de resposta: " + e.getMessage());
            UiAlert.error(this, getString(R.string.msg_erro_tef_resposta));
        }
    }

    @Override
    protected void onDestroy() {
        // A rotation keeps the payment going in the new activity, which sends them on exit.
        if (!isChangingConfigurations()) sendFinalEventsIfNeeded();
        PaymentResponseManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the payment flavor guards against leaving with a partial payment. With more than
        // one comanda key, leaving is refused with a warning; with one or none, the operator is
        // asked to confirm.
        if (ConfiguracaoAplicacao.isPaymentFlavor() && !verificarPagamentoCompleto()) {
            List<Integer> comandaKeys = viewModel.getComandaKeys();
            if (comandaKeys != null && comandaKeys.size() > 1) {
                UiAlert.warning(this, getString(R.string.msg_pagamento_parcial_multiplas));
            } else {
                exibirDialogoConfirmarBaixaParcial();
            }
        } else {
            // Final events are sent before clearPaymentResponses empties the manager's shared
            // list.
            sendFinalEventsIfNeeded();
            PaymentResponseManager.getInstance(this).clearPaymentResponses();
            super.onBackPressed();
        }
    }

    /**
     * A ViewModel flag makes the final list go out at most once across back press, the
     * partial-exit dialog and onDestroy. A send that throws leaves the flag unset, so a later call
     * tries again.
     */
    private void sendFinalEventsIfNeeded() {
        if (!viewModel.isFinalEventsSent()) {
            try {
                PaymentResponseManager.getInstance(this).sendFinalEvents(
                        viewModel.getMesaNumeroRaw(), viewModel.getComandaNumeroRaw(),
                        viewModel.getMesaKeyRaw(), viewModel.getComandaKeyRaw(),
                        viewModel.getComandaKeys(), false);
                viewModel.markFinalEventsSent();
            } catch (Exception e) {
                Log.e(TAG, "Falha ao enviar lista final de pagamentos: " + e.getMessage());
            }
        }
    }

    private void configurarLayoutEdgeToEdge() {
        // Converts 24dp to pixels; at density 2.0 this gives 48px.
        int baseBottomPaddingPx = (int) (24 * getResources().getDisplayMetrics().density);
        ViewCompat.setOnApplyWindowInsetsListener(binding.cardContentLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Bottom padding is rebuilt from the fixed base on every insets pass, so repeated
            // passes don't keep adding to it.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), baseBottomPaddingPx + systemBars.bottom);
            return insets;
        });
    }

    /**
     * Missing extras leave every identifier at 0 and comandaKeys null. The total goes to the
     * manager in centavos only when it is positive.
     */
    private void obterValoresDoIntent() {
        double valorTotal = 0.00;
        Integer mesaNumero = 0, comandaNumero = 0, comandaKey = 0, mesaKey = 0;
        List<Integer> comandaKeys = null;

        if (getIntent().getExtras() != null) {
            valorTotal = getIntent().getExtras().getDouble("valorPagar", 0.00);
            mesaNumero = getIntent().getExtras().getInt("mesaNumero", 0);
            comandaNumero = getIntent().getExtras().getInt("comandaNumero", 0);
            comandaKey = getIntent().getExtras().getInt("comandaKey", 0);
            mesaKey = getIntent().getExtras().getInt("mesaKey", 0);
            if (getIntent().hasExtra("comandaKeys")) comandaKeys = (List<Integer>) getIntent().getSerializableExtra("comandaKeys");
            if (valorTotal > 0) PaymentResponseManager.getInstance(this).setTotalAmountToPay((long) (valorTotal * 100));
        }

        viewModel.initializeIfNeeded(valorTotal, mesaNumero, comandaNumero, mesaKey, comandaKey, comandaKeys);

        // A null or zero mesa or comanda is back-filled from the latest stored response, as
        // happens when the screen is opened by a response URI with no extras.
        if (viewModel.getMesaNumeroRaw() == null || viewModel.getMesaNumeroRaw() == 0 ||
                viewModel.getComandaNumeroRaw() == null || viewModel.getComandaNumeroRaw() == 0) {
            PaymentResponse latest = PaymentResponseManager.getInstance(this).getLatestPaymentResponse();
            if (latest != null) viewModel.updateMesaComandaIfMissing(latest.getMesaNumero(), latest.getComandaNumero());
        }
    }

    private void configurarToolbar() {
        configurarSubtituloToolbar();
        binding.topAppBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Joins the mesa and comanda labels with a bullet and skips any null or zero part. Mesa 5 with
     * comanda 0 shows only the mesa label; with both missing the line is hidden.
     */
    private void configurarSubtituloToolbar() {
        Integer mesa = viewModel.getMesaNumeroRaw();
        Integer comanda = viewModel.getComandaNumeroRaw();
        StringBuilder infoBuilder = new StringBuilder();

        if (mesa != null && mesa != 0) {
            infoBuilder.append(getString(R.string.msg_mesa_label, mesa));
        }

        if (comanda != null && comanda != 0) {
            if (infoBuilder.length() > 0) infoBuilder.append(" • ");
            infoBuilder.append(getString(R.string.msg_comanda_label, comanda));
        }

        if (infoBuilder.length() > 0) {
            binding.tvMesaComandaInfo.setText(infoBuilder.toString());
            binding.tvMesaComandaInfo.setVisibility(View.VISIBLE);
        } else {
            binding.tvMesaComandaInfo.setVisibility(View.GONE);
        }

        // The toolbar subtitle is cleared because this information is shown in the separate text
        // view instead.
        binding.topAppBar.setSubtitle(null);
    }

    private void configurarCamposPagamento() {
        // The editable amount starts at the full total; the remaining-value observer replaces it
        // later.
        configurarCampoMonetario(binding.valueToPayEditText, formatarMoeda(viewModel.getTotalValueRaw()), true);
        atualizarResumoNaTela();
    }

    private void configurarTiposParcelamento() {
        binding.spinnerInstallmentType.setVisibility(View.GONE);
        // Dropdown entries are the enum display values, and a pick is mapped back to its enum by
        // exact string match.
        List<String> opcoes = Arrays.stream(InstallmentType.values()).map(InstallmentType::getValue).collect(Collectors.toList());
        binding.parcelamentoPayment.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, opcoes));
        binding.parcelamentoPayment.setText(InstallmentType.NONE.getValue(), false);

        binding.parcelamentoPayment.setOnItemClickListener((parent, view, position, id) -> {
            String selectedValue = (String) parent.getItemAtPosition(position);
            for (InstallmentType type : InstallmentType.values()) {
                if (type.getValue().equals(selectedValue)) {
                    selectedInstallmentType = type;
                    break;
                }
            }
        });
    }

    private void configurarMetodosPagamento() {
        // Cash is listed only when the configuration enables it; the other types always appear, in
        // enum order.
        List<String> metodosPagamento = Arrays.stream(TransactionType.values())
                .filter(t -> t != TransactionType.CASH || configuracaoAplicacao.isUsarDinheiro())
                .map(TransactionType::getValue)
                .collect(Collectors.toList());

        // A tap maps the label back to its enum ignoring case, resets installments to NONE and
        // starts the charge at once, so every tap is a payment attempt.
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(this, metodosPagamento, (position, paymentValue) -> {
            selectedTransactionPosition = position;
            for (TransactionType type : TransactionType.values()) {
                if (type.getValue().equalsIgnoreCase(paymentValue)) {
                    selectedTransactionType = type;
                    break;
                }
            }
            ((PaymentMethodAdapter) binding.ListaFormas.getAdapter()).setSelectedPosition(position);
            binding.spinnerInstallmentType.setVisibility(View.GONE);
            selectedInstallmentType = InstallmentType.NONE;
            binding.parcelamentoPayment.setText(InstallmentType.NONE.getValue(), false);
            processarPagamento();
        });

        // Lays out the method buttons in a three-column grid.
        binding.ListaFormas.setLayoutManager(new GridLayoutManager(this, 3));
        binding.ListaFormas.setAdapter(adapter);
    }

    private void configurarBotoes() {
        binding.btnPay.setOnClickListener(v -> processarPagamento());
        binding.btnHistory.setOnClickListener(v -> exibirDialogoOpcoesPagamento());
        binding.btnPay.setElevation(0);
    }

    /**
     * The order of steps matters: the in-progress check, then validation, then the lock is set and
     * the method grid disabled, and only then does the transaction start. Every failure path calls
     * liberarPagamento so the screen becomes usable again.
     */
    private void processarPagamento() {
        if (pagamentoEmAndamento) {
            UiAlert.warning(this, getString(R.string.msg_pagamento_andamento_aguarde));
            return;
        }
        try {
            PaymentValidationResult validacao = validarValoresPagamento();
            if (!validacao.isValid()) {
                UiAlert.warning(this, validacao.getErrorMessage());
                return;
            }
            pagamentoEmAndamento = true;
            if (binding.ListaFormas.getAdapter() instanceof PaymentMethodAdapter) ((PaymentMethodAdapter) binding.ListaFormas.getAdapter()).setEnabled(false);
            // Order id is the fixed prefix plus the current epoch milliseconds.
            String orderId = "ORDER_" + System.currentTimeMillis();
            AppLogger.log(this, "INFO", "PAYMENT", "Iniciando processamento de pagamento. Valor: " + validacao.getAmountToPay() + ", OrderID: " + orderId);
            if (!iniciarTransacaoPagamento(validacao.getAmountToPay(), orderId)) {
                UiAlert.error(this, getString(R.string.msg_erro_iniciar_transacao));
                liberarPagamento();
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro no processamento: ", e);
            exibirDialogoErro(getString(R.string.msg_erro_pagamento_titulo), e.getMessage());
            liberarPagamento();
        }
    }

    /**
     * Clears the lock and re-enables the method grid. Called on each path that ends without a
     * payment result.
     */
    private void liberarPagamento() {
        pagamentoEmAndamento = false;
        if (binding.ListaFormas.getAdapter() instanceof PaymentMethodAdapter) ((PaymentMethodAdapter) binding.ListaFormas.getAdapter()).setEnabled(true);
    }

    private boolean iniciarTransacaoPagamento(String amountToPay, String orderNumber) {
        // Strips the currency prefix and the thousands dots, then turns the decimal comma into a
        // dot: "R$1.234,56" becomes "1234.56".
        String amountInCents = amountToPay.replace("R$", "").replace(".", "").replace(",", ".");
        // The quantity is sent only for credit with a non-NONE installment type, and is then fixed
        // at "2"; otherwise it is null.
        String installmentQty = (selectedTransactionType == TransactionType.CREDIT && selectedInstallmentType != InstallmentType.NONE) ? "2" : null;

        double total = viewModel.getTotalValueRaw();
        Integer mesa = viewModel.getMesaNumeroRaw(), comanda = viewModel.getComandaNumeroRaw(), mesaKey = viewModel.getMesaKeyRaw(), comandaKey = viewModel.getComandaKeyRaw();
        List<Integer> keys = viewModel.getComandaKeys();

        // Cash sets the manager's total in centavos first and passes the formatted text. Every
        // other type receives the stripped decimal string.
        if (selectedTransactionType == TransactionType.CASH) {
            PaymentResponseManager.getInstance(this).setTotalAmountToPay((long) (total * 100));
            return paymentService.processCashPayment(amountToPay, orderNumber, comanda, mesa, comandaKey, mesaKey, keys);
        } else {
            return paymentService.startPayment(amountInCents, selectedTransactionType, selectedInstallmentType, installmentQty, orderNumber, false, comanda, mesa, comandaKey, mesaKey, keys);
        }
    }

    private PaymentValidationResult validarValoresPagamento() {
        String textoValorPagamento = binding.valueToPayEditText.getText().toString();
        // Empty text, or exactly "R$0,00", is rejected before any parsing.
        if (textoValorPagamento.isEmpty() || textoValorPagamento.equals("R$0,00")) return new PaymentValidationResult(false, getString(R.string.msg_valor_invalido), null);
        try {
            double valor = Double.parseDouble(textoValorPagamento.replace("R$", "").replace(".", "").replace(",", "."));
            // Rejects an amount that would push the paid total past the bill by more than a
            // centavo. With total 100.00 and 60.00 already paid, 40.00 passes and 41.00 fails.
            if (valor + viewModel.getCurrentPaidValueRaw() > viewModel.getTotalValueRaw() + 0.01) return new PaymentValidationResult(false, getString(R.string.msg_valor_excede_total), null);
            // Returns the original formatted text, not the parsed number.
            return new PaymentValidationResult(true, null, textoValorPagamento);
        } catch (Exception e) {
            return new PaymentValidationResult(false, getString(R.string.msg_erro_formatacao_valor), null);
        }
    }

    @Override
    public void onPaymentResponseReceived(PaymentResponse response) {
        AppLogger.log(this, "INFO", "PAYMENT", "Resposta de pagamento recebida. Valor em centavos: " + response.getAmount() + " | Estornado: " + response.isEstornado());
        tratarRetornoPagamento(response);
        atualizarValoresPagos();
    }

    /**
     * Checks run in priority order: reversal, pending PIX, then approved with a positive amount.
     * Anything else is shown as not authorized.
     */
    private void tratarRetornoPagamento(PaymentResponse response) {
        if (response == null) return;
        if (response.isEstornado()) {
            UiAlert.warning(this, getString(R.string.msg_pagamento_estornado_template, response.getFormattedAmount()));
        } else if ("PENDENTE".equals(response.getStatus())) {
            UiAlert.warning(this, getString(R.string.msg_pagamento_pix_pendente));
        } else if (response.isSuccess() && response.getAmount() > 0) {
            UiAlert.success(this, getString(R.string.msg_pagamento_aprovado_template, response.getFormattedAmount()));
        } else {
            UiAlert.error(this, getString(R.string.msg_pagamento_nao_autorizado));
        }
    }

    /**
     * The paid total is rebuilt from scratch over every stored response. Successful, non-reversed
     * amounts are counted and converted from centavos, so 2500 and 1250 sum to 37.5.
     */
    private void atualizarValoresPagos() {
        try {
            double totalPago = 0;
            for (PaymentResponse r : PaymentResponseManager.getInstance(this).getPaymentResponses()) {
                if (r.isSuccess() && !r.isEstornado()) totalPago += r.getAmount() / 100.0;
            }
            viewModel.updatePaidValue(totalPago);
            atualizarResumoNaTela();
            atualizarEstadoUI(viewModel.getCurrentPaidValueRaw());
        } catch (Exception e) {
            Log.e(TAG, "Erro ao atualizar valores pagos: " + e.getMessage());
        } finally {
            // The lock is cleared even if the recount throws, so a failed refresh never leaves
            // payments blocked.
            pagamentoEmAndamento = false;
        }
    }

    private void atualizarEstadoUI(double totalPago) {
        // When paid equals total within a centavo, the grid and pay button are locked, and the
        // two-second auto-conclude is scheduled once per ViewModel.
        if (Math.abs(totalPago - viewModel.getTotalValueRaw()) < 0.01) {
            if (binding.ListaFormas.getAdapter() instanceof PaymentMethodAdapter) ((PaymentMethodAdapter) binding.ListaFormas.getAdapter()).setEnabled(false);
            binding.btnPay.setEnabled(false);
            binding.btnPay.setText(getString(R.string.msg_pagamento_concluido));
            binding.btnPay.setBackgroundTintList(getColorStateList(android.R.color.holo_green_light));
            if (!viewModel.isAutoConcludeStarted()) {
                viewModel.setAutoConcludeStarted(true);
                // The delayed close is skipped if the activity is already finishing; otherwise it
                // closes the account.
                new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!isFinishing()) concluirPagamento(true); }, 2000);
            }
        } else {
            if (binding.ListaFormas.getAdapter() instanceof PaymentMethodAdapter) ((PaymentMethodAdapter) binding.ListaFormas.getAdapter()).setEnabled(true);
            // Dropping below the total resets the auto-conclude flag, so it can fire again when
            // the total is reached.
            viewModel.setAutoConcludeStarted(false);
            binding.btnPay.setEnabled(true);
            binding.btnPay.setText(getString(R.string.msg_botao_pagar));
            binding.btnPay.setBackgroundTintList(getColorStateList(com.blankj.utilcode.R.color.design_default_color_primary));
        }
    }

    /**
     * Sends final events with the close-account flag, empties the shared list, and returns to
     * MesaComandaActivity with CLEAR_TOP so the screens above it are removed.
     */
    private void concluirPagamento(boolean deveFecharConta) {
        PaymentResponseManager.getInstance(this).sendFinalEvents(viewModel.getMesaNumeroRaw(), viewModel.getComandaNumeroRaw(), viewModel.getMesaKeyRaw(), viewModel.getComandaKeyRaw(), viewModel.getComandaKeys(), deveFecharConta);
        PaymentResponseManager.getInstance(this).clearPaymentResponses();
        Intent intent = new Intent(this, MesaComandaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when no non-reversed positive response exists, so leaving with nothing paid
     * needs no confirmation. Otherwise the paid amount must match the total within a centavo.
     */
    private boolean verificarPagamentoCompleto() {
        boolean temPagamentoAprovado = PaymentResponseManager.getInstance(this).getPaymentResponses().stream()
                .anyMatch(r -> !r.isEstornado() && r.getAmount() > 0);
        if (!temPagamentoAprovado) return true;
        return Math.abs(viewModel.getCurrentPaidValueRaw() - viewModel.getTotalValueRaw()) < 0.01;
    }

    /**
     * Confirm leaves with a partial payment after sending the final events and clearing the list;
     * cancel keeps the operator on this screen.
     */
    private void exibirDialogoConfirmarBaixaParcial() {
        UiAlert.dialog(this, UiAlert.WARNING)
                .setTitleText(getString(R.string.msg_pagamento_parcial_titulo))
                .setContentText(getString(R.string.msg_pagamento_parcial_pergunta))
                .setConfirmText(getString(R.string.msg_sim_sair))
                .setCancelText(getString(R.string.msg_continuar_pagando))
                .showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismissWithAnimation();
                    sendFinalEventsIfNeeded();
                    PaymentResponseManager.getInstance(this).clearPaymentResponses();
                    finish();
                }).setCancelClickListener(UiAlert.Dialog::dismissWithAnimation).show();
    }

    private void exibirDialogoFecharConta() {
        UiAlert.dialog(this, UiAlert.SUCCESS)
                .setTitleText(getString(R.string.msg_pagamento_concluido))
                .setContentText(getString(R.string.msg_encerrar_conta_pergunta))
                .setConfirmText(getString(R.string.msg_sim_encerrar))
                .setCancelText(getString(R.string.msg_manter_aberta))
                .showCancelButton(true)
                .setCancelable(false)
                .setConfirmClickListener(d -> { d.dismiss(); concluirPagamento(true); })
                .setCancelClickListener(d -> { d.dismiss(); concluirPagamento(false); }).show();
    }

    /**
     * Info dialog whose confirm opens PaymentHistoryActivity on top, leaving this screen
     * underneath.
     */
    private void exibirDialogoOpcoesPagamento() {
        UiAlert.dialog(this, UiAlert.INFO)
                .setTitleText(getString(R.string.payment_options))
                .setContentText(getString(R.string.msg_pagamento_opcoes_resumo))
                .setConfirmText(getString(R.string.msg_ver_historico))
                .setCancelText(getString(R.string.msg_fechar))
                .showCancelButton(true)
                .setConfirmClickListener(dialog -> { dialog.dismissWithAnimation(); startActivity(new Intent(this, PaymentHistoryActivity.class)); })
                .setCancelClickListener(UiAlert.Dialog::dismissWithAnimation).show();
    }

    private void exibirDialogoErro(String title, String message) {
        UiAlert.dialog(this, UiAlert.ERROR).setTitleText(title).setContentText(message)
                .setConfirmText(getString(R.string.msg_entendi)).setConfirmClickListener(UiAlert.Dialog::dismissWithAnimation).show();
    }

    private void atualizarResumoNaTela() {
        binding.tvPaymentSummary.setText(getString(
                R.string.msg_total_pago_template,
                formatarMoeda(viewModel.getTotalValueRaw()),
                formatarMoeda(viewModel.getCurrentPaidValueRaw())
        ));
    }

    private String formatarMoeda(double valor) {
        // The pt-BR locale groups with dots and uses a decimal comma, fixed at two places: 1234.5
        // gives "R$1.234,50".
        NumberFormat nf = NumberFormat.getInstance(new Locale("pt", "BR"));
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return "R$" + nf.format(valor);
    }

    /**
     * Only an enabled field gets the formatter and the Done-key handler, which drops focus and
     * hides the keyboard.
     */
    private void configurarCampoMonetario(EditText editText, String textoInicial, boolean habilitar) {
        editText.setText(textoInicial);
        editText.setEnabled(habilitar);
        if (habilitar) {
            editText.addTextChangedListener(criarObservadorFormatacaoMonetaria(editText));
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    return true;
                }
                return false;
            });
        }
    }

    private TextWatcher criarObservadorFormatacaoMonetaria(EditText editText) {
        return new TextWatcher() {
            // Guards against re-entry, because the setText call inside afterTextChanged fires this
            // watcher again.
            private boolean isUpdating = false;
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (isUpdating) return;
                // All non-digits are dropped and the digits are read as centavos: typing 7 after
                // "R$12,50" gives 12507 and shows "R$125,07".
                String clean = s.toString().replaceAll("[^0-9]", "");
                // An empty digit string is left untouched, so clearing the field leaves it blank.
                if (clean.isEmpty()) return;
                isUpdating = true;
                try {
                    double value = Double.parseDouble(clean) / 100;
                    String formatted = formatarMoeda(value);
                    // setText runs only when the text actually changes. The cursor then moves to
                    // the end so further typing keeps appending digits.
                    if (!formatted.equals(s.toString())) {
                        editText.setText(formatted);
                        editText.setSelection(formatted.length());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Erro formatação", e);
                } finally {
                    isUpdating = false;
                }
            }
        };
    }
}
