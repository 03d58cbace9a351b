/*
 * Keeps the product groups held by BaseRepository and answers catalogue queries by streaming over
 * every stored group and its nested products, questions, notes and division types, calling getAll
 * afresh on each query. Syncing starts at any loadFromApi overload, all of which reach
 * loadFromApiStreaming. That method shows an optional progress dialog on the main thread and runs
 * an authenticated GET on a background thread. It reads the JSON array one group at a time, caches
 * each product image locally, and posts back to the main thread to save the batch and run the
 * caller's callback. Failures are routed to onError, which shows the message to the user.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.ValoresProduto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Util.ImageCacheUtil;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.neeloy.lib.data.storage.StorageUtility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * The VolleyCallback methods also serve the streaming loader, whose failure paths call onError
 * directly with a synthetic VolleyError.
 */
public class GrupoProdutoRepository extends BaseRepository<GrupoProduto> implements VolleyRequest.VolleyCallback {
    private static final Gson gson = new Gson();


    /**
     * Needed for the progress dialog, ImageCacheUtil and StorageUtility initialisation, not only
     * for the base class.
     */
    private final Context context;
    /**
     * Shared by onSuccess and onError to surface messages to the user.
     */
    private final UserNotification userNotification;

    public GrupoProdutoRepository(Context context) {
        super(context, GrupoProduto.class);
        this.context = context;
        this.userNotification = new UserNotification(context);
    }

    @Override
    public List<GrupoProduto> getAll() {
        return super.getAll();
    }

    /**
     * Returns a new list sorted ascending by getGrupoProdutoOrdemSafe; stream sorting is stable
     * here, so groups with equal order keep their stored order.
     */
    public List<GrupoProduto> getAllOrdened(){
        List<GrupoProduto> grupoProdutoList = this.getAll();
        return grupoProdutoList.stream().sorted(Comparator.comparing(GrupoProduto::getGrupoProdutoOrdemSafe)).collect(Collectors.toList());
    }

    /**
     * Flattens the GrupoTipoDivisao lists of every group whose key matches into one list, which is
     * empty when no group matches.
     */
    public List<GrupoTipoDivisao> getGruposTipo(Long grupoProdutoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();
        List<GrupoTipoDivisao> grupoTipoDivisaos= grupoProdutoList.stream()
                .filter(gp -> gp.getGrupoProdutoKey() == grupoProdutoKey)
                .map(GrupoProduto::getGrupoTipoDivisao)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        return grupoTipoDivisaos;
    }

    /**
     * Yields the description of the first matching group, or an empty Optional when no stored
     * group has that key.
     */
    public Optional<String> getDescricaoGrupo(Long grupoProdutoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();
        return grupoProdutoList.stream()
                .filter(gp -> gp.getGrupoProdutoKey() == grupoProdutoKey)
                .map(GrupoProduto::getGrupoProdutoDescricao)
                .findFirst();
    }


    public Optional<GrupoProduto> getGrupo(Long grupoProdutoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();
        return grupoProdutoList.stream()
                .filter(gp -> gp.getGrupoProdutoKey() == grupoProdutoKey)
                .findFirst();
    }


    /**
     * Passes grupoTipoKey 0, which produtoPertenceAoGrupoTipo treats as no subtype filter.
     */
    public List<Produto> getProdutosPorGrupo(Long grupoProdutoKey) {
        return getProdutosPorGrupo(grupoProdutoKey, 0L);
    }

