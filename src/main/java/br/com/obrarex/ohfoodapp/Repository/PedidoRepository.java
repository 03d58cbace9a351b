/*
 * Fetches orders from the server, by id or by table number, and reads each 200 response as a
 * single PedidoDTO. Each one is saved through BaseRepository and handed to the PedidoCallback.
 * Both request methods write the same callback field, so a later call replaces the callback for
 * any responses still pending. Failures handle 401 and may show an alert, but never call the
 * callback.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import br.com.obrarex.ohfoodapp.Interfaces.PedidoCallback;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PedidoRepository extends BaseRepository<PedidoDTO> implements VolleyRequest.VolleyCallback {

    private final UserNotification userNotification;
    private PedidoCallback pedidoCallback;
    private final Context context;

    public PedidoRepository(Context context) {
        super(context, PedidoDTO.class);
        this.context = context;
        this.userNotification = new UserNotification(context);
    }

    public void obterPedidosPorId(List<Integer> listaIds, PedidoCallback pedidoCallback) {

        // The callback is stored even when the id list is null or empty, in which case no request
        // is sent and it is never called.
        this.pedidoCallback = pedidoCallback;
        if (CollectionUtils.isNotEmpty(listaIds)) {
            // Sends one GET per id, each answered separately through onSuccess, so the callback
            // may run once per id in whatever order the responses arrive.
            listaIds.forEach(id -> {
                VolleyRequest.makeJsonObjectRequestTokenSemRetrySilent(
                        context,
                        Request.Method.GET,
                        Rota.RotaListaDetalhes() + "/" + id,
                        null,
                        this
                );
            });
        }
    }

    public void obterPedidosPorMesa(int mesaNumero, PedidoCallback pedidoCallback) {
        this.pedidoCallback = pedidoCallback;

        // One request for the whole table; its 200 body is read as a single PedidoDTO.
        VolleyRequest.makeJsonObjectRequestTokenSemRetrySilent(
                context,
                Request.Method.GET,
                Rota.RotaPedidosMesa(mesaNumero),
                null,
                this
        );
    }

    @Override
    public void onSuccess(String response, String requestId, int status) {
        //atualizando pedidos.
        if (status == 200) {

            Gson gson = new Gson();
            PedidoDTO pedidoDTO = gson.fromJson(String.valueOf(response), PedidoDTO.class);
            // Saved before the callback runs, so code inside the callback that reads the
            // repository already sees this order.
            this.save(pedidoDTO);
            if (pedidoCallback != null) {
                pedidoCallback.doCallBack(pedidoDTO);
            }

        } else {
            // A non-200 status on the success path stores nothing and does not call the callback;
            // it only handles 401 and shows an alert.
            if (status == 401) {
                VolleyRequest.tratarErroAutenticacao(context);
            }

            if (context instanceof Activity) {
                View rootView = ((Activity) context).findViewById(R.id.fragmentContainer);
                if (rootView != null) {
                    UiAlert.error(rootView, "Houve um erro na solicitação");
                }
            }

        }
    }

    @Override
    public void onError(VolleyError error, String requestId, int status) {

        if (status == 401) {
            VolleyRequest.tratarErroAutenticacao(context);
        }

        // The alert needs an Activity context whose layout has a fragmentContainer view; otherwise
        // the error passes silently.
        if (context instanceof Activity) {
            View rootView = ((Activity) context).findViewById(R.id.fragmentContainer);
            if (rootView != null) {
                UiAlert.error(rootView, "Houve um erro na solicitação: " +
                        (error != null && error.getMessage() != null ? error.getMessage() : "Erro desconhecido"));
            }
        }
    }
}
