/*
 * Loads orders through PedidoRepository, either for a list of ids or for one table, and hands each
 * returned order to the caller's PedidoCallback. Each path wraps that callback so the progress
 * dialog in pDialog is dismissed when loading ends. For an id list this happens after the last
 * expected reply. For a table it happens on each reply.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.PedidoCallback;
import br.com.obrarex.ohfoodapp.Repository.PedidoRepository;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PedidoService {
    private final Context context;
    private final PedidoRepository repository;
    private final UserNotification userNotification;
    private final PedidoCallback pedidoCallback;
    private UiAlert.Dialog pDialog;


    public PedidoService(Context context,PedidoCallback pedidoCallback) {
        this.context = context;
        this.repository = new PedidoRepository(context);
        this.userNotification = new UserNotification(context);
        this.pedidoCallback = pedidoCallback;
    }


    public void obterPedidosPorId(List<Integer> listaIds) {
        // A null or empty list closes any open dialog and returns at once, because no repository
        // reply would come to close it.
        if (listaIds == null || listaIds.isEmpty()) {
            fecharMensagemCarregando();
            return;
        }

        // Counts the replies still expected. For three ids, the dialog closes on the third
        // callback. The atomic holder lets the lambda change the count, and the <= 0 test also
        // covers replies beyond the expected number.
        AtomicInteger listSize = new AtomicInteger(listaIds.size());

        PedidoCallback internalCallback = pedidoDTO -> {
            if (pedidoCallback != null) {
                pedidoCallback.doCallBack(pedidoDTO);
            }

            if (listSize.decrementAndGet() <= 0) {
                fecharMensagemCarregando();
            }
        };

        repository.obterPedidosPorId(listaIds,internalCallback);
    }

    public void obterPedidosPorMesa(int idMesa){
        PedidoCallback internalCallback = pedidoDTO -> {
            if (pedidoCallback != null) {
                pedidoCallback.doCallBack(pedidoDTO);
            }

            // Dismisses on every reply, so the dialog closes as soon as the first order for the
            // table is delivered.
            fecharMensagemCarregando();
        };

        repository.obterPedidosPorMesa(idMesa,internalCallback);
    }

    private void exibirMensagemCarregando() {
        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Carregando pedidos, aguarde.");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        // Skips dismissal when the dialog was never created or is already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
