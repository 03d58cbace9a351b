/*
 * Manages the shopping cart of order items, kept through CriticalDataStorage under the
 * PedidoItemDTO class name. Every change reads the whole list, edits it in memory and writes the
 * whole list back. Item identity is PedidoItemDTO.equals, which decides duplicates, updates and
 * removals. The class also reads the stored application configuration and posts a finished order
 * to the server. It passes the HTTP result to a caller-supplied callback, held in a field until
 * the response arrives.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Storage.CriticalDataStorage;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrinhoRepository implements VolleyRequest.VolleyCallback {
    private final Context context;
    private final DataStorage dataStorage;
    private final UserNotification userNotification;
    /**
     * Holds the callback of the latest sendCart call, and onSuccess and onError forward to it; if
     * a second send starts before the first answers, both answers go to the second caller.
     */
    private VolleyRequest.VolleyCallback callback;

    public CarrinhoRepository(Context context) {
        this.context = context;
        this.dataStorage = StorageProvider.getStorage(context);
        this.userNotification = new UserNotification(context);
    }

    /**
     * Retorna todos os itens do carrinho
     */
    public List<PedidoItemDTO> getAllPedidoItems() {
        return CriticalDataStorage.getCriticalList(context, PedidoItemDTO.class.getName(), PedidoItemDTO.class);
    }

    /**
     * Salva um item no carrinho
     */
    public void savePedidoItem(PedidoItemDTO item) {
        List<PedidoItemDTO> itens = getAllPedidoItems();

        // An item equal to one already stored is silently ignored; a new item goes to index 0, so
        // the cart lists the newest first.
        if (itens.isEmpty()) {
            List<PedidoItemDTO> novaLista = new ArrayList<>();
            novaLista.add(item);
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), novaLista);
        } else if (itens.stream().noneMatch(i -> i.equals(item))) {
            // Verifica se o item já existe para evitar duplicatas
            itens.add(0, item); // Adiciona no início da lista
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), itens);
        }
    }

    /**
     * Salva uma lista de itens no carrinho
     */
    public void savePedidoItems(List<PedidoItemDTO> itens) {
        List<PedidoItemDTO> itensAtuais = getAllPedidoItems();
        // With an empty cart the incoming list is stored as given, without any duplicate
        // filtering.
        if (itensAtuais.isEmpty()) {
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), itens);
        } else {
            // Only incoming items with no equal entry in the stored cart are kept, then inserted
            // as a block at the front in their given order, e.g. stored [A,B] plus incoming
            // [B,C,D] gives [C,D,A,B]; duplicates inside the incoming list itself are not
            // filtered.
            List<PedidoItemDTO> novosItens = itens.stream()
                    .filter(i -> itensAtuais.stream().noneMatch(atual -> atual.equals(i)))
                    .collect(Collectors.toList());

            itensAtuais.addAll(0, novosItens);
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), itensAtuais);
        }
    }

    /**
     * Atualiza um item existente no carrinho
     */
    public void updatePedidoItem(PedidoItemDTO item) {
        List<PedidoItemDTO> itens = getAllPedidoItems();

        Optional<PedidoItemDTO> itemExistente = itens.stream()
                .filter(i -> i.equals(item))
                .findFirst();

        // The stored match is replaced by the passed object, which moves to the end of the list,
        // e.g. [A,B,C] updated with B gives [A,C,B]; if no equal item exists nothing is saved.
        if (itemExistente.isPresent()) {
            itens.remove(itemExistente.get());
            itens.add(item);
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), itens);
        }
    }

    /**
     * Remove um item do carrinho
     */
    public void removePedidoItem(PedidoItemDTO item) {
        List<PedidoItemDTO> itens = getAllPedidoItems();
        List<PedidoItemDTO> itensParaRemover = itens.stream()
                .filter(i -> i.equals(item))
                .collect(Collectors.toList());

        if (!itensParaRemover.isEmpty()) {
            // List.remove drops one equal element per call, so running it once per match removes
            // every entry equal to item.
            itensParaRemover.forEach(itens::remove);
            CriticalDataStorage.saveCriticalList(context, PedidoItemDTO.class.getName(), itens);
        }
    }

    /**
     * Remove todos os itens do carrinho
     */
    public void clearCart() {
        CriticalDataStorage.removeCriticalList(context, PedidoItemDTO.class.getName());
    }

    /**
     * Obtém a configuração da aplicação
     */
    public ConfiguracaoAplicacao getConfiguracaoAplicacao() {
        return CriticalDataStorage.getCritical(context, ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    /**
     * The order is serialized with Gson and posted to the new-order route with this object as the
     * Volley callback; a JSONException is rethrown unchecked, so the caller's callback is never
     * invoked for it.
     */
    public void sendCart(PedidoDTO pedido, VolleyRequest.VolleyCallback callback) {
        // Armazenar o callback para usar quando a requisição for concluída
        this.callback = callback;

        try {
            // Converte o pedido em JSONObject
            JSONObject objeto = new JSONObject(new Gson().toJson(pedido));

            // Faz a requisição
            VolleyRequest.makeJsonObjectRequestToken(
                    context,
                    Request.Method.POST,
                    Rota.RotaNovaComanda(),
                    objeto,
                    this,
                    false
            );
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSuccess(String response, String apiToken, int codigoResposta) {
        // Responses are dropped when no callback was ever supplied.
        if (callback != null) {
            callback.onSuccess(response, apiToken, codigoResposta);
        }
    }

    @Override
    public void onError(VolleyError error, String apiToken, int codigoResposta) {
        if (callback != null) {
            callback.onError(error, apiToken, codigoResposta);
        }
    }

    /**
     * Removes the key through the DataStorage from StorageProvider, not through
     * CriticalDataStorage, which holds the cart.
     */
    public void limparCache(String key) {
        dataStorage.remove(key);
    }
}