    /**
     * Scans products of all groups and matches on each product's own group key, not on the group
     * that contains it. It keeps only classification 0 and orders by description. For example,
     * grupoTipoKey 5 keeps only products having a ValoresProduto whose grupoTipoKey is 5.
     */
    public List<Produto> getProdutosPorGrupo(Long grupoProdutoKey, Long grupoTipoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();

        return grupoProdutoList.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoClassificacao() == 0)
                .filter(produto -> Objects.equals(produto.getProdutoGrupoProdutoKey(), grupoProdutoKey))
                .filter(produto -> produtoPertenceAoGrupoTipo(produto, grupoTipoKey))
                .sorted(Comparator.comparing(Produto::getProdutoDescricao))
                .collect(Collectors.toList());
    }

    /**
     * Null or 0 accepts every product; otherwise the product needs at least one non-null
     * ValoresProduto with an equal key. Objects.equals compares the Long values rather than
     * references.
     */
    private boolean produtoPertenceAoGrupoTipo(Produto produto, Long grupoTipoKey) {
        if (grupoTipoKey == null || grupoTipoKey == 0L) {
            return true;
        }

        // With a real subtype filter, products lacking value entries are excluded rather than
        // accepted.
        if (produto.getValoresProdutoList() == null || produto.getValoresProdutoList().isEmpty()) {
            return false;
        }

        for (ValoresProduto vp : produto.getValoresProdutoList()) {
            if (vp != null && Objects.equals(vp.getGrupoTipoKey(), grupoTipoKey)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same classification 0 filter as getProdutosPorGrupo, but across every group and left in
     * stored order, unsorted.
     */
    public List<Produto> getAllProdutos() {
        List<GrupoProduto> grupoProdutoList = this.getAll();

        return grupoProdutoList.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoClassificacao() == 0)
                .collect(Collectors.toList());
    }

    /**
     * Mirrors getProdutosPorGrupo with classification 3 instead of 0 and without the subtype
     * filter; results are sorted by description.
     */
    public List<Produto> getComplementosPorGrupo(Long grupoProdutoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();

        return grupoProdutoList.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoClassificacao() == 3)
                .filter(produto -> Objects.equals(produto.getProdutoGrupoProdutoKey(), grupoProdutoKey))
                .sorted(Comparator.comparing(Produto::getProdutoDescricao))
                .collect(Collectors.toList());
    }

    /**
     * Concatenates the notes of every group with a matching key; groups whose note list is null
     * are skipped.
     */
    public List<Observacao> getObservacoesPorGrupo(Long grupoProdutoKey) {
        List<GrupoProduto> grupoProdutoList = this.getAll();

        List<Observacao> observacoes = grupoProdutoList.stream()
                .filter(grupo -> grupo.getGrupoProdutoKey() == grupoProdutoKey)
                .map(GrupoProduto::getObservacaos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .collect(Collectors.toList());

        return observacoes;
    }

    /**
     * Every classification 3 product across all groups, in stored order.
     */
    public List<Produto> getAllComplementos() {
        List<GrupoProduto> grupoProdutoList = this.getAll();

        List<Produto> produtos = grupoProdutoList.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoClassificacao() == 3)
                .collect(Collectors.toList());

        return produtos;
    }

    /**
     * The Optional is always present. It holds an empty list when the product is not found or has
     * no questions, and if the same product key appears under several groups their questions are
     * concatenated.
     */
    public Optional<List<PerguntaProduto>> getPerguntasPorProduto(Long produtoKey) {
        List<GrupoProduto> grupos = this.getAll();

        List<PerguntaProduto> perguntasList = grupos.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoKey().equals(produtoKey))
                .map(Produto::getPerguntas)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .collect(Collectors.toList());

        return Optional.of(perguntasList);
    }

    /**
     * Same walk as getPerguntasPorProduto, keeping only questions for which isPerguntaGrupo is
     * true.
     */
    public Optional<List<PerguntaProduto>> getPerguntasGrupoPorProduto(Long produtoKey) {
        List<GrupoProduto> grupos = this.getAll();

        List<PerguntaProduto> perguntasList = grupos.stream()
                .map(GrupoProduto::getProdutos)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(produto -> produto.getProdutoKey().equals(produtoKey))
                .map(Produto::getPerguntas)
                .filter(Objects::nonNull)
                .flatMap(List::stream)
                .filter(PerguntaProduto::isPerguntaGrupo)
                .collect(Collectors.toList());

        return Optional.of(perguntasList);
    }




    /**
     * Silent sync: no dialog and no callback.
     */
    public void loadFromApi() {
        loadFromApi(false, null);
    }

    public void loadFromApi(boolean showLoadingDialog) {
        loadFromApi(showLoadingDialog, null);
    }

    /**
     * afterUiUpdate runs on the main thread after the batch is saved, and also after either error
     * path, so callers are notified whatever the outcome.
     */
    public void loadFromApi(boolean showLoadingDialog, java.lang.Runnable afterUiUpdate) {
        loadFromApiStreaming(showLoadingDialog, afterUiUpdate);
    }

    private void loadFromApiStreaming(boolean showLoadingDialog, java.lang.Runnable afterUiUpdate) {
        // A one-element array lets the main-thread lambdas share the dialog reference. Because the
        // show runnable is posted to the main looper before the background task can post its
        // result, the dismiss checks run after the dialog is created.
        final UiAlert.Dialog[] loadingDialog = new UiAlert.Dialog[1];
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showLoadingDialog) {
                try {
                    loadingDialog[0] = UiAlert.dialog(context, UiAlert.PROGRESS);
                    loadingDialog[0].getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    loadingDialog[0].setTitleText("Aguarde");
                    loadingDialog[0].setContentText("Carregando (sincronizando)...");
                    loadingDialog[0].setCancelable(false);
                    loadingDialog[0].show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Chama a API (GET com token) em background e processa o corpo em STREAMING
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // A fresh single-thread executor is created on every call, so overlapping syncs run
        // concurrently, and each one saves its own full batch when it finishes.
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                // Recupera token
                StorageUtility.initLibrary(context);
                VendedorTecnico vendedorTecnico =
                        (VendedorTecnico) StorageUtility.getObject(
                                VendedorTecnico.class.getName(),
                                VendedorTecnico.class
                        );
                // With no stored seller the token is empty, so the header becomes just "Bearer ".
                String token = (vendedorTecnico != null) ? vendedorTecnico.getVendedorTecnicoToken() : "";

                // Cria conexão
                java.net.URL url = new java.net.URL(Rota.BaseUrl() + Rota.RotaListarGrupos());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Authorization", "Bearer " + token);
                conn.setRequestProperty("Accept", "application/json");

                // getResponseCode sends the request and blocks this background thread. Only
                // exactly 200 is parsed; any other code, including other 2xx, takes the error
                // branch.
                int code = conn.getResponseCode();
                if (code == 200) {
                    InputStream is = conn.getInputStream();
                    // The response must be a top-level JSON array. The body is decoded from the
                    // stream as UTF-8 instead of being read into one string first.
                    JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
                    Gson gson = new Gson();
                    List<GrupoProduto> acumulado = new java.util.ArrayList<>();

                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Deserializa um grupo por vez
                        GrupoProduto grupo = gson.fromJson(reader, GrupoProduto.class);

                        // Ajusta imagem local
                        if (grupo != null && grupo.getProdutos() != null) {
                            for (Produto produto : grupo.getProdutos()) {
                                // Image caching runs here on the background thread; when saveImage
                                // returns null the product keeps its original image value.
                                String urlLocal = ImageCacheUtil.saveImage(context, produto);
                                if (urlLocal != null) {
                                    produto.setProdImagem(urlLocal);
                                }
                            }
                        }
                        // Acumula e salva ao final
                        acumulado.add(grupo);
                    }
                    reader.endArray();
                    reader.close();

                    // UI thread: fecha dialog e persiste lote
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                            loadingDialog[0].dismissWithAnimation();
                        }
                        // saveAll runs on the main thread, after the dialog is dismissed, with the
                        // complete accumulated list.
                        saveAll(acumulado);
                        if (afterUiUpdate != null) afterUiUpdate.run();
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                            loadingDialog[0].dismissWithAnimation();
                        }
                        // The status code is put in the message, so onError shows, for example,
                        // "Erro servidor: 500".
                        onError(new com.android.volley.VolleyError("Erro servidor: " + code), Rota.RotaListarGrupos(), code);
                        if (afterUiUpdate != null) afterUiUpdate.run();
                    });
                }
            } catch (java.lang.Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (loadingDialog[0] != null && loadingDialog[0].isShowing()) {
                        loadingDialog[0].dismissWithAnimation();
                    }
                    onError(new com.android.volley.VolleyError(e.getMessage()), Rota.RotaListarGrupos(), 0);
                    if (afterUiUpdate != null) afterUiUpdate.run();
                });
            } finally {
                // Runs on the background thread after the result has been posted; the body has
                // already been fully read by then.
                if (conn != null) conn.disconnect();
            }
        });
        // Shutdown does not cancel the queued download; it only refuses new tasks, so the thread
        // exits once the task ends.
        executor.shutdown();
    }

    @Override
    public void onSuccess(String response, String endpoint, int statusCode) {
        if (statusCode == 200) {
            Type listType = new TypeToken<List<GrupoProduto>>(){}.getType();
            Gson gson = new Gson();
            List<GrupoProduto> grupoProdutoList = gson.fromJson(String.valueOf(response), listType);

            this.saveAll(grupoProdutoList);

        } else {
            userNotification.showErro("Usuário ou senha incorretos.");
        }
    }

    @Override
    public void onError(VolleyError error, String endpoint, int statusCode) {
        userNotification.showErro(error.getMessage());
    }
}
