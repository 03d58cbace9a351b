/*
 * Lists the payment responses stored by PaymentResponseManager, with a summary of successful
 * payments that are not yet reversed, and lets the user start a reversal per item. A refund result
 * can arrive as a new intent handled by the manager, or through the RefundResponseListener
 * callback; both reload the list. In onActivityResult, request code 7002 maps Getnet extras with
 * the ATK remembered before starting and passes the result on to the manager. The Getnet flavor
 * also adds a reprint menu action, and request code 7003 reports its outcome. The listener is
 * registered in onCreate and removed in onDestroy.
 */
package br.com.obrarex.ohfoodapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Adapter.PaymentHistoryAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.PaymentResponse;
import br.com.obrarex.ohfoodapp.Model.RefundResponse;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetPaymentResultMapper;
import br.com.obrarex.ohfoodapp.Service.Payment.GetnetUtilityStrategy;
import br.com.obrarex.ohfoodapp.Service.Payment.PaymentResponseManager;
import br.com.obrarex.ohfoodapp.Service.Payment.RefundService;
import br.com.obrarex.ohfoodapp.Util.PaymentUtil;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Tela de histórico de pagamentos. Exibe todos os pagamentos realizados e coloca o estorno à disposição.
 */
public class PaymentHistoryActivity
        extends AppCompatActivity
        implements PaymentResponseManager.RefundResponseListener {

    private static final String TAG = "PaymentHistoryActivity";

    private RecyclerView recyclerViewPayments;
    private PaymentHistoryAdapter adapter;
    private TextView tvNoPayments;
    private TextView tvTotalHistoryAmount;
    private TextView tvTransactionCount;

    // Serviço de estorno
    private RefundService refundService;
    private GetnetUtilityStrategy getnetUtilityStrategy;

    /** ATK do pagamento estornado pendente de resultado da Getnet. */
    private String pendingGetnetRefundAtk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        // Inicializa as views
        recyclerViewPayments = findViewById(R.id.recyclerViewPayments);
        tvNoPayments = findViewById(R.id.tvNoPayments);
        tvTotalHistoryAmount = findViewById(R.id.tvTotalHistoryAmount);
        tvTransactionCount = findViewById(R.id.tvTransactionCount);

        // Inicializa o serviço de estorno
        refundService = new RefundService(this);

        // Registra este activity como listener para respostas de estorno
        PaymentResponseManager.getInstance(this).addRefundListener(this);

        // Configura Toolbar
        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The strategy is created in every flavor, but the reprint menu that uses it is only
        // inflated for the Getnet flavor.
        getnetUtilityStrategy = new GetnetUtilityStrategy();
        if (ConfiguracaoAplicacao.isGetnetFlavor()) {
            toolbar.inflateMenu(R.menu.menu_getnet_history);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_getnet_reprint) {
                    // A false return means the reprint could not be started, shown as an error
                    // toast. The reprint's own outcome is reported later under code 7003.
                    if (!getnetUtilityStrategy.reprint(this)) {
                        PaymentUtil.showErrorToast(this,
                                getString(R.string.msg_getnet_reimpressao_falhou));
                    }
                    return true;
                }
                // Returning false leaves any other menu item unhandled by this listener.
                return false;
            });
        }

        // Configura RecyclerView
        recyclerViewPayments.setLayoutManager(new LinearLayoutManager(this));

        // Carrega histórico
        loadPaymentHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Log para rastrear chegada de resposta
        Log.i(
                TAG,
                "Received intent: " + (intent.getData() != null ? intent.getData().toString() : "no data")
        );

        // Tenta processar como resposta de estorno usando o PaymentResponseManager
        boolean handled = PaymentResponseManager
                .getInstance(this)
                .handleResponseIntent(this, intent);

        Log.i(TAG, "Response handled by PaymentResponseManager: " + handled);

        if (handled) {
            // Recarrega o histórico após processar o estorno
            loadPaymentHistory();
        }
    }

    /**
     * Carrega e exibe o histórico de pagamentos.
     */
    private void loadPaymentHistory() {
        // The summary is updated even for an empty list, so it shows a zero total and "0
        // transações válidas". A new adapter is built on every reload, so the list always reflects
        // the manager's current state.
        PaymentResponseManager manager = PaymentResponseManager.getInstance(this);
        List<PaymentResponse> payments = manager.getPaymentResponses();

        // Atualiza informações de resumo
        updateSummary(payments);

        if (payments.isEmpty()) {
            tvNoPayments.setVisibility(View.VISIBLE);
            recyclerViewPayments.setVisibility(View.GONE);
        } else {
            tvNoPayments.setVisibility(View.GONE);
            recyclerViewPayments.setVisibility(View.VISIBLE);

            adapter = new PaymentHistoryAdapter(payments, this::handlePaymentReverse);
            recyclerViewPayments.setAdapter(adapter);
        }
    }

    /**
     * Atualiza o resumo com valores totais.
     */
    private void updateSummary(List<PaymentResponse> payments) {
        // Only payments that are successful and not reversed count. For example, payments of 1500
        // (success), 2000 (success, reversed) and 700 (failed) give totalAmount 1500 and "1
        // transação válida".
        long totalAmount = 0;
        int validCount = 0;

        for (PaymentResponse payment : payments) {
            if (payment.isSuccess() && !payment.isEstornado()) {
                totalAmount += payment.getAmount();
                validCount++;
            }
        }

        // findViewById returns null when the layout has no such view, in which case that part of
        // the summary is skipped.
        if (tvTotalHistoryAmount != null) {
            tvTotalHistoryAmount.setText(PaymentUtil.formatCurrency(totalAmount));
        }

        if (tvTransactionCount != null) {
            tvTransactionCount.setText(
                    validCount + (validCount == 1 ? " transação válida" : " transações válidas")
            );
        }
    }

    /**
     * Manipula o pedido de estorno para um pagamento específico.
     */
    private void handlePaymentReverse(PaymentResponse payment) {
        // Verifica se o pagamento já foi estornado
        if (payment.isEstornado()) {
            PaymentUtil.showErrorToast(this, "Este pagamento já foi estornado");
            return;
        }

        // The amount is treated as hundredths: 1250 becomes 12.5, and String.valueOf yields
        // "12.5", not "12.50".
        String refundAmount = String.valueOf(payment.getAmount() / 100.0);
        String originalAtk = payment.getAtk();

        Log.i(
                TAG,
                "Attempting to refund payment: amount=" + refundAmount
                        + ", atk=" + originalAtk
        );

        // A reversal needs the original ATK. A null or empty ATK shows an error toast and no
        // confirmation dialog.
        if (originalAtk != null && !originalAtk.isEmpty()) {
            String formattedDate = "";
            // Without an authorization time, the date text stays empty and the message reads
            // "realizado em ?".
            if (payment.getAuthorizationDateTime() != null) {
                SimpleDateFormat displayFormat =
                        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                formattedDate = displayFormat.format(payment.getAuthorizationDateTime());
            }
            final String dateText = formattedDate;

            UiAlert.Dialog confirmDialog = UiAlert.dialog(this, UiAlert.WARNING)
                    .setTitleText("Confirmar Estorno")
                    .setContentText(
                            "Deseja realmente estornar o pagamento de "
                                    + payment.getFormattedAmount()
                                    + " realizado em "
                                    + dateText
                                    + "?"
                    )
                    .showConfirmButton(true).
                    setConfirmButton( "Sim", dialog -> {
                        UiAlert.toast(this, getString(R.string.reversing_payment,
                                payment.getFormattedAmount(), dateText));
                        // The ATK is stored before starting, because the 7002 result carries only
                        // extras and needs it to build the refund URI.
                        pendingGetnetRefundAtk = originalAtk;
                        boolean started = refundService.startRefund(
                                this, payment, refundAmount, false);
                        if (!started) {
                            PaymentUtil.showErrorToast(this,
                                    "Erro ao iniciar o estorno. Verifique os dados e tente novamente.");
                        }
                        // The dialog closes whether or not the refund started. A failed start has
                        // already shown its own error toast.
                        dialog.dismissWithAnimation();
                    });

            confirmDialog.setCancelButton( "Cancelar", dialog -> dialog.dismissWithAnimation());

            confirmDialog.show();
        } else {
            PaymentUtil.showErrorToast(
                    this,
                    "Não foi possível estornar o pagamento: ATK não disponível"
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent yields null extras, which are still passed to the mapper along with the
        // pending ATK. A null result from the manager is reported as a failed refund. The pending
        // ATK is cleared afterwards, so a later result cannot reuse it.
        if (requestCode == 7002) {
            // Resultado do estorno na Getnet
            Bundle extras = (data != null) ? data.getExtras() : null;
            Uri uri = GetnetPaymentResultMapper.mapRefund(extras, pendingGetnetRefundAtk);
            if (PaymentResponseManager.getInstance(this).handleRefundResponse(uri) == null) {
                PaymentUtil.showErrorToast(this, getString(R.string.msg_getnet_estorno_falhou));
            }
            pendingGetnetRefundAtk = null;
        } else if (requestCode == 7003) {
            // Resultado da reimpressão na Getnet
            String result = (resultCode == RESULT_OK && data != null && data.getExtras() != null)
                    ? data.getExtras().getString("result")
                    : null;
            if ("0".equals(result)) {
                UiAlert.toast(this, getString(R.string.msg_getnet_reimpressao_sucesso));
            } else {
                PaymentUtil.showErrorToast(this, getString(R.string.msg_getnet_reimpressao_falhou));
            }
        }
    }

    //==============================================================================================
    // IMPLEMENTAÇÃO DA INTERFACE RefundResponseListener
    //==============================================================================================

    @Override
    public void onRefundResponseReceived(RefundResponse refundResponse) {
        // The amount shown in the toast comes from the refund response. The reload then shows the
        // payment as reversed and drops it from the summary totals.
        Log.i(TAG, "Refund response received: " + refundResponse);

        PaymentUtil.showRefundSuccessToast(this, refundResponse.getTransactionAmount());

        // Recarrega a lista de pagamentos para refletir as alterações
        loadPaymentHistory();
    }

    /**
     * Removing the listener here pairs with the registration in onCreate. Without it, the shared
     * manager would keep calling back into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        // Remove o listener para evitar memory leaks
        PaymentResponseManager.getInstance(this).removeRefundListener(this);
        super.onDestroy();
    }
}
