/*
 * Serves product groups, products, complements, observations and product questions from the
 * repository, and resolves a scanned or typed code to a product. The scan lookup tries four steps
 * in order. First, a scale label is matched by PLU in the local product list. Next, the code is
 * checked against the barcodes listed on local products. Then it is read as a numeric product key.
 * Last, the remote scan route is called, and the prodCodigo it returns is looked up again in the
 * local list. Each path ends in one call to a ProdutoScanCallback method, reporting the product
 * with a quantity, no product, or an unreadable label. Scale labels yield a quantity derived from
 * the label's value and the product's unit price; other matches use quantity one.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.Enum.ProdFormaVendaType;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Repository.GrupoProdutoRepository;
import br.com.obrarex.ohfoodapp.Util.EtiquetaEan13Parser;
import br.com.obrarex.ohfoodapp.Util.FormaVendaCalculo;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

public class GrupoProdutoService {

    /**
     * Receives the outcome of a scan lookup; onEtiquetaInvalida gets the exception message from
     * label parsing or quantity calculation.
     */
    public interface ProdutoScanCallback {
        void onProdutoEncontrado(Produto produto, BigDecimal quantidade);
        void onProdutoNaoEncontrado();
        void onEtiquetaInvalida(String mensagem);
    }

    private final Context context;
    private final GrupoProdutoRepository repository;
    private final UserNotification userNotification;

    public GrupoProdutoService(Context context) {
        this.context = context;
        this.repository = new GrupoProdutoRepository(context);
        this.userNotification = new UserNotification(context);
    }

    public List<GrupoProduto> obterListaGrupos() {
        return repository.getAllOrdened();
    }

    public List<GrupoTipoDivisao> obterListaGruposTipo(Long grupoId) {
        return repository.getGruposTipo(grupoId);
    }

    public Optional<String> obterDescricaoGrupo(Long grupoId) {
        return repository.getDescricaoGrupo(grupoId);
    }

    public Optional<GrupoProduto> obterGrupo(Long grupoId) {
        return repository.getGrupo(grupoId);
    }

    public List<Produto> obterListaProdutosPorGrupo(Long grupoId) {
        return repository.getProdutosPorGrupo(grupoId);
    }

    public List<Produto> obterListaProdutosPorGrupo(Long grupoId, Long subGrupoId) {
        return repository.getProdutosPorGrupo(grupoId, subGrupoId);
    }

    public List<Produto> obterListaProdutos() {
        return repository.getAllProdutos();
    }

    public List<Produto> obterListaComplementosPorGrupo(Long grupoId) {
        return repository.getComplementosPorGrupo(grupoId);
    }

    public List<Observacao> obterListaObservacoesPorGrupo(Long grupoId) {
        return repository.getObservacoesPorGrupo(grupoId);
    }

    public List<Produto> obterTodosComplementos() {
        return repository.getAllComplementos();
    }

    public Optional<List<PerguntaProduto>> getPerguntasPorProduto(Long produtoId) {
        return repository.getPerguntasPorProduto(produtoId);
    }

    public Optional<List<PerguntaProduto>> listarPerguntasGrupoPorProduto(Long produtoId) {
        return repository.getPerguntasGrupoPorProduto(produtoId);
    }

    public void carregarListaProdutosNaMemoria() {
        repository.loadFromApi();
    }

    /**
     * Passes true to the repository load, along with the action to run on success.
     */
    public void carregarListaProdutosComDialog(Runnable onSuccess) {
        repository.loadFromApi(true, onSuccess);
    }

    /**
     * Same as the variant above, but with no action to run afterwards.
     */
    public void carregarListaProdutosComDialog() {
        repository.loadFromApi(true, null);
    }

    public void buscarProdutoPorCodigoEscaneado(String codigo, ProdutoScanCallback callback) {
        // A code shaped like a scale label is first tried as one; if parsing fails or no PLU
        // matches, the same code falls through to the barcode, key and remote lookups.
        if (EtiquetaEan13Parser.pareceEtiquetaBalanca(codigo) && resolverEtiquetaBalancaLocal(codigo, callback)) return;

        Produto encontrado = buscarPorCodigoBarrasNaListaLocal(codigo);
        // A code absent from every barcode list is next tried as a numeric product key, so " 123 "
        // matches key 123.
        if (encontrado == null) encontrado = buscarPorCodigoDigitadoLocal(codigo);
        if (encontrado != null) {
            processarProdutoEncontrado(encontrado, codigo, callback);
            return;
        }
        buscarProdutoPorCodigoRemoto(codigo, callback);
    }

    // Returns true when the scale label was handled here (product found or label reported invalid).
    private boolean resolverEtiquetaBalancaLocal(String codigo, ProdutoScanCallback callback) {
        EtiquetaEan13Parser.ParsedEtiqueta parsed;
        try {
            // The number of digits the scale uses comes from
            // FormaVendaCalculo.obterQtdeDigitoBalanca for this context.
            parsed = EtiquetaEan13Parser.parse(codigo, FormaVendaCalculo.obterQtdeDigitoBalanca(context));
        } catch (Exception ignored) {
            return false;
        }

        Produto encontrado = buscarPorPluNaListaLocal(parsed.getPlu());
        if (encontrado == null) return false;

        BigDecimal quantidade;
        try {
            // Once a product matches, a failing quantity calculation is reported as an invalid
            // label and still returns true, so no other lookup runs.
            quantidade = FormaVendaCalculo.quantidadePorValorTotal(
                    parsed.getValorTotal(),
                    obterValorUnitario(encontrado)
            );
        } catch (Exception e) {
            callback.onEtiquetaInvalida(e.getMessage());
            return true;
        }
        callback.onProdutoEncontrado(encontrado, quantidade);
        return true;
    }

    private Produto buscarPorPluNaListaLocal(long plu) {
        for (Produto produto : obterListaProdutos()) {
            // PLU zero only matches products flagged by isProdBalancaDiversos, and products
            // without a scale code never match.
            if (plu == 0 && !produto.isProdBalancaDiversos()) continue;
            if (produto.getProdBalCodigo() == null || produto.getProdBalCodigo() != plu) continue;
            return produto;
        }
        return null;
    }

    private Produto buscarPorCodigoBarrasNaListaLocal(String codigo) {
        // The first product whose barcode list contains the exact code wins, so list order decides
        // between duplicates.
        for (Produto produto : obterListaProdutos()) {
            if (produto.getCodigosBarras() == null) continue;
            if (produto.getCodigosBarras().contains(codigo)) return produto;
        }
        return null;
    }

    private Produto buscarPorCodigoNaListaLocal(long codigo) {
        for (Produto produto : obterListaProdutos()) {
            if (produto.getProdutoKey() == null) continue;
            if (produto.getProdutoKey() == codigo) return produto;
        }
        return null;
    }

    private void buscarProdutoPorCodigoRemoto(String codigo, ProdutoScanCallback callback) {
        // Runs asynchronously, and any request error, whatever its status, is reported as product
        // not found.
        String url = Rota.RotaProdutosScan(codigo);
        VolleyRequest.makeJsonObjectRequestToken(context, Request.Method.GET, url, null,
                new VolleyRequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String response, String tag, int statusCode) {
                        processarRespostaRemota(response, codigo, callback);
                    }

                    @Override
                    public void onError(VolleyError error, String tag, int statusCode) {
                        callback.onProdutoNaoEncontrado();
                    }
                }, false);
    }

    private void processarRespostaRemota(String resposta, String codigoOriginal, ProdutoScanCallback callback) {
        Long prodCodigo = extrairProdCodigo(resposta);
        // The remote answer only supplies a code; the product itself must exist in the local list,
        // or the scan ends as not found.
        Produto encontrado = prodCodigo != null ? buscarPorCodigoNaListaLocal(prodCodigo) : null;
        processarProdutoEncontrado(encontrado, codigoOriginal, callback);
    }

    private Produto buscarPorCodigoDigitadoLocal(String codigo) {
        try {
            // Whitespace is trimmed first; non-numeric text yields null, so the caller moves on to
            // the next lookup.
            return buscarPorCodigoNaListaLocal(Long.parseLong(codigo.trim()));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private Long extrairProdCodigo(String resposta) {
        if (resposta == null || resposta.trim().isEmpty()) return null;
        try {
            JsonElement json = JsonParser.parseString(resposta);
            JsonObject objeto = null;

            // Accepts either a single object or an array, reading only the first element of a
            // non-empty array.
            if (json.isJsonArray()) {
                if (json.getAsJsonArray().size() > 0) objeto = json.getAsJsonArray().get(0).getAsJsonObject();
            } else if (json.isJsonObject()) {
                objeto = json.getAsJsonObject();
            }

            if (objeto == null) return null;

            for (String chave : objeto.keySet()) {
                // The key is matched ignoring case, so "PRODCODIGO" also counts; a JSON null value
                // is skipped.
                if (!"prodCodigo".equalsIgnoreCase(chave)) continue;
                if (!objeto.get(chave).isJsonNull()) return objeto.get(chave).getAsLong();
            }
        } catch (Exception ignored) {
        }
        // A blank response, malformed JSON, a missing key or a value that is not a number all end
        // here as null.
        return null;
    }

    private void processarProdutoEncontrado(Produto produto, String codigo, ProdutoScanCallback callback) {
        // A product without a key is treated as not found.
        if (produto == null || produto.getProdutoKey() == null) {
            callback.onProdutoNaoEncontrado();
            return;
        }
        boolean etiquetaBalanca = ProdFormaVendaType.from(produto.getProdFormaVenda()) == ProdFormaVendaType.ETIQUETA
                || produto.isProdBalancaDiversos();

        // Products not sold by label, and codes not shaped like a scale label, are reported with
        // quantity one.
        if (!etiquetaBalanca || !EtiquetaEan13Parser.pareceEtiquetaBalanca(codigo)) {
            callback.onProdutoEncontrado(produto, BigDecimal.ONE);
            return;
        }

        EtiquetaEan13Parser.ParsedEtiqueta parsed;
        BigDecimal quantidade;
        try {
            // The label is parsed here as well because this path is reached from barcode, key or
            // remote matches, not from the PLU lookup.
            parsed = EtiquetaEan13Parser.parse(codigo, FormaVendaCalculo.obterQtdeDigitoBalanca(context));
            quantidade = FormaVendaCalculo.quantidadePorValorTotal(
                    parsed.getValorTotal(),
                    obterValorUnitario(produto)
            );
        } catch (Exception e) {
            callback.onEtiquetaInvalida(e.getMessage());
            return;
        }

        callback.onProdutoEncontrado(produto, quantidade);
    }

    private BigDecimal obterValorUnitario(Produto produto) {
        // Uses the Visa sale price as the unit price, falling back to zero when it is missing.
        return produto.getProdutoValorVendaVisa() != null
                ? produto.getProdutoValorVendaVisa()
                : BigDecimal.ZERO;
    }
}
