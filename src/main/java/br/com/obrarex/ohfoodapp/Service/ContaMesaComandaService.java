/*
 * Requests the bill for one or more tables or comandas through the repository and reports the
 * outcome in dialogs. A progress dialog, held in pDialog, is shown before the request and closed
 * on both success and error. On success, the response becomes one line per account in a warning
 * dialog, and closing that dialog runs the given action. On error, only an error notification is
 * shown and the action does not run.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.ContaCallback;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.RetornoContaDTO;
import br.com.obrarex.ohfoodapp.Repository.ContaMesaComandaRepository;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import java.util.List;
import java.util.stream.Collectors;

public class ContaMesaComandaService {

    private final Context context;
    private final ContaMesaComandaRepository repository;
    private final UserNotification userNotification;
    private UiAlert.Dialog pDialog;

    public ContaMesaComandaService(Context context) {
        this.context = context;
        this.repository = new ContaMesaComandaRepository(context);
        this.userNotification = new UserNotification(context);
    }

    public void solicitarContaMesaComanda(List<Integer> ids, String tipo, Boolean possuiSelecao) {
        // The default action finishes the screen, so this form needs a context that is an
        // Activity.
        solicitarContaMesaComanda(ids, tipo, possuiSelecao, () -> ((Activity) context).finish());
    }

    public void solicitarContaMesaComanda(List<Integer> ids, String tipo, Boolean possuiSelecao, Runnable onContaSolicitada) {
        exibirMensagemCarregando();

        ContaCallback callback = new ContaCallback() {
            @Override
            public void onSuccess(String response) {
                fecharMensagemCarregando();
                List<RetornoContaDTO> contas = repository.processarContas(response);
                exibirResultadoContas(contas, onContaSolicitada);
            }

            @Override
            public void onError(String error) {
                fecharMensagemCarregando();
                userNotification.showErro("Erro ao solicitar conta: " + error);
            }
        };

        repository.solicitarContaMesaComanda(ids, callback, tipo, possuiSelecao);
    }

    private void exibirResultadoContas(List<RetornoContaDTO> contas, Runnable onContaSolicitada) {
        ConfiguracaoAplicacao configuracaoAplicacao = repository.getConfiguracaoAplicacao();

        // Each account becomes one line, labelled by table or comanda number depending on the app
        // configuration, e.g. "Mesa 12 - message<br>"; the lines are joined with no separator
        // besides the trailing br.
        String mensagem = contas.stream()
                .map(dto -> (configuracaoAplicacao.isSomenteMesa() ? "Mesa " + dto.getMesaNumero() : "Comanda " + dto.getComandaNumero()) + " - " + dto.getMensagem() +
                        "<br>")
                .collect(Collectors.joining());

        UiAlert.Dialog dialog = UiAlert.dialog(context, UiAlert.WARNING)
                .setContentText(mensagem)
                .setContentTextSize(12);
        dialog.setConfirmButton("Fechar", UiAlert.Dialog::dismiss);
        // Pressing the Fechar button dismisses the dialog, which fires the listener set below and
        // runs the action.
        dialog.setCancelable(false);
        dialog.showConfirmButton(true);
        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> onContaSolicitada.run());
    }

    private void exibirMensagemCarregando() {
        // Skips creating a second progress dialog while one is still visible, so repeated calls
        // don't stack them.
        if (pDialog != null && pDialog.isShowing()) return;

        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#fca130"));
        pDialog.setTitleText("Solicitado conta, aguarde...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        // Does nothing when no progress dialog exists or it is already closed.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
    }
}
