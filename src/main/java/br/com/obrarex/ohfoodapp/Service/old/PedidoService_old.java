package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;
import android.graphics.Color;

import br.com.obrarex.ohfoodapp.Interfaces.PedidoCallback;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.neeloy.lib.data.storage.StorageUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import taimoor.sultani.sweetalert2.Sweetalert;

public class PedidoService_old implements VolleyRequest.VolleyCallback {
    private final Context context;
    private Sweetalert pDialog;
    private final UserNotification userNotification;
    private PedidoCallback pedidoCallback;
    private List<PedidoDTO> pedidoDTOS = new ArrayList<>();

    public PedidoService_old(Context context, PedidoCallback pedidoCallback) {
        this.context = context;
        StorageUtility.initLibrary(context);
        this.userNotification = new UserNotification(context);
        this.pedidoCallback = pedidoCallback;
    }

    /**
     * Obtém uma lista de pedidos a partir de uma lista de identificadores, fazendo requisições HTTP.
     * <p>
     * Este método percorre cada identificador na lista de IDs fornecida e faz uma requisição
     * HTTP utilizando o {@link VolleyRequest} para recuperar os detalhes de cada pedido.
     * Se a lista de IDs não estiver vazia, exibe uma mensagem de carregamento e faz requisições
     * individuais utilizando o contexto, o método HTTP GET, a URL da rota concatenada com o ID,
     * e o objeto {@link VolleyRequest.VolleyCallback}.
     *
     * @param ids Lista de identificadores dos pedidos a serem recuperados.
     */
    public void obterPedidosPorId(List<Long> ids) {
        if (CollectionUtils.isNotEmpty(ids)) {
            exibirMensagemCarregando();
            ids.forEach(id -> VolleyRequest.makeJsonObjectRequestToken(context,
                            Request.Method.GET,
                            Rota.RotaListaDetalhes() + "/" + id,
                            null,
                            this
                    )
            );
        }
    }


    private void exibirMensagemCarregando() {
        pDialog = new Sweetalert(context, 5);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Carregando pedidos, aguarde.");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        pDialog.dismiss();
    }

    @Override
    public void onSuccess(String resultado, String encodeImage, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            PedidoDTO pedidoDTO = new Gson().fromJson(String.valueOf(resultado), PedidoDTO.class);
            pedidoCallback.doCallBack(pedidoDTO);
            fecharMensagemCarregando();
        } else {
            fecharMensagemCarregando();
            userNotification.showErro(resultado);
        }
    }

    @Override
    public void onError(VolleyError erro, String encodeImage, int status) {
        fecharMensagemCarregando();
        userNotification.showErro(erro.getMessage());
    }

}
