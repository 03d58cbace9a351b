/*
 * Opens a comanda for an order through ComandaRepository while a non-cancelable progress dialog is
 * shown. The caller's callback is wrapped so the dialog closes on success and on error. On success
 * a confirmation appears in the fragment container before the caller is notified, so the context
 * must be an Activity.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.ComandaRepository;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

public class ComandaService {
    private final Context context;
    private final UserNotification userNotification;
    /**
     * Holds the dialog of the latest call; each new call replaces the reference.
     */
    private UiAlert.Dialog pDialog;
    private final ComandaRepository repository;

    public ComandaService(Context context) {
        this.context = context;
        this.repository = new ComandaRepository(context);
        this.userNotification = new UserNotification(context);
    }

    public void abrirComanda(PedidoDTO pedido, ComandaCallBack callback) {
        try {
            exibirMensagemCarregando();

            ComandaCallBack localCallback = new ComandaCallBack() {
                @Override
                public void doCallBack() {
                    fecharMensagemCarregando();
                    // The cast and view lookup fail unless the context is an Activity whose layout
                    // has fragmentContainer.
                    UiAlert.success(((Activity) context).findViewById(R.id.fragmentContainer), "Comanda aberta com sucesso!");
                    if (callback != null) callback.doCallBack();
                }

                @Override
                public void onError() {
                    // On error only the dialog closes; the caller's callback is not told.
                    fecharMensagemCarregando();
                }
            };

            repository.abrirComanda(pedido, localCallback);
        } catch (RuntimeException e) {
            // A synchronous failure closes the dialog before rethrowing, so it does not stay on
            // screen blocking input.
            fecharMensagemCarregando();
            throw e;
        }
    }

    private void exibirMensagemCarregando() {
        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Criando nova comanda, aguarde...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
    }

}
