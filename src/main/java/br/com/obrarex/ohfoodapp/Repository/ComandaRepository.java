package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;
import android.content.Intent;

import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Interfaces.ComandaCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ComandaRepository extends BaseRepository<Comanda> implements VolleyRequest.VolleyCallback {
    private final Context context;
    private final UserNotification userNotification;
    private ComandaCallBack comandaCallBack;

    public ComandaRepository(Context context) {
        super(context, Comanda.class);
        this.context = context;
        this.userNotification = new UserNotification(context);
    }

    /**
     * Abre uma nova comanda
     */
    public void abrirComanda(PedidoDTO pedido, ComandaCallBack callback) {
        // Armazenar o callback para usar quando a requisição for concluída
        this.comandaCallBack = callback;

        try {
            // Converte o pedido em JSONObject
            JSONObject objeto = new JSONObject(new Gson().toJson(pedido));

            // Faz a requisição
            VolleyRequest.makeJsonObjectRequestToken(
                    context,
                    Request.Method.POST,
                    Rota.RotaNovaComanda(),
                    objeto,
                    this
            );
        } catch (JSONException e) {
            // Usar o UserNotification se houver erro na criação do JSON
            userNotification.showErro("Erro ao criar comanda: " + e.getMessage());
            // The user is notified first, then the exception is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSuccess(String response, String apiToken, int codigoResposta) {
        // On 200 the created pedido opens GrupoProdutosActivity, then the caller's callback runs.
        // Starting it from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on Android.
        if (codigoResposta == 200) {
            Type tipoList = new TypeToken<PedidoDTO>() {}.getType();
            PedidoDTO pedidoDTO = new Gson().fromJson(String.valueOf(response), tipoList);

            Intent intent = new Intent(context, GrupoProdutosActivity.class);
            intent.putExtra("mesaNumero", pedidoDTO.getMesaNumero());
            // mesaKey and comandaKey both carry the pedido id.
            intent.putExtra("mesaKey", pedidoDTO.getId());
            intent.putExtra("comandaNumero", pedidoDTO.getComandaNumero());
            intent.putExtra("comandaKey", pedidoDTO.getId());
            context.startActivity(intent);
            if (comandaCallBack != null) comandaCallBack.doCallBack();
        } else {
            if (comandaCallBack != null) comandaCallBack.onError();
            userNotification.showErro("Não foi possível abrir sua comanda. " + response);
        }
    }

    @Override
    public void onError(VolleyError error, String apiToken, int codigoResposta) {
        if (comandaCallBack != null) comandaCallBack.onError();
        // The check is a substring match on the message text. A message with different wording is
        // shown to the user.
        if (error != null && error.getMessage() != null) {
            if (error.getMessage().contains("Software caused connection abort") ||
                    error.getMessage().contains("Socket closed")) {
                // Para erros de conexão abortada, não mostrar mensagem para o usuário
                return;
            }
        }

        // Para outros tipos de erro, mostrar a mensagem normalmente
        userNotification.showErro(error.getMessage());
    }
}
