/*
 * Requests the bill for one or more order ids by posting them to the bill route, and hands the raw
 * JSON reply to a ContaCallback; processarContas can turn that reply into RetornoContaDTO objects.
 * Through BaseRepository it also reads the stored application configuration. Failures are shown to
 * the user and also reported to the callback.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.ContaCallback;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.RetornoContaDTO;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;

public class ContaMesaComandaRepository extends BaseRepository<ConfiguracaoAplicacao> implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final UserNotification userNotification;
    private ContaCallback contaCallback;

    public ContaMesaComandaRepository(Context context) {
        super(context, ConfiguracaoAplicacao.class);
        this.context = context;
        this.userNotification = new UserNotification(context);
    }

    /**
     * Obtém a configuração da aplicação
     */
    public ConfiguracaoAplicacao getConfiguracaoAplicacao() {
        // get() reads the single object stored under the ConfiguracaoAplicacao class name.
        return get();
    }

    public void solicitarContaMesaComanda(List<Integer> listPedidosComandaId, ContaCallback contaCallback, String numeroBuscado, Boolean temComissao) {
        this.contaCallback = contaCallback;

        // NumberUtils.toInt falls back to 1 when numeroBuscado is null or not an integer, e.g. "4"
        // gives NumeroCliente=4 and "abc" gives NumeroCliente=1; temComissao is written as true or
        // false. Any exception while building the request, such as a null temComissao, is caught
        // and only shown to the user, and the callback is not told.
        try {
            // Converte os IDs das comandas em JSONArray
            JSONArray comandaIds = new JSONArray(listPedidosComandaId);

            // Faz a requisição
            VolleyRequest.makeJsonArrayRequestToken(
                    context,
                    Request.Method.POST,
                    Rota.RotaPedirConta()+ "?NumeroCliente="+ NumberUtils.toInt(numeroBuscado, 1) +"&TemComissao="+ temComissao.toString(),
                    comandaIds,
                    this
            );
        } catch (Exception e) {
            userNotification.showErro("Erro ao solicitar conta: " + e.getMessage());
        }
    }

    /**
     * Processa o JSON de resposta e converte para lista de RetornoContaDTO
     */
    public List<RetornoContaDTO> processarContas(String response) {
        Type tipoList = new TypeToken<List<RetornoContaDTO>>() {
        }.getType();
        return new Gson().fromJson(response, tipoList);
    }

    @Override
    public void onSuccess(String response, String apiToken, int codigoResposta) {
        // Only status 200 counts as success, and its body is forwarded unparsed; any other code
        // both shows the message and reports it to the callback.
        if (codigoResposta == 200) {
            if (contaCallback != null) {
                // Retorna a resposta em JSON para o callback
                contaCallback.onSuccess(response);
            }
        } else {
            userNotification.showErro("Erro ao solicitar conta: " + response);
            if (contaCallback != null) {
                contaCallback.onError("Erro ao solicitar conta: " + response);
            }
        }
    }

    @Override
    public void onError(VolleyError error, String apiToken, int codigoResposta) {
        // A VolleyError without a message is reported as "Erro desconhecido" to both the user and
        // the callback.
        String mensagemErro = error.getMessage() != null ? error.getMessage() : "Erro desconhecido";
        userNotification.showErro(mensagemErro);

        if (contaCallback != null) {
            contaCallback.onError(mensagemErro);
        }
    }


}
