/*
 * Loads the grouped product catalogue from the server and keeps it in local storage under the
 * GrupoProduto class name. carregarListaProdutosNaMemoria starts the request, and onSuccess saves
 * the parsed list. Every query reads the whole stored list again, converts it with toList and
 * filters it with streams, using gid for a group key and pid for a product key. Until a load has
 * succeeded, the queries find an empty list, so they return empty results.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class GrupoProdutoService_old implements VolleyRequest.VolleyCallback {

    /**
     * A shared instance used by toList; onSuccess creates its own Gson instead.
     */
    private static final Gson gson = new Gson();
    private final Context context;
    private final UserNotification userNotification;

    public GrupoProdutoService_old(Context context){
        this.context = context;
        StorageUtility.initLibrary(this.context);
        this.userNotification = new UserNotification(context);

    }

    public List<GrupoProduto> obterListaGrupos(){
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class);
    }

    public List<GrupoTipoDivisao> obterListaGruposTipo(Long gid){
        // The division types of every group whose key equals gid are merged into one list, and an
        // unknown gid gives an empty list.
        return  toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .filter(produto -> Objects.equals(produto.getGrupoProdutoKey(), gid) )
                .map(GrupoProduto::getGrupoTipoDivisao)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    public Optional<String> obterDescricaoGrupo(Long gid){
        // An unknown gid or a null description gives an empty Optional.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .filter(produto -> Objects.equals(produto.getGrupoProdutoKey(), gid) )
                .findFirst().map(GrupoProduto::getGrupoProdutoDescricao);
    }

    public Optional<GrupoProduto> obterGrupo(Long gid){
        // An unknown gid gives an empty Optional.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                        .filter(produto -> Objects.equals(produto.getGrupoProdutoKey(), gid) )
                        .findFirst();
    }

    // Classification 0: regular products
    public List<Produto> obterListaProdutosPorGrupo(Long gid){
        // Scans products across all groups and matches on each product's own group key, not on the
        // group it is stored in. The results are sorted by description in ascending order.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .map(GrupoProduto::getProdutos)
                .flatMap(Collection::stream)
                .filter( produto -> produto.getProdutoClassificacao().intValue() == 0)
                .filter( produto -> Objects.equals(produto.getProdutoGrupoProdutoKey(), gid) )
                .sorted(Comparator.comparing(Produto::getProdutoDescricao) )
                .collect(Collectors.toList());
    }

    public List<Produto> obterListaProdutos(){
        // Regular products from all groups, with no sorting, so they keep their stored order.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .map(GrupoProduto::getProdutos)
                .flatMap(Collection::stream)
                .filter( produto -> produto.getProdutoClassificacao().intValue() == 0)
                .collect(Collectors.toList());
    }

    // Classification 3: complements
    public List<Produto> obterListaComplementosPorGrupo(Long gid){

        // Works like obterListaProdutosPorGrupo but keeps complements instead of regular products,
        // also sorted by description.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .map(GrupoProduto::getProdutos)
                .flatMap(Collection::stream)
                .filter( produto -> produto.getProdutoClassificacao().intValue() == 3)
                .filter( produto -> Objects.equals(produto.getProdutoGrupoProdutoKey(), gid) )
                .sorted(Comparator.comparing(Produto::getProdutoDescricao) )
                .collect(Collectors.toList());

    }

    public List<Observacao> obterListaObservacoesPorGrupo(Long gid){

        // Groups with no observation list are skipped instead of being flattened.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .filter(produto -> Objects.equals(produto.getGrupoProdutoKey(), gid))
                .map(GrupoProduto::getObservacaos)
                .filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());

    }

    public List<Produto> obterTodosComplementos() {
        // Complements from all groups, unsorted and in stored order.
        return toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .map(GrupoProduto::getProdutos)
                .flatMap(Collection::stream)
                .filter( produto -> produto.getProdutoClassificacao().intValue() == 3)
                .collect(Collectors.toList());
    }

    // Converts the stored generic objects back into the given class via a JSON round trip
    public static <T> List<T> toList(List<Object> objectList, Class<T> clazz) {
        if (objectList == null) {
            // When nothing is stored, the result is an immutable empty list; otherwise it is a new
            // ArrayList. Callers must not add to it.
            return Collections.emptyList();
        }

        List<T> list = new ArrayList<>();
        Type type = TypeToken.get(clazz).getType();

        for (Object obj : objectList) {
            String jsonString = gson.toJson(obj);
            T item = gson.fromJson(jsonString, type);
            list.add(item);
        }

        return list;
    }


    public void carregarListaProdutosNaMemoria(){
        // The call is asynchronous, and its result comes back through onSuccess or onError on this
        // object.
        VolleyRequest.makeJsonArrayRequestToken(this.context, Request.Method.GET, Rota.RotaListarGrupos(), null, this);
    }

    @Override
    public void onSuccess(String json, String tag, int statusCode) {

        if (statusCode == 200) {

            Type listType = new TypeToken<List<GrupoProduto>>(){}.getType();
            List<GrupoProduto> yourClassList = new Gson().fromJson(String.valueOf(json), listType);

            // This replaces the stored catalogue that all of the query methods read.
            StorageUtility.setListObject(GrupoProduto.class.getName(), (ArrayList) yourClassList);

        } else {
            // Every non-200 status shows this same fixed message, and the response body is not
            // shown.
            userNotification.showErro("Usuário ou senha incorretos.");
        }

    }

    @Override
    public void onError(VolleyError erro, String url, int statusCode) {
        userNotification.showErro(erro.getMessage());
    }

    public Optional<List<PerguntaProduto>> getPerguntasPorProduto(Long pid) {

        // The Optional is always present and may hold an empty list. The product is matched by key
        // across all groups, null product or question lists are skipped, and questions from every
        // matching product are combined.
        return Optional.of(toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                        .map(GrupoProduto::getProdutos)
                        .filter(Objects::nonNull)
                        .flatMap(Collection::stream)
                        .filter(produto -> produto.getProdutoKey().equals(pid))
                        .map(Produto::getPerguntas)
                        .filter(Objects::nonNull)
                        .flatMap(Collection::stream)
                        .collect(Collectors.toList()));

    }

    public Optional<List<PerguntaProduto>> listarPerguntasGrupoPorProduto(Long pid) {

        // Works like getPerguntasPorProduto but keeps only the questions for which isPerguntaGrupo
        // is true.
        return Optional.of(toList(StorageUtility.getListObject(GrupoProduto.class.getName(), GrupoProduto.class), GrupoProduto.class).stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .filter(produto -> produto.getProdutoKey().equals(pid))
                .map(Produto::getPerguntas)
                .filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .filter(PerguntaProduto::isPerguntaGrupo)
                .collect(Collectors.toList()));

    }
}
