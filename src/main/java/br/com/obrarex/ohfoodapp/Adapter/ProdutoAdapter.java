/*
 * Lists the products of one group in a RecyclerView and turns taps on each row into order items in
 * the shared pedidoDTOS list, which the cart, product and complement services also read and
 * change. A row works in one of three ways: normal mode with +/− buttons or a value/label button,
 * fixed-table mode where a combined-options dialog picks everything, and checkbox mode where
 * per-flavor counters are later split into fractions of one grouped item set. Saves go through
 * CarrinhoService either per product or under the current agrupamentoProdutoString key, which is
 * regenerated after each save so the next items start a new group. Products needing group
 * questions first go through ProdutoService.realizarFLuxoPerguntasGrupo, and the save resumes when
 * that flow calls doCallBack. A text Filter with a per-text cache narrows the shown list while
 * listaProdutos keeps the full set.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogBarcodeScanner;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogCombinedOptions;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogComplementos;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogObservacao;
import br.com.obrarex.ohfoodapp.Interfaces.AdicionarAdicionalGrupo;
import br.com.obrarex.ohfoodapp.Interfaces.ComplementoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.ObservacaoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.ProdutoCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.ProdFormaVendaType;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ComplementoService;
import br.com.obrarex.ohfoodapp.Service.GrupoProdutoService;
import br.com.obrarex.ohfoodapp.Service.ProdutoService;
import br.com.obrarex.ohfoodapp.Service.QuantidadeProdutoService;
import br.com.obrarex.ohfoodapp.Util.EtiquetaEan13Parser;
import br.com.obrarex.ohfoodapp.Util.FormaVendaCalculo;
import br.com.obrarex.ohfoodapp.Util.MoneyParser;
import br.com.obrarex.ohfoodapp.Util.MoneyTextWatcher;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The adapter passes itself as the callback to CarrinhoService, ProdutoService and the complement,
 * observation and combined dialogs, so those objects report back through the interface methods
 * below (adicionarProdutoCarrinho, doCallBack, salvarComplementos, salvarObservacao and the
 * button-status methods) instead of changing views directly.
 */
public class ProdutoAdapter extends RecyclerView.Adapter<ProdutoAdapter.ViewHolder> implements ProdutoCallBack, ComplementoCallBack, ObservacaoCallBack,
        AdicionarAdicionalGrupo, Filterable {
    /**
     * True only between doCallBack and the next adicionarProdutoCarrinho or
     * limparPendentePerguntaGrupo. While it is false, saving a unit product that has group
     * questions starts the question flow instead of saving, and once it is true the same save path
     * goes straight to the cart.
     */
    private boolean isPerguntaGrupoCompleta = false;
    /**
     * Deferred save set by checkbox confirmation or the fixed-table dialog before the question
     * flow starts. doCallBack runs it once, only when called with a null holder, and then clears
     * it.
     */
    private Runnable postQuestionsAction = null;

    // Produto cujo fluxo de perguntas de grupo está aguardando a decisão do
    // usuário. Usado para limpar o item que ficou pendente.
    private long pendingPerguntaProdutoId = -1L;
    /**
     * Grouping key written into items saved together. It holds the decimal form of a random number
     * from gerarAgrupamento and is replaced after each per-product save, each checkbox
     * confirmation and each successful add, so later items do not join an earlier group.
     */
    private String agrupamentoProdutoString;
    private Context context;

    private final GrupoProduto grupoProduto;
    private final Long grupoTipoKey;
    private final Integer grupoProdutoDivisaoQuantidade;
    /**
     * The same list object is handed to ProdutoService, ComplementoService and every dialog, so
     * items added or removed here are seen by all of them, and their changes are seen here.
     */
    private final List<PedidoItemDTO> pedidoDTOS;
    private List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS;
    private final CarrinhoService carrinhoService;
    private final ComplementoService complementoService;
    private final VendedorTecnico vendedorTecnico;

    // ===== Modo Checkbox (seleção por sabor) =====
    // Quando ativo, cada item mostra um contador [-] N [+] inline em vez dos
    // botões normais.
    private boolean checkboxMode = false;
    /**
     * Limit on the sum of all counters, not on the number of distinct flavors. With a limit of 4,
     * picking A twice and B twice fills it and disables every plus button.
     */
    private int checkboxMaxSelecoes = 1;
    // produtoKey -> quantidade selecionada (contador).
    private final java.util.Map<Long, Integer> contadores = new java.util.LinkedHashMap<>();
    // Callback chamado quando o contador muda.
    private Runnable onCheckboxSelecaoChanged = null;
    // Cache de itens filtrados por texto: mapa [textoFiltro]: lista de itens
    private Map<String, List<Produto>> cache = new ConcurrentHashMap<>();
    public final ProdutoService produtoService;
    /**
     * Full product set for the group; filters and the counter/quantity views only change list, and
     * the filter rebuilds its results from this list.
     */
    private List<Produto> listaProdutos;
    /**
     * Zero or null means the filter does not restrict by product group; any other value keeps only
     * products whose group key equals it.
     */
    public Long grupoMesaFixa = 0L;
    /**
     * Group key to whether the group has complements. Filled lazily by checkHasComplementos so
     * each group is looked up once, and it is never cleared during the adapter's life.
     */
    private final Map<Long, Boolean> hasComplementosCache = new HashMap<>();
    /**
     * One debounce timestamp shared by every button of every row: a tap less than 600 ms after any
     * accepted tap is ignored, even on a different product.
     */
    private long lastClickTime = 0;
    private final boolean compactMode;
    // true no modo tabela fixa
    private final boolean fixedTableMode;
    private boolean isFixedTableDialogOpen = false;
    /**
     * Request code passed with the camera permission request; Android delivers the user's answer
     * to the Activity's onRequestPermissionsResult with this same code.
     */
    private static final int REQ_CAMERA_PERM = 9101;

    // Opções do Glide para a imagem do produto: cache em disco, RGB_565,
    // sem animação e redimensionada para 180x180.
    private final com.bumptech.glide.request.RequestOptions glideOptions =
            new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .override(180, 180);

    /**
     * The quantity service is built from produtoService, so produtoService has to be created
     * first. In fixed-table mode only unit-sale products are kept, and a null list becomes an
     * empty one, so listaProdutos and list are never null afterwards.
     */
    public ProdutoAdapter(List<Produto> products, Context context, GrupoProduto grupoProduto, Long grupoTipoKey,
                          Integer grupoProdutoDivisaoQuantidade, VendedorTecnico vendedorTecnico,
                          List<PedidoItemDTO> pedidoDTOS, List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS, boolean compactMode, boolean fixedTableMode) {
        // No modo Tabela Fixa só entram itens "Venda por Unidade"; produtos
        // Por Valor / Balança ficam fora da lista. Nos demais modos a lista entra intacta.
        if (fixedTableMode) {
            products = br.com.obrarex.ohfoodapp.Util.ProdutoFormaVendaFiltro.apenasUnidade(products);
        } else if (products == null) {
            products = new ArrayList<>();
        }
        this.listaProdutos = products == null ? new ArrayList<>() : products;
        // The shown list is a separate copy. Filters replace it while listaProdutos keeps
        // every product.
        this.list = new ArrayList<>(this.listaProdutos);
        this.context = context;
        this.grupoProduto = grupoProduto;
        this.grupoTipoKey = grupoTipoKey;
        this.grupoProdutoDivisaoQuantidade = grupoProdutoDivisaoQuantidade;
        gerarAgrupamento();
        this.pedidoDTOS = pedidoDTOS;
        this.pedidoItemComplementoDTOS = pedidoItemComplementoDTOS;
        this.carrinhoService = new CarrinhoService(context, this);
        this.complementoService = new ComplementoService(context, pedidoItemComplementoDTOS, pedidoDTOS, null);
        this.vendedorTecnico = vendedorTecnico;
        this.produtoService = new ProdutoService(context, this, pedidoDTOS, grupoProdutoDivisaoQuantidade);
        this.quantidadeProdutoService = new QuantidadeProdutoService(this.produtoService, grupoProdutoDivisaoQuantidade);
        this.compactMode = compactMode;
        this.fixedTableMode = fixedTableMode;
        this.grupoProdutoService = new GrupoProdutoService(context);
        // IDs estáveis pela chave do produto (ver getItemId).
        setHasStableIds(true);
    }

    /**
     * Normal mode: neither compact nor fixed-table.
     */
    public ProdutoAdapter(List<Produto> products, Context context, GrupoProduto grupoProduto, Long grupoTipoKey,
                          Integer grupoProdutoDivisaoQuantidade, VendedorTecnico vendedorTecnico,
                          List<PedidoItemDTO> pedidoDTOS, List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS) {
        this(products, context, grupoProduto, grupoTipoKey, grupoProdutoDivisaoQuantidade, vendedorTecnico,
                pedidoDTOS, pedidoItemComplementoDTOS, false, false);
    }

    /**
     * Same as the full constructor with fixed-table mode off.
     */
    public ProdutoAdapter(List<Produto> products, Context context, GrupoProduto grupoProduto, Long grupoTipoKey,
                          Integer grupoProdutoDivisaoQuantidade, VendedorTecnico vendedorTecnico,
                          List<PedidoItemDTO> pedidoDTOS, List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS, boolean compactMode) {
        this(products, context, grupoProduto, grupoTipoKey, grupoProdutoDivisaoQuantidade, vendedorTecnico,
                pedidoDTOS, pedidoItemComplementoDTOS, compactMode, false);
    }

    /** Produto divisível em um grupo com divisão de quantidade maior que 1. */
    private boolean isDivisivelContext(Produto produto) {
        return produto != null && produto.isDivisivel()
                && grupoProdutoDivisaoQuantidade != null && grupoProdutoDivisaoQuantidade > 1;
    }

    @Override
    public long getItemId(int position) {
        // The product key is the stable id, so keys must be unique within the shown list for
        // RecyclerView to match rows across changes.
        return list.get(position).getProdutoKey();
    }

    @Override
    public int getItemViewType(int position) {
        // Modo tabela fixa usa um layout próprio (recyclerview_produto_row)
        // mas herda toda a lógica de bind deste adapter.
        return fixedTableMode ? 1 : 0;
    }

    /** Indica se o dialog de seleção da tabela fixa está aberto no momento. */
    public boolean isFixedTableDialogOpen() { return isFixedTableDialogOpen; }

    /**
     * Libera os recursos do ProdutoService e do CarrinhoService e solta a
     * referência ao contexto.
     */
    public void destroy() {
        if (produtoService != null) {
            produtoService.destroy();
        }
        if (carrinhoService != null) {
            carrinhoService.destroy();
        }
        this.context = null;
    }

    // ===== API do Modo Checkbox =====

    /**
     * Ativa o modo checkbox (seleção por sabor com contador). {@code onChanged} é
     * invocado quando o contador muda. Cada seleção gera um PedidoItemDTO com
     * fração = contador/total.
     */
    public void setCheckboxMode(int maxSelecoes, Runnable onChanged) {
        this.checkboxMode = true;
        this.checkboxMaxSelecoes = maxSelecoes;
        this.contadores.clear();
        this.onCheckboxSelecaoChanged = onChanged;
        notifyDataSetChanged();
    }

    /** Soma de todos os contadores (quantidade total de pedaços selecionados). */
    public int getCheckboxSelectedCount() {
        // Counts pieces: A=2 and B=1 give 3, whereas getDistinctSaboresCount gives 2.
        return contadores.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Quantidade de sabores DISTINTOS com pelo menos 1 pedaço. */
    public int getDistinctSaboresCount() {
        return contadores.size();
    }

    /**
     * Há pedaços selecionados que ainda não viraram pedido. Após uma confirmação
     * o contador é zerado, então este método volta a devolver false.
     */
    public boolean isPendingCounterSelection() {
        // Reports false outside checkbox mode even if counters were left filled.
        return checkboxMode && !contadores.isEmpty();
    }

    /** Zera todos os contadores (quantidade de pedaços de TODOS os sabores). */
    public void zerarContadores() {
        contadores.clear();
        notificarContadores();
        if (onCheckboxSelecaoChanged != null) {
            onCheckboxSelecaoChanged.run();
        }
    }

    /**
     * Restringe a lista exibida aos produtos que possuem contador maior que zero.
     * Se nenhum tiver, a lista exibida fica como está.
     */
    public void filtrarProdutosComContadores() {
        try {
            if (this.cache != null) {
                this.cache.clear();
            }
        } catch (Exception ignored) {
        }

        List<Produto> comPedaco = listaProdutos.stream()
                .filter(p -> contadores.getOrDefault(p.getProdutoKey(), 0) > 0)
                .collect(java.util.stream.Collectors.toList());

        if (!comPedaco.isEmpty()) {
            this.list = new ArrayList<>(comPedaco);
            notifyDataSetChanged();
        }
    }

    /** Volta a exibir todos os produtos. */
    public void limparFiltro() {
        this.list = new ArrayList<>(listaProdutos);
        notifyDataSetChanged();
    }

    /**
     * Matches only by product id, whatever the item's agrupamento, so an existing item of the same
     * product is reused. A new item starts with quantity 1, the price for grupoTipoKey and the
     * current waiter. If the product has no counter yet it gets 1 when the sum is below the limit;
     * otherwise the new item is taken out of pedidoDTOS again but still returned, so the caller
     * gets an object that is not in the list.
     */
    private PedidoItemDTO getOrCreateTempPedidoItem(Produto produto) {
        Optional<PedidoItemDTO> existing = pedidoDTOS.stream()
                .filter(p -> p.getProdutoId() == produto.getProdutoKey())
                .findFirst();
        if (existing.isPresent()) {
            return existing.get();
        }
        PedidoItemDTO temp = PedidoItemDTO.builder()
                .produtoId(produto.getProdutoKey())
                .pedidoDescricao(produto.getProdutoDescricao())
                .quantidade(BigDecimal.ONE)
                .valorUnitario(produto.getValor(grupoTipoKey))
                .grupoTipoId(grupoTipoKey)
                .pedidosItensComplementos(new ArrayList<>())
                .observacaoLocal(new ArrayList<>())
                .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                .grupoProdutoId(produto.getProdutoGrupoProdutoKey())
                .nomeGarcom(vendedorTecnico.getVendedorTecnicoNome())
                .dataPedido(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new java.util.Date()))
                .build();
        pedidoDTOS.add(temp);

        // Se ainda não existe no mapa dos contadores, adiciona com 1 se houver espaço e notifica o Activity
        if (!contadores.containsKey(produto.getProdutoKey())) {
            int totalAtual = contadores.values().stream().mapToInt(Integer::intValue).sum();
            if (totalAtual < checkboxMaxSelecoes) {
                contadores.put(produto.getProdutoKey(), 1);
                if (onCheckboxSelecaoChanged != null) {
                    onCheckboxSelecaoChanged.run();
                }
            } else {
                pedidoDTOS.remove(temp);
            }
        }
        return temp;
    }

    /**
     * Confirma a seleção por sabor (modo checkbox): gera um item de pedido para
     * cada sabor com fração = contador/total e salva o carrinho COMO AGRUPAMENTO.
     */
    public void confirmarSelecaoCheckbox(Runnable aoConfirmar, Runnable aoFinalizar) {
        if (contadores.isEmpty()) {
            return;
        }
        // Cada confirmação usa um novo agrupamento para não misturar sabores de seleções anteriores
        gerarAgrupamento(); 
        final String grupoDivisao = this.agrupamentoProdutoString;
        
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        int totalSelecoes = contadores.values().stream().mapToInt(Integer::intValue).sum();
        // Counters hold only positive values, but this keeps the fraction below from dividing by
        // zero.
        if (totalSelecoes <= 0) {
            return;
        }
        for (Map.Entry<Long, Integer> selecao : contadores.entrySet()) {
            Long produtoId = selecao.getKey();
            int qtd = selecao.getValue();
            if (qtd <= 0) {
                continue;
            }
            Produto produto = listaProdutos.stream()
                    .filter(p -> p.getProdutoKey().equals(produtoId))
                    .findFirst().orElse(null);
            if (produto == null) {
                continue;
            }
            // Ten decimal places rounded half up, so fractions of thirds are rounded and their sum
            // may differ from 1 in the last place.
            BigDecimal fracao = BigDecimal.valueOf(qtd)
                    .divide(BigDecimal.valueOf(totalSelecoes), 10, java.math.RoundingMode.HALF_UP);

            // The first item of this product in pedidoDTOS, possibly one made earlier by the
            // complement or observation button, is updated and moved into the new group, so its
            // complements and notes are kept.
            Optional<PedidoItemDTO> existing = pedidoDTOS.stream()
                    .filter(p -> p.getProdutoId() == produtoId).findFirst();

            if (existing.isPresent()) {
                PedidoItemDTO item = existing.get();

                item.setAgrupamento(grupoDivisao);
                item.setQuantidade(fracao);
                item.setGrupoTipoId(grupoTipoKey);
                item.setValorUnitario(produto.getValor(grupoTipoKey));
                item.setDivisaoFracao(totalSelecoes);
                item.setDataPedido(df.format(new java.util.Date()));
                item.setGarcomId(vendedorTecnico.getVendedorTecnicoKey());
                // A name already set on the item is kept; the waiter id is always overwritten.
                if (item.getNomeGarcom() == null) {
                    item.setNomeGarcom(vendedorTecnico.getVendedorTecnicoNome());
                }
                item.setGrupoProdutoId(produto.getProdutoGrupoProdutoKey());
            } else {
                PedidoItemDTO item = PedidoItemDTO.builder()
                        .agrupamento(grupoDivisao)
                        .produtoId(produtoId)
                        .grupoTipoId(grupoTipoKey)
                        .quantidade(fracao)
                        .valorUnitario(produto.getValor(grupoTipoKey))
                        .pedidosItensComplementos(new ArrayList<>())
                        .observacaoLocal(new ArrayList<>())
                        .pedidoDescricao(produto.getProdutoDescricao())
                        .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                        .grupoProdutoId(produto.getProdutoGrupoProdutoKey())
                        .nomeGarcom(vendedorTecnico.getVendedorTecnicoNome())
                        .dataPedido(df.format(new java.util.Date()))
                        .divisaoFracao(totalSelecoes)
                        .build();
                pedidoDTOS.add(item);
            }
        }

        // ---> INTERCEPTAÇÃO DE FLUXO (Perguntas de Grupo) <---
        boolean requerPerguntas = contadores.keySet().stream().anyMatch(prodId -> {
            Produto p = listaProdutos.stream().filter(x -> x.getProdutoKey().equals(prodId)).findFirst().orElse(null);
            return p != null && p.isContaisnPerguntasGrupo();
        });

        // Questions are asked only once per confirmation. The save is deferred into
        // postQuestionsAction, and the return after starting the flow skips the direct save below;
        // doCallBack with a null holder runs the deferred save after the answers.
        if (requerPerguntas && !isPerguntaGrupoCompleta) {
            isPerguntaGrupoCompleta = false;
            // grupoDivisao is captured as a local, so the deferred save uses this confirmation's
            // key even though the field gets a new value before it runs.
            postQuestionsAction = () -> {
                // 1. Sincroniza o resultado das perguntas no array local pedidoDTOS
                PedidoItemDTO itemAtualizadoPergunta = produtoService.getLastUpdatedPedidoItem();
                if (itemAtualizadoPergunta != null) {
                    // Substitui pelo item com as respostas o item do mesmo produto neste agrupamento
                    pedidoDTOS.replaceAll(p -> (p.getProdutoId() == itemAtualizadoPergunta.getProdutoId() && grupoDivisao.equals(p.getAgrupamento()))
                            ? itemAtualizadoPergunta : p);
                    
                    // Os demais itens do mesmo agrupamento ficam sem respostas
                    pedidoDTOS.stream()
                            .filter(p -> grupoDivisao.equals(p.getAgrupamento()) && p.getProdutoId() != itemAtualizadoPergunta.getProdutoId())
                            .forEach(p -> p.setPedidosItensRespostas(null));
                }
                
                // 2. Salva o agrupamento inteiro no carrinho
                carrinhoService.salvarPedidoCarrinhoAgrupado(grupoDivisao, pedidoDTOS);
                
                // 3. Limpa visual e libera o uso novamente
                contadores.clear();
                checkboxMode = false;
                gerarAgrupamento();
                notifyDataSetChanged();
                if (onCheckboxSelecaoChanged != null) {
                    onCheckboxSelecaoChanged.run();
                }
                if (aoConfirmar != null) {
                    aoConfirmar.run();
                }
                if (aoFinalizar != null) {
                    aoFinalizar.run();
                }
            };
            
            // O fluxo de perguntas recebe um único PedidoItemDTO: envia o
            // primeiro item deste agrupamento.
            PedidoItemDTO itemBase = pedidoDTOS.stream()
                    .filter(p -> grupoDivisao.equals(p.getAgrupamento()))
                    .findFirst()
                    .orElse(pedidoDTOS.isEmpty() ? null : pedidoDTOS.get(0));
            if (itemBase != null) {
                produtoService.realizarFLuxoPerguntasGrupo(itemBase, this, null);
                return; // O salvamento continua no postQuestionsAction
            }
        }

        // Sem perguntas pendentes: salva o agrupamento direto
        carrinhoService.salvarPedidoCarrinhoAgrupado(grupoDivisao, pedidoDTOS);

        // Reseta o estado da linha de seleção para a próxima rodada
        contadores.clear();
        checkboxMode = false;
        gerarAgrupamento();
        notifyDataSetChanged();
        if (onCheckboxSelecaoChanged != null) {
            onCheckboxSelecaoChanged.run();
        }
        if (aoConfirmar != null) {
            aoConfirmar.run();
        }
        if (aoFinalizar != null) {
            aoFinalizar.run();
        }
    }


    /**
     * Draws a random number from 0 up to 9,999,999,999 and stores its decimal text, so a key has
     * at most ten digits and is not zero-padded.
     */
    private void gerarAgrupamento() {
        long numeroAleatorio = ThreadLocalRandom.current().nextLong(0L, 10000000000L);
        agrupamentoProdutoString = String.valueOf(numeroAleatorio);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so in fixed-table mode every row uses the same
        // layout.
        int rowLayoutId = (viewType == 1) ? R.layout.recyclerview_produto_row : R.layout.recyclerview_produto_row2;
        // Inflation time is logged at warning level with tag PERFPROBE for every holder created.
        long t = android.os.SystemClock.elapsedRealtime();
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayoutId, parent, false);
        Log.w("PERFPROBE", "inflate ms=" + (android.os.SystemClock.elapsedRealtime() - t));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The finally block logs even when binding throws, and only binds over 8 ms are logged.
        long t0 = android.os.SystemClock.elapsedRealtime();
        try {
            bindInterno(holder, position);
        } finally {
            long dt = android.os.SystemClock.elapsedRealtime() - t0;
            if (dt > 8) Log.w("PERFPROBE", "bind pos=" + position + " ms=" + dt);
        }
    }

    /**
     * Holders are reused between products and modes, so every visibility, listener, color and
     * enabled state set in one branch is reset in the other. Checkbox mode returns early; the rest
     * handles normal and fixed-table rows.
     */
    private void bindInterno(ViewHolder holder, int position) {
        Produto produto = list.get(position);
        if (produto == null) {
            return;
        }

        holder.txtNomeProduto.setText(produto.getProdutoDescricao());
        holder.txtValorProduto.setText(produto.getValorFormatado(grupoTipoKey));

        // Cores padrão dos botões
        int colorBgDefault = ContextCompat.getColor(context, R.color.button_gray_bg);
        int colorIconDefault = ContextCompat.getColor(context, R.color.button_gray_icon);
        ColorStateList bgTintDefault = ColorStateList.valueOf(colorBgDefault);
        ColorStateList iconTintDefault = ColorStateList.valueOf(colorIconDefault);

        // Restaura as cores padrão, já que o holder pode ser reaproveitado
        if (holder.btnComplementos != null) {
            holder.btnComplementos.setBackgroundTintList(bgTintDefault);
            holder.btnComplementos.setIconTint(iconTintDefault);
            holder.btnComplementos.setTextColor(colorIconDefault);
        }
        if (holder.btnObservacao != null) {
            holder.btnObservacao.setBackgroundTintList(bgTintDefault);
            holder.btnObservacao.setIconTint(iconTintDefault);
            holder.btnObservacao.setTextColor(colorIconDefault);
        }

        // Compact rows get short labels, and in fixed-table mode the labels are empty so only the
        // icons show.
        if (compactMode) {
            if (!fixedTableMode) {
                holder.btnComplementos.setText(" Complementos");
                holder.btnObservacao.setText(" Observação");
            } else {
                holder.btnComplementos.setText("");
                holder.btnObservacao.setText("");
            }
        }

        // This is the only place that hides the button for groups without complements in normal
        // mode, since the later normal-mode check only ever sets it visible.
        if (!checkHasComplementos(produto.getProdutoGrupoProdutoKey())) {
            holder.btnComplementos.setVisibility(View.GONE);
        }

        // Mostra a imagem SOMENTE na tabela fixa. Demais modos seguem sem imagem.
        // Placeholder se não houver imagem ou em caso de erro.
        if (holder.imageProduto != null && fixedTableMode) {
            String imagem = produto.getProdImagem();
            holder.imageProduto.setVisibility(android.view.View.VISIBLE);
            // Só recarrega se o item da posição mudou (vs. rebind por seleção/quantidade):
            // evita que o Glide cancele e refaça o carregamento a cada rolagem.
            if (!produto.getProdutoKey().equals(holder.imageProdutoKey)) {
                holder.imageProdutoKey = produto.getProdutoKey();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(imagem)) {
                    // 1) Imagem cacheada localmente (por produto) → usa o arquivo.
                    // 2) Senão, URL, data URI ou caminho curto iniciado por "/" são usados como estão;
                    //    o restante é tratado como base64 → "data:image/png;base64,".
                    Object payload;
                    if (br.com.obrarex.ohfoodapp.Util.ImageCacheUtil
                            .isCached(context, produto.getProdutoKey())) {
                        payload = br.com.obrarex.ohfoodapp.Util.ImageCacheUtil
                                .getCachedFile(context, produto.getProdutoKey());
                    } else {
                        String img = imagem.trim();
                        boolean isUrlOuDataUri = img.startsWith("http") || img.startsWith("data:");
                        boolean isBase64 = !img.startsWith("/") || img.length() > 300;
                        payload = (!isUrlOuDataUri && isBase64)
                                ? ("data:image/png;base64," + img)
                                : img;
                    }
                    // The placeholder is shown both when Glide gets a null model (fallback) and
                    // when the load fails (error).
                    Glide.with(context)
                            .load(payload)
                            .apply(glideOptions)
                            .fallback(R.drawable.item_sem_img)
                            .error(R.drawable.item_sem_img)
                            .into(holder.imageProduto);
                } else {
                    // Clearing cancels any load still running for the previous product of this
                    // recycled view before the placeholder is set.
                    Glide.with(context).clear(holder.imageProduto);
                    holder.imageProduto.setImageResource(R.drawable.item_sem_img);
                }
            }
        }

        // ==== MODO CHECKBOX (seleção por sabor) ====
        if (checkboxMode) {
            holder.layoutQuantidade.setVisibility(View.GONE);
            holder.layoutCheckboxMode.setVisibility(View.VISIBLE);
            holder.btnAddCarrinho.setVisibility(View.GONE);
            if(checkHasComplementos(produto.getProdutoGrupoProdutoKey())) {
                holder.btnComplementos.setVisibility(View.VISIBLE);
            } else {
                holder.btnComplementos.setVisibility(View.GONE);
            }
            holder.btnObservacao.setVisibility(View.VISIBLE);

            bindContador(holder, produto);

            if (holder.btnMenosContador != null) {
                holder.btnMenosContador.setVisibility(View.VISIBLE);
                // At 1 the flavor's key is removed and its items with no agrupamento, meaning not
                // yet confirmed, are taken out of pedidoDTOS. Above 1 only the counter drops. The
                // payload refresh follows because the totals shown on other rows change too.
                holder.btnMenosContador.setOnClickListener(v -> {
                    int atual = contadores.getOrDefault(produto.getProdutoKey(), 0);
                    if (atual <= 0) {
                        return;
                    }
                    if (atual == 1) {
                        contadores.remove(produto.getProdutoKey());
                        pedidoDTOS.removeIf(p -> p.getProdutoId() == produto.getProdutoKey() && p.getAgrupamento() == null);
                    } else {
                        contadores.put(produto.getProdutoKey(), atual - 1);
                    }
                    notificarContadores();
                    if (onCheckboxSelecaoChanged != null) {
                        onCheckboxSelecaoChanged.run();
                    }
                });
            }

            if (holder.btnMaisContador != null) {
                holder.btnMaisContador.setVisibility(View.VISIBLE);
                // Checks the sum of all counters, not this flavor's: with a limit of 2 and A=1,
                // B=1, the plus on any row does nothing.
                holder.btnMaisContador.setOnClickListener(v -> {
                    int atual = contadores.getOrDefault(produto.getProdutoKey(), 0);
                    int total = contadores.values().stream().mapToInt(Integer::intValue).sum();
                    if (total >= checkboxMaxSelecoes) {
                        return; // máximo atingido
                    }

                    contadores.put(produto.getProdutoKey(), atual + 1);
                    notificarContadores();
                    if (onCheckboxSelecaoChanged != null) {
                        onCheckboxSelecaoChanged.run();
                    }
                });
            }

            // An item for the flavor is made or reused before the dialog opens, and a flavor with
            // no counter gets 1 if there is room. The dialog opens only for groups with
            // complements and receives the item's own complement list; the context must be an
            // Activity for the cast to work.
            holder.btnComplementos.setOnClickListener(v -> {
                if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;
                lastClickTime = android.os.SystemClock.elapsedRealtime();
                
                // Garante um item de pedido para o sabor antes de abrir o diálogo
                PedidoItemDTO existing = getOrCreateTempPedidoItem(produto);
                
                notificarContadores();
                
                if (checkHasComplementos(produto.getProdutoGrupoProdutoKey())) {
                    DialogComplementos dialogComplementos = new DialogComplementos((Activity) context, grupoProduto.getGrupoProdutoKey(),
                            this, produto.getProdutoKey(), pedidoDTOS, existing.getPedidosItensComplementos(), null);
                    dialogComplementos.setCancelable(false);
                    dialogComplementos.show();
                }
            });

            // Same preparation as complements; the dialog finds the item in pedidoDTOS by the
            // product key.
            holder.btnObservacao.setOnClickListener(v -> {
                if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;
                lastClickTime = android.os.SystemClock.elapsedRealtime();
                
                // Garante um item de pedido para o sabor antes de abrir o diálogo
                getOrCreateTempPedidoItem(produto);

                notificarContadores();

                DialogObservacao dialogObservacao = new DialogObservacao((Activity) context, grupoProduto.getGrupoProdutoKey(),
                        this, produto.getProdutoKey(), pedidoDTOS, null);
                dialogObservacao.setCancelable(false);
                dialogObservacao.show();
            });
            // The normal-mode listeners below are not set in this branch, and the normal branch
            // resets the counter views when the holder is reused.
            return; // No modo checkbox a lógica de quantidade/carrinho não se aplica
        }

        // ==== MODO PADRÃO (fora do modo checkbox) ====
        if(holder.layoutCheckboxMode != null) {
            holder.layoutCheckboxMode.setVisibility(View.GONE);
        }
        // Esconde os botões do contador caso o ViewHolder fosse reutilizado do modo checkbox
        if (holder.btnMenosContador != null) {
            holder.btnMenosContador.setVisibility(View.GONE);
            holder.btnMenosContador.setOnClickListener(null);
        }
        if (holder.btnMaisContador != null) {
            holder.btnMaisContador.setVisibility(View.GONE);
            holder.btnMaisContador.setOnClickListener(null);
        }
        holder.btnMaisProduto.setVisibility(View.VISIBLE);
        holder.btnMenosProduto.setVisibility(View.VISIBLE);
        holder.txtQuantidadeProduto.setVisibility(View.VISIBLE);

        // Desabilita botões conforme condição de agrupamento divisível
        if (isDivisivelContext(produto)) {
            ajustarVisualizacaoDivisivel(holder);
        }

        // --- Exibe a quantidade correta já adicionada ---
        BigDecimal qtdJaAdd = produtoService.obterQuantidadeJaAdicinada(produto);
        holder.txtQuantidadeProduto.setText(
                br.com.obrarex.ohfoodapp.Util.FractionFormatter.format(qtdJaAdd, grupoProdutoDivisaoQuantidade.intValue())
        );
        holder.btnMenosProduto.setEnabled(qtdJaAdd.compareTo(BigDecimal.ZERO) > 0);
        holder.btnMenosProduto.setAlpha(qtdJaAdd.compareTo(BigDecimal.ZERO) > 0 ? 1f : 0.5f);
        holder.txtProdCod.setText(String.valueOf(produto.getProdutoKey()));
        // The product keeps the quantity read here; the filter copies it into fresh product
        // objects, fixed-table mode uses it as the starting quantity, and
        // temQualquerProdutoComQuantidade reads it when there is no service.
        produto.setQuantidadeCarrinho(qtdJaAdd);

        // -------- Estilos visuais dos botões --------
        produtoService.obterStatusBotoes(produto, holder);

        // Called after the +/− buttons were made visible above, so for non-unit products it hides
        // them again and shows the value/label button.
        configurarFormaVenda(produto, holder);

        // Modo tabela fixa: os contadores rápidos (+/−) ficam ocultos/inativos.
        if (fixedTableMode) {
            if (holder.layoutQuantidade != null) holder.layoutQuantidade.setVisibility(View.GONE);
            holder.btnMaisProduto.setOnClickListener(null);
            holder.btnMenosProduto.setOnClickListener(null);
        } else {
            if (holder.layoutQuantidade != null) holder.layoutQuantidade.setVisibility(View.VISIBLE);
            // SÓ inicializa os listeners dos botões simples + e -
            // se o produto for do tipo UNIDADE (Venda por Unidade)
            if (ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade()) {
                holder.btnMaisProduto.setOnClickListener(v -> quantidadeProdutoService.incrementarNaLista(produto, agrupamentoProdutoString, grupoTipoKey, this.listaProdutos, vendedorTecnico, holder));
                holder.btnMenosProduto.setOnClickListener(v -> quantidadeProdutoService.decrementarNaLista(produto, agrupamentoProdutoString, grupoTipoKey, listaProdutos, vendedorTecnico, holder));
            } else {
                holder.btnMaisProduto.setOnClickListener(null);
                holder.btnMenosProduto.setOnClickListener(null);
            }
        }

        if (fixedTableMode) {
            holder.btnComplementos.setVisibility(View.GONE);
            holder.btnObservacao.setVisibility(View.GONE);
            holder.btnAddCarrinho.setEnabled(true);
        } else {
            if (checkHasComplementos(produto.getProdutoGrupoProdutoKey())) {
                holder.btnComplementos.setVisibility(View.VISIBLE);
            }
            holder.btnObservacao.setVisibility(View.VISIBLE);
        }
        // Besides the debounce, a second tap is blocked while the fixed-table dialog is open. In
        // normal mode the tap does nothing until the product has a quantity above zero.
        holder.btnAddCarrinho.setOnClickListener(v -> {
            if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;

            // Impede abrir o dialog de novo enquanto ele estiver aberto
            if (isFixedTableDialogOpen) return;

            lastClickTime = android.os.SystemClock.elapsedRealtime();
            if (!fixedTableMode && produtoService.obterQuantidadeJaAdicinada(produto).compareTo(BigDecimal.ZERO) <= 0) return;

            // No modo tabela fixa, a quantidade não vem do +/-: as opções são escolhidas no dialog
            if (fixedTableMode) {
                // 1. Cria o item do pedido em memória para ser lido pelo dialog
                boolean tempCreated = false;
                boolean firstItem = !pedidoDTOS.stream().anyMatch(p -> p.getProdutoId() == produto.getProdutoKey());

                if (firstItem) {
                    BigDecimal qAtual = produto.getQuantidadeCarrinho();
                    if (qAtual == null || qAtual.compareTo(BigDecimal.ZERO) <= 0) qAtual = BigDecimal.ONE;
                    produtoService.criarNovoPedidoCarrinho(produto.getProdutoKey(), qAtual, agrupamentoProdutoString, grupoTipoKey, list, vendedorTecnico, holder);
                    tempCreated = true;
                }

                // 2. Cópia isolada dos complementos para o dialog
                List<PedidoItemComplementoDTO> complCopy = new ArrayList<>();
                final boolean finalTempCreated = tempCreated;
                Optional<PedidoItemDTO> itemOpt = pedidoDTOS.stream().filter(p -> p.getProdutoId() == produto.getProdutoKey()).findFirst();
                itemOpt.ifPresent(orig -> {
                    if (orig.getPedidosItensComplementos() != null) {
                        for (PedidoItemComplementoDTO c : orig.getPedidosItensComplementos()) {
                            if (c.getQuantidade() != null && c.getQuantidade().compareTo(BigDecimal.ZERO) > 0) {
                                complCopy.add(PedidoItemComplementoDTO.builder()
                                        .produtoId(c.getProdutoId())
                                        .produtoDescricao(c.getProdutoDescricao())
                                        .quantidade(c.getQuantidade())
                                        .valorUnitario(c.getValorUnitario())
                                        .valorTotal(c.getValorTotal())
                                        .build());
                            }
                        }
                    }
                });

                // A one-element array lets the confirm lambda set a flag that the dismiss listener
                // later reads.
                boolean[] dialogFinished = {false};

                DialogCombinedOptions dialog = new DialogCombinedOptions(
                        (Activity) context, grupoProduto.getGrupoProdutoKey(), grupoTipoKey, produto, pedidoDTOS, complCopy, this, this,
                        () -> {
                            dialogFinished[0] = true;
                            boolean isUnidade = ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade();
                            if (isUnidade && produto.isContaisnPerguntasGrupo() && !isPerguntaGrupoCompleta) {
                                isPerguntaGrupoCompleta = false;
                                pendingPerguntaProdutoId = produto.getProdutoKey();
                                postQuestionsAction = () -> {
                                    pendingPerguntaProdutoId = -1L;
                                    if (isUnidade && isDivisivelContext(produto)) {
                                        carrinhoService.salvarPedidoCarrinhoAgrupado(agrupamentoProdutoString, pedidoDTOS);
                                    } else {
                                        gerarAgrupamento();
                                        carrinhoService.salvarPedidoCarrinho(produto.getProdutoKey(), pedidoDTOS);
                                    }
                                };
                                // itemOpt was looked up before the dialog opened; without it the
                                // first item of pedidoDTOS is sent to the flow.
                                PedidoItemDTO itemReferencia = itemOpt.orElse(pedidoDTOS.get(0));
                                produtoService.realizarFLuxoPerguntasGrupo(itemReferencia, this, holder);
                            } else {
                                if (isUnidade && isDivisivelContext(produto)) {
                                    carrinhoService.salvarPedidoCarrinhoAgrupado(agrupamentoProdutoString, pedidoDTOS);
                                } else {
                                    gerarAgrupamento();
                                    carrinhoService.salvarPedidoCarrinho(produto.getProdutoKey(), pedidoDTOS);
                                }
                            }
                        }
                );

                // The flag and the disabled button are both undone only by the dismiss listener,
                // so every way of closing the dialog releases them.
                isFixedTableDialogOpen = true;
                v.setEnabled(false);

                dialog.setOnDismissListener(d -> {
                    isFixedTableDialogOpen = false;
                    v.setEnabled(true);
                    // Removal happens only when the dialog was closed without confirming and the
                    // item was created for it. Since no item of this product existed before,
                    // removing every item with this product id takes out only what was added for
                    // the dialog.
                    if (!dialogFinished[0] && finalTempCreated) {
                        // 3. Dialog fechado sem confirmar: remove o item temporário criado acima
                        pedidoDTOS.removeIf(p -> p.getProdutoId() == produto.getProdutoKey());
                    }
                });

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            }

            // First tap on a unit product with questions starts the flow with this holder;
            // doCallBack then sets the completed flag and calls this listener again, and the
            // second pass saves. Divisible units are saved as a set under the current key;
            // everything else gets a new key and is saved per product.
            boolean isUnidade = ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade();
            if (isUnidade && produto.isContaisnPerguntasGrupo() && !isPerguntaGrupoCompleta) {
                isPerguntaGrupoCompleta = false;
                PedidoItemDTO itemReferencia = pedidoDTOS.stream()
                        .filter(p -> p.getProdutoId() == produto.getProdutoKey())
                        .findFirst().orElse(pedidoDTOS.get(0));
                produtoService.realizarFLuxoPerguntasGrupo(itemReferencia, this, holder);
            } else {
                if (isUnidade && isDivisivelContext(produto)) {
                    carrinhoService.salvarPedidoCarrinhoAgrupado(agrupamentoProdutoString, pedidoDTOS);
                } else {
                    gerarAgrupamento();
                    carrinhoService.salvarPedidoCarrinho(produto.getProdutoKey(), pedidoDTOS);
                }
            }
        });

        // Run after the listeners so sold-out and zero-quantity rows end with the button disabled
        // and styled.
        atualizarEstiloBotaoCarrinho(holder, produto);

        // Se o produto está esgotado, esconde OS BOTÕES DE MANIPULAÇÃO mas mantém O LAYOUT
        if (produto.isProdEsgotado()) {
            if (holder.layoutQuantidade != null) holder.layoutQuantidade.setVisibility(View.GONE);
            if (holder.btnFormaVendaAcao != null) {
                holder.btnFormaVendaAcao.setVisibility(View.GONE);
                holder.btnFormaVendaAcao.setEnabled(false);
            }
            if (holder.btnMaisProduto != null) {
                holder.btnMaisProduto.setVisibility(View.GONE);
                holder.btnMaisProduto.setEnabled(false);
            }
            if (holder.btnMenosProduto != null) {
                holder.btnMenosProduto.setVisibility(View.GONE);
                holder.btnMenosProduto.setEnabled(false);
            }
            if (holder.txtQuantidadeProduto != null) {
                holder.txtQuantidadeProduto.setVisibility(View.GONE);
            }
        }

        // The dialog gets the complement list of the first item of this product, or a new empty
        // list when the product has no item yet.
        holder.btnComplementos.setOnClickListener(v -> {
            if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;
            lastClickTime = android.os.SystemClock.elapsedRealtime();
            List<PedidoItemComplementoDTO> appliedComplements = pedidoDTOS.stream()
                    .filter(p -> p.getProdutoId() == produto.getProdutoKey())
                    .findFirst()
                    .map(PedidoItemDTO::getPedidosItensComplementos)
                    .orElse(new ArrayList<>());
            DialogComplementos dialogComplementos = new DialogComplementos((Activity) context, grupoProduto.getGrupoProdutoKey(), this,
                    produto.getProdutoKey(), pedidoDTOS, appliedComplements, null);
            dialogComplementos.setCancelable(false);
            dialogComplementos.show();
        });

        holder.btnObservacao.setOnClickListener(v -> {
            if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;
            lastClickTime = android.os.SystemClock.elapsedRealtime();
            DialogObservacao dialogObservacao = new DialogObservacao((Activity) context, grupoProduto.getGrupoProdutoKey(), this,
                    produto.getProdutoKey(), pedidoDTOS, null);
            dialogObservacao.setCancelable(false);
            dialogObservacao.show();
        });
    }

    // Payload usado para atualizar só o contador da linha selecionada
    private static final String PAYLOAD_CONTADOR = "contador";

    /**
     * Only checkbox mode uses the counter payload; any other call goes through the base method,
     * which ends in the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No modo checkbox, um payload "contador" atualiza APENAS os números da linha,
        // sem rebindar o item.
        if (checkboxMode && payloads.contains(PAYLOAD_CONTADOR)) {
            bindContador(holder, list.get(position));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Atualiza os números da linha (fração + habilita/desabilita os botões) para
     * o item informado, usando o contador atual. 
     */
    private void bindContador(ViewHolder holder, Produto produto) {
        if (produto == null) {
            return;
        }
        int qtd = contadores.getOrDefault(produto.getProdutoKey(), 0);
        int total = contadores.values().stream().mapToInt(Integer::intValue).sum();
        boolean podeMais = (checkboxMaxSelecoes - total) > 0;

        if (holder.txtFracaoSelecionada != null) {
            final String textoFracao;
            if (qtd == 0) {
                // Nenhum pedaço deste sabor selecionado.
                textoFracao = "0";
            } else if (this.contadores.size() == 1) {
                // Um único sabor escolhido → mostra só a quantidade desse sabor.
                textoFracao = String.valueOf(qtd);
            } else {
                // 2+ sabores distintos → "quantidade/total".
                textoFracao = qtd + "/" + total;
            }
            holder.txtFracaoSelecionada.setText(textoFracao);
        }
        if (holder.btnMenosContador != null) {
            holder.btnMenosContador.setEnabled(qtd > 0);
            holder.btnMenosContador.setAlpha(qtd > 0 ? 1f : 0.5f);
        }
        if (holder.btnMaisContador != null) {
            holder.btnMaisContador.setEnabled(podeMais);
            holder.btnMaisContador.setAlpha(podeMais ? 1f : 0.5f);
        }

        boolean temSelecao = qtd > 0;
        holder.btnComplementos.setEnabled(temSelecao);
        holder.btnComplementos.setAlpha(temSelecao ? 1f : 0.5f);

        holder.btnObservacao.setEnabled(temSelecao);
        holder.btnObservacao.setAlpha(temSelecao ? 1f : 0.5f);
    }

    /** Notifica a mudança de contador com payload, sem rebindar os cards. */
    private void notificarContadores() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_CONTADOR);
    }

    /**
     * Decide o estilo conforme a forma de venda:
     *  - Venda por Unidade: mostra +/− e oculta o botão de ação.
     *  - Demais formas:     oculta +/− e mostra botão único com ícone de cifra.
     */
    private void configurarFormaVenda(Produto produto, ViewHolder holder) {
        ProdFormaVendaType t = ProdFormaVendaType.from(produto.getProdFormaVenda());
        if (holder.btnFormaVendaAcao == null) return;

        if (t.isUnidade()) {
            holder.btnFormaVendaAcao.setVisibility(View.GONE);
            holder.btnMaisProduto.setVisibility(View.VISIBLE);
            holder.btnMenosProduto.setVisibility(View.VISIBLE);
            holder.btnFormaVendaAcao.setOnClickListener(null);
        } else {
            holder.btnMaisProduto.setVisibility(View.GONE);
            holder.btnMenosProduto.setVisibility(View.GONE);
            holder.btnFormaVendaAcao.setVisibility(View.VISIBLE);

            // Both choices load the same drawable.
            holder.btnFormaVendaAcao.setIconResource(
                    t == ProdFormaVendaType.VALOR
                        ? R.drawable.baseline_attach_money_24
                        : R.drawable.baseline_attach_money_24);

            // Tabela fixa: forma especial desativada — some o botão e sem ação.
            if (fixedTableMode) {
                holder.btnFormaVendaAcao.setOnClickListener(null);
                holder.btnFormaVendaAcao.setVisibility(View.GONE);
                return;
            }

            holder.btnFormaVendaAcao.setOnClickListener(v -> {
                if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 600) return;
                lastClickTime = android.os.SystemClock.elapsedRealtime();
                abrirDialogEscolhaEtiquetaOuValor(produto, holder);
            });
        }
    }

    /**
     * If the configuration cannot be read both options are off, and the chooser is shown. On the
     * terminal build with scale sales on, only value sales are used. One option on opens it
     * directly; both on, or both off, shows the chooser with scan, value and cancel.
     */
    private void abrirDialogEscolhaEtiquetaOuValor(Produto produto, ViewHolder holder) {
        // Lê toggles por configuração de aplicação.
        ConfiguracaoAplicacao cfg = null;
        try {
            cfg = new LoginRepository(context).getConfiguracaoAplicacao();
        } catch (Exception ignored) {
        }

        boolean usarBalanca = cfg != null && cfg.isUsarVendaPorBalanca();
        boolean usarValor = cfg != null && cfg.isUsarVendaPorValor();

        // No terminal com balança habilitada, usa apenas a venda por valor.
        if (br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao.isTerminalFlavor() && usarBalanca) {
            usarBalanca = false;
            usarValor = true;
        }

        // Se apenas balança estiver habilitada, já abre o leitor de câmera
        if (usarBalanca && !usarValor) {
            abrirLeituraEtiquetaCamera(produto, holder);
            return;
        }

        // Se apenas valor total estiver habilitada, já abre input de valor
        if (!usarBalanca && usarValor) {
            abrirDialogValorTotal(produto, holder);
            return;
        }

        // Se ambos estiverem habilitadas (ou nenhuma, fallback), mostra o chooser!
        View chooserView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_forma_venda_chooser, null);
        MaterialButton btScan = chooserView.findViewById(R.id.btnChooserScan);
        MaterialButton btValue = chooserView.findViewById(R.id.btnChooserValue);
        MaterialButton btCancel = chooserView.findViewById(R.id.btnChooserCancel);

        AlertDialog chooser = new MaterialAlertDialogBuilder(
                new ContextThemeWrapper(context, R.style.Theme_OhFoodApp))
                .setView(chooserView)
                .create();

        if (btScan != null) {
            btScan.setOnClickListener(v -> {
                chooser.dismiss();
                abrirLeituraEtiquetaCamera(produto, holder);
            });
        }
        if (btValue != null) {
            btValue.setOnClickListener(v -> {
                chooser.dismiss();
                abrirDialogValorTotal(produto, holder);
            });
        }
        if (btCancel != null) {
            btCancel.setOnClickListener(v -> chooser.dismiss());
        }
        chooser.show();
    }

    /**
     * Checked on every scan request, so revoking the permission later sends the user to manual
     * entry.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when the context is not an Activity, since requestPermissions needs one.
     */
    private void requestCameraPermission() {
        if (!(context instanceof Activity)) return;
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{ Manifest.permission.CAMERA }, REQ_CAMERA_PERM);
    }

    /**
     * Without an Activity, or without camera permission, manual entry opens instead; in the second
     * case the permission request goes out at the same time, and the user can scan on the next try
     * after granting it.
     */
    private void abrirLeituraEtiquetaCamera(Produto produto, ViewHolder holder) {
        if (!(context instanceof Activity)) {
            // Fallback se não for activity
            abrirDialogEtiquetaEan(produto, holder);
            return;
        }

        if (!hasCameraPermission()) {
            requestCameraPermission();
            UiAlert.toast(context, "Permissão de câmera necessária. Tente novamente após permitir.");
            abrirDialogEtiquetaEan(produto, holder);
            return;
        }

        // The label is parsed with the configured count of scale digits and must carry this
        // product's scale code as its PLU. The quantity in kilograms comes from the label's total
        // value and the unit price through FormaVendaCalculo, and is handed to produtoService
        // together with the current group key. A parse or calculation exception shows its message
        // in a toast.
        DialogBarcodeScanner scanner = new DialogBarcodeScanner((Activity) context, digits -> {
            try {
                EtiquetaEan13Parser.ParsedEtiqueta pe = EtiquetaEan13Parser.parse(digits, obterQtdeDigitoBalanca());

                if (pe.getPlu() != produto.getProdBalCodigo()) {
                    UiAlert.toast(context, "Etiqueta não corresponde ao produto (PLU diferente)");
                    return;
                }

                BigDecimal valorUnitario = FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);
                BigDecimal qtdKg = FormaVendaCalculo.quantidadePorValorTotal(pe.getValorTotal(), valorUnitario);

                produtoService.definirQuantidadeFormaVendaEspecial(
                        produto,
                        agrupamentoProdutoString,
                        grupoTipoKey,
                        listaProdutos,
                        vendedorTecnico,
                        qtdKg,
                        holder
                );

            } catch (Exception e) {
                UiAlert.toast(context, "Etiqueta inválida: " + e.getMessage());
            }
        });

        scanner.setCancelable(true);
        scanner.show();
    }

    /**
     * Fallback to scanning: the user types the 13 digits and the same parse, PLU check and
     * quantity steps run. The numeric input type limits the keyboard only.
     */
    private void abrirDialogEtiquetaEan(Produto produto, ViewHolder holder) {
        AppCompatEditText edt = new AppCompatEditText(context);
        edt.setHint("Digite/cole o EAN-13 da etiqueta");
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(context)
                .setTitle("Ler etiqueta")
                .setView(edt)
                .setPositiveButton("OK", (d, w) -> {
                    try {
                        String code = String.valueOf(edt.getText());
                        EtiquetaEan13Parser.ParsedEtiqueta pe = EtiquetaEan13Parser.parse(code, obterQtdeDigitoBalanca());

                        // A typed label must carry this product's scale code as its PLU, as a scanned one.
                        if (pe.getPlu() != produto.getProdBalCodigo()) {
                            UiAlert.toast(context, "Etiqueta não corresponde ao produto (PLU diferente)");
                            return;
                        }

                        BigDecimal valorUnitario = FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);
                        BigDecimal qtdKg = FormaVendaCalculo.quantidadePorValorTotal(pe.getValorTotal(), valorUnitario);

                        produtoService.definirQuantidadeFormaVendaEspecial(
                                produto,
                                agrupamentoProdutoString,
                                grupoTipoKey,
                                listaProdutos,
                                vendedorTecnico,
                                qtdKg,
                                holder
                        );

                    } catch (Exception e) {
                        UiAlert.toast(context, "Etiqueta inválida: " + e.getMessage());
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Read from configuration on each call, so a changed setting applies to the next label.
     */
    private int obterQtdeDigitoBalanca() {
        return FormaVendaCalculo.obterQtdeDigitoBalanca(context);
    }

    /**
     * The currency mask formats the text while typing and MoneyParser turns it back into a number.
     * Any failure in parsing, calculation or setting the quantity shows one generic invalid-value
     * toast.
     */
    private void abrirDialogValorTotal(Produto produto, ViewHolder holder) {
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_forma_venda_valor, null);
        TextInputEditText etValor = dialogView.findViewById(R.id.etValorTotal);

        // Aplica a máscara de moeda
        if (etValor != null) {
            etValor.addTextChangedListener(new MoneyTextWatcher());
        }

        new MaterialAlertDialogBuilder(new ContextThemeWrapper(context, R.style.Theme_OhFoodApp))
                .setView(dialogView)
                .setPositiveButton("OK", (d, w) -> {
                    try {
                        String raw = etValor == null ? "" : String.valueOf(etValor.getText());
                        // Interpreta como valor monetário
                        BigDecimal total = MoneyParser.parseToBigDecimal(raw);

                        BigDecimal valorUnitario = FormaVendaCalculo.getValorUnitarioProduto(produto, grupoTipoKey);
                        BigDecimal qtdKg = FormaVendaCalculo.quantidadePorValorTotal(total, valorUnitario);

                        produtoService.definirQuantidadeFormaVendaEspecial(
                                produto,
                                agrupamentoProdutoString,
                                grupoTipoKey,
                                listaProdutos,
                                vendedorTecnico,
                                qtdKg,
                                holder
                        );
                    } catch (Exception e) {
                        UiAlert.toast(context, "Valor digitado é inválido");
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Only the enabled state changes, not the alpha, so these buttons look active while disabled.
     */
    private void ajustarVisualizacaoDivisivel(ViewHolder holder) {
        holder.btnAddCarrinho.setEnabled(false);
        holder.btnComplementos.setEnabled(false);
        holder.btnObservacao.setEnabled(false);
        holder.txtQuantidadeProduto.setText("0");
    }

    private void habilitarBotoesComplementosEObservacaoQuandoAdicionar(ViewHolder holder) {
        holder.btnComplementos.setEnabled(true);
        holder.btnComplementos.setAlpha(1.0f);
        holder.btnObservacao.setEnabled(true);
        holder.btnObservacao.setAlpha(1.0f);
    }

    /**
     * A null holder is ignored, since callbacks may arrive for rows no longer bound.
     */
    private void desabilitarBotoesComplementosEObservacaoQuandoAdicionar(ViewHolder holder) {
        if (holder != null) {
            holder.btnComplementos.setEnabled(false);
            holder.btnComplementos.setAlpha(0.5f);
            holder.btnObservacao.setEnabled(false);
            holder.btnObservacao.setAlpha(0.5f);
        }
    }

    public boolean isPedidoPendente() {
        return produtoService.isPedidoPendente();
    }

    /**
     * Same range and text form as gerarAgrupamento, but returned instead of stored.
     */
    public static String generateRandomNumber() {
        long randomNumber = ThreadLocalRandom.current().nextLong(0L, 10000000000L);
        return String.valueOf(randomNumber);
    }

    /**
     * Converts density-independent pixels to the screen's pixels and rounds: 2 dp on a 2.0 density
     * screen gives 4 px.
     */
    private static int dpToPx(Context context, float dp) {
        return Math.round(
                android.util.TypedValue.applyDimension(
                        android.util.TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        context.getResources().getDisplayMetrics()
                )
        );
    }

    private Runnable onItemQuantityChangedListener;

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setOnItemQuantityChangedListener(Runnable listener) {
        this.onItemQuantityChangedListener = listener;
    }

    public void notificarMudancaQuantidade() {
        if (onItemQuantityChangedListener != null)
            onItemQuantityChangedListener.run();
    }

    /**
     * Goes through listaProdutos, not the shown list, so products hidden by a filter still count.
     */
    public boolean temQualquerProdutoComQuantidade() {
        if (listaProdutos == null) return false;
        for (Produto produto : listaProdutos) {

            BigDecimal qtdCarrinho = null;
            // Usa o service quando disponível; senão, a quantidade guardada no produto
            if (produtoService != null) {
                qtdCarrinho = produtoService.obterQuantidadeJaAdicinada(produto);
            } else {
                qtdCarrinho = produto.getQuantidadeCarrinho();
            }
            if (qtdCarrinho != null && qtdCarrinho.compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which filters may make shorter than listaProdutos.
        return list.size();
    }

    /**
     * Habilita ou desabilita os botões "Complementos" e "Observação".
     */
    @Override
    public void alterarStatusBotoesComplementos(boolean habilitar, ViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (habilitar) {
            habilitarBotoesComplementosEObservacaoQuandoAdicionar(holder);
        } else {
            desabilitarBotoesComplementosEObservacaoQuandoAdicionar(holder);
        }
    }

    /**
     * Sold out wins over everything: the button is disabled with a red border. Otherwise the
     * border is cleared, since the holder may have shown a sold-out product, and the button is
     * enabled when the quantity is above zero or always in fixed-table mode, where the quantity is
     * chosen in the dialog.
     */
    public void atualizarEstiloBotaoCarrinho(ViewHolder vh, Produto produto) {
        if (vh == null || vh.btnAddCarrinho == null || produto == null) {
            return;
        }

        // 1. Prioridade Máxima: Produto esgotado bloqueia tudo
        if (produto.isProdEsgotado()) {
            vh.btnAddCarrinho.setEnabled(false);
            vh.btnAddCarrinho.setText("Esgotado");
            vh.btnAddCarrinho.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.darker_gray)));
            vh.btnAddCarrinho.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            vh.btnAddCarrinho.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.black)));
            vh.btnAddCarrinho.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_600)));
            vh.btnAddCarrinho.setStrokeWidth(dpToPx(context, 2f));

            return;
        } else {
            // 2. Limpa a borda se o produto não estiver esgotado
            vh.btnAddCarrinho.setStrokeWidth(0);
            vh.btnAddCarrinho.setStrokeColor(null);
            vh.btnAddCarrinho.setText("Adicionar");

            BigDecimal quantidade = produtoService.obterQuantidadeJaAdicinada(produto);

            if ((quantidade != null && quantidade.compareTo(BigDecimal.ZERO) > 0) || fixedTableMode) {
                vh.btnAddCarrinho.setEnabled(true);
                vh.btnAddCarrinho.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.md_theme_light_secondary)));
                vh.btnAddCarrinho.setTextColor(ContextCompat.getColor(context, R.color.white));
                vh.btnAddCarrinho.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            } else {
                vh.btnAddCarrinho.setEnabled(false);
                vh.btnAddCarrinho.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_gray_bg)));
                vh.btnAddCarrinho.setTextColor(ContextCompat.getColor(context, R.color.button_gray_icon));
                vh.btnAddCarrinho.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_gray_icon)));
            }
        }
    }

    @Override
    public void alterarStatusBotaoCarrinho(boolean habilitar, ViewHolder holder) {
        if (holder == null) {
            return;
        }

        // Obtém a posição da linha na lista
        int position = holder.getBindingAdapterPosition();

        // Valida se a posição é válida e pega o produto correspondente
        if (position >= 0 && position < list.size()) {
            Produto produtoDaLinha = list.get(position);

            atualizarEstiloBotaoCarrinho(holder, produtoDaLinha);
        } else {
            // Posição inválida: usa apenas o estado informado
            holder.btnAddCarrinho.setEnabled(habilitar);
        }
    }

    @Override
    public void adicionarProdutoCarrinho(ViewHolder holder, Boolean adicionar) {
        isPerguntaGrupoCompleta = false;
        if (holder != null) {
            try {
                desabilitarBotoesComplementosEObservacaoQuandoAdicionar(holder);
                holder.btnAddCarrinho.setEnabled(false);
                holder.txtQuantidadeProduto.setText("0");
            } catch (Exception e) {
                ActivityCompat.recreate((Activity) context);
            }
        }
        if (adicionar) {
            gerarAgrupamento();
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            notifyDataSetChanged();
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // A copy of the published result goes into the cache, so later changes to the
                // shown list do not change the cached entry.
                list = (List<Produto>) filterResults.values;
                String textoFiltro = charSequence.toString().toLowerCase();
                cache.put(textoFiltro, new ArrayList<>(list));
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Produto> filteredList;
                String textoFiltro = charSequence.toString().toLowerCase();

                // Verifica se o resultado está em cache antes de realizar o filtro
                filteredList = cache.get(textoFiltro);
                if (filteredList == null) {
                    // Empty text brings back every product of listaProdutos. Quantity and sold-out
                    // state are copied from the matching product in the current shown list; with
                    // grupoMesaFixa set only a match in that group is copied, but no product is
                    // left out.
                    if (charSequence.length() == 0) {
                        // Recupera produtos da lista original e restaura quantidade e esgotado
                        filteredList = new ArrayList<>();
                        for (Produto p : listaProdutos) {
                            Optional<Produto> saved = list.stream()
                                    .filter(s -> s.getProdutoKey().equals(p.getProdutoKey()))
                                    .filter(s -> {
                                        if(grupoMesaFixa == null || grupoMesaFixa == 0L) {
                                            return true; } else return s.getProdutoGrupoProdutoKey().equals(grupoMesaFixa);
                                    })
                                    .findFirst();
                            if (saved.isPresent()) {
                                Produto savedProduto = saved.get();
                                p.setQuantidadeCarrinho(savedProduto.getQuantidadeCarrinho());
                                p.setProdEsgotado(savedProduto.isProdEsgotado());
                            }
                            filteredList.add(p);
                        }
                    } else {
                        // Filtra produtos pela descrição e restaura quantidade e esgotado
                        List<Produto> candidates = listaProdutos.stream()
                                .filter(p -> {
                                    String descricao = p.getProdutoDescricao().toLowerCase();
                                    // Divide o texto do filtro em palavras para pesquisa independente de ordem
                                    String[] palavras = textoFiltro.split("\\s+");
                                    for (String palavra : palavras) {
                                        if (!descricao.contains(palavra)) {
                                            return false;
                                        }
                                    }
                                    return true;
                                })
                                .filter(p -> {
                                    if(grupoMesaFixa == null || grupoMesaFixa == 0L) {
                                        return true;
                                    } else {
                                        return p.getProdutoGrupoProdutoKey().equals(grupoMesaFixa);
                                    }
                                })
                                .collect(Collectors.toList());

                        filteredList = new ArrayList<>();
                        for (Produto p : candidates) {
                            Optional<Produto> saved = list.stream()
                                    .filter(s -> s.getProdutoKey().equals(p.getProdutoKey()))
                                    .findFirst();
                            if (saved.isPresent()) {
                                Produto savedProduto = saved.get();
                                p.setQuantidadeCarrinho(savedProduto.getQuantidadeCarrinho());
                                p.setProdEsgotado(savedProduto.isProdEsgotado());
                            }
                            filteredList.add(p);
                        }
                    }
                    // The result is cached under the lowercased text, so typing the same text
                    // again skips the search but also skips the state copy.
                    cache.put(textoFiltro, filteredList);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
        };
    }

    @Override
    public void salvarComplementos(Long grupoProdutoKey, List<PedidoItemComplementoDTO> selectedComplements,
                                   List<PedidoItemDTO> pedidoDTOS) {
        complementoService.salvarComplementos(grupoProdutoKey, selectedComplements);
    }

    @Override
    public void salvarObservacao(Optional<PedidoItemDTO> pedidoDTO, String observacao) {
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(observacao))
            pedidoDTO.ifPresent(pedido -> pedido.adicionarObservacao(observacao));
    }

    /**
     * Remove da lista local o item que ficou pendente aguardando as respostas
     * das perguntas de grupo e limpa o estado do fluxo de perguntas.
     */
    public void limparPendentePerguntaGrupo() {
        long pendente = pendingPerguntaProdutoId;
        if (pendente == -1L) {
            return;
        }
        // Remove o item pendente da lista local de pedidos deste fluxo.
        pedidoDTOS.removeIf(p -> p.getProdutoId() == pendente);

        pendingPerguntaProdutoId = -1L;
        postQuestionsAction = null;
        isPerguntaGrupoCompleta = false;
    }

    @Override
    public void doCallBack(ViewHolder holder) {
        isPerguntaGrupoCompleta = true;
        if (holder == null) {
            if (postQuestionsAction != null) {
                postQuestionsAction.run();
                postQuestionsAction = null;
            } else {
                PedidoItemDTO itemAtualizado = produtoService.getLastUpdatedPedidoItem();
                if (itemAtualizado != null) {
                    gerarAgrupamento();
                    carrinhoService.salvarPedidoCarrinho(itemAtualizado.getProdutoId(), pedidoDTOS);
                }
            }
            return;
        }
        // No modo tabela fixa salva direto em vez de acionar o botão Adicionar.
        if (fixedTableMode) {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < list.size()) {
                Produto produto = list.get(position);
                if (ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade() && isDivisivelContext(produto)) {
                    carrinhoService.salvarPedidoCarrinhoAgrupado(agrupamentoProdutoString, pedidoDTOS);
                } else {
                    gerarAgrupamento();
                    carrinhoService.salvarPedidoCarrinho(produto.getProdutoKey(), pedidoDTOS);
                }
            }
        } else {
            // Evita adicionar ao carrinho produtos esgotados
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < list.size()) {
                Produto produto = list.get(position);
                if (produto.isProdEsgotado()) {
                    return;
                }
            }
            holder.btnAddCarrinho.callOnClick();
        }
    }

    // Lista exibida (pode estar filtrada)
    protected volatile List<Produto> list;

    /**
     * Applies the same unit-only rule as the constructor and keeps its own copy, so later changes
     * to the caller's list do not reach the adapter. It does not notify the RecyclerView; the
     * caller has to.
     */
    public void setProdutos(List<Produto> produtos) {
        // Mantém a MESMA regra usada na criação do adapter (tabela fixa → só
        // "Venda por Unidade") e faz uma cópia defensiva da lista.
        if (fixedTableMode) {
            produtos = br.com.obrarex.ohfoodapp.Util.ProdutoFormaVendaFiltro.apenasUnidade(produtos);
        }
        this.listaProdutos = new ArrayList<>(produtos == null ? new ArrayList<>() : produtos);
        this.list = new ArrayList<>(this.listaProdutos);

        // Limpa o cache do filtro
        try {
            if (this.cache != null) {
                this.cache.clear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marca os produtos informados como esgotados e notifica o RecyclerView
     * para refletir a UI imediatamente.
     */
    public void marcarProdutosEsgotados(List<Long> produtoKeys) {
        if (produtoKeys == null || produtoKeys.isEmpty() || listaProdutos == null) {
            return;
        }
        boolean algumAlterado = false;
        for (Produto produto : listaProdutos) {
            if (produtoKeys.contains(produto.getProdutoKey())) {
                produto.setProdEsgotado(true);
                algumAlterado = true;
            }
        }
        if (algumAlterado) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove os produtos informados de listaProdutos e da lista exibida e
     * notifica o RecyclerView para remover os itens da tela imediatamente.
     */
    public void removerProdutosInativos(List<Long> produtoKeys) {
        if (produtoKeys == null || produtoKeys.isEmpty() || listaProdutos == null) {
            return;
        }
        boolean algumRemovido = false;
        List<Produto> paraRemover = new ArrayList<>();
        for (Produto produto : listaProdutos) {
            if (produtoKeys.contains(produto.getProdutoKey())) {
                paraRemover.add(produto);
                algumRemovido = true;
            }
        }
        if (algumRemovido) {
            listaProdutos.removeAll(paraRemover);
            List<Produto> exibidos = new ArrayList<>(list);
            exibidos.removeAll(paraRemover);
            list = exibidos;
            cache.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Altera a lista exibida no adapter mantendo apenas os produtos com
     * quantidade maior que zero. Se nenhum tiver, a lista exibida fica como está.
     */
    public void filtrarQuantidadeMaiorQueUm() {

        // Limpa o cache do filtro
        try {
            if (this.cache != null) {
                this.cache.clear();
            }
        } catch (Exception ignored) {
        }

        List<Produto> listaFiltrada = new ArrayList<>();
        for (Produto produto : listaProdutos) {
            BigDecimal quantidade = produtoService.obterQuantidadeJaAdicinada(produto);
            if (quantidade != null && quantidade.compareTo(BigDecimal.ZERO) > 0) {
                listaFiltrada.add(produto);
            }
        }
        
        // Substitui a lista atual apenas pela lista filtrada.
        if (CollectionUtils.isNotEmpty(listaFiltrada)) {
            this.list = new ArrayList<>(listaFiltrada);
            notifyDataSetChanged();
        }
    }

    /**
     * Both row layouts use these ids, but some views exist in only one of them; findViewById then
     * leaves the field null, which is why the binds check several of these before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtNomeProduto;
        public final TextView txtValorProduto;
        public final MaterialButton btnMenosProduto;
        public final TextView txtQuantidadeProduto;
        public final TextView txtProdCod;

        public final MaterialButton btnMaisProduto;
        public final MaterialButton btnFormaVendaAcao;

        public final MaterialButton btnComplementos;
        public final MaterialButton btnObservacao;
        public final MaterialButton btnAddCarrinho;
        public final MaterialCardView cardProduto;
        public final android.widget.LinearLayout layoutQuantidade;
        public final android.widget.LinearLayout layoutCheckboxMode;
        public final TextView txtFracaoSelecionada;
        public final MaterialButton btnMenosContador;
        public final MaterialButton btnMaisContador;
        // Imagem do produto (mostrada apenas na tabela fixa).
        public final ImageView imageProduto;
        // Chave do produto da imagem atualmente carregada neste holder.
        Long imageProdutoKey;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.txtNomeProduto = view.findViewById(R.id.txtNomeProduto);
            this.txtValorProduto = view.findViewById(R.id.txtValorProduto);
            this.btnMenosProduto = view.findViewById(R.id.btnMenosProduto);
            this.txtQuantidadeProduto = view.findViewById(R.id.txtQuantidadeProduto);
            this.txtProdCod = view.findViewById(R.id.txtProdCod);
            this.btnMaisProduto = view.findViewById(R.id.btnMaisProduto);
            this.btnFormaVendaAcao = view.findViewById(R.id.btnFormaVendaAcao);
            this.btnComplementos = view.findViewById(R.id.btnComplementos);
            this.btnObservacao = view.findViewById(R.id.btnObservacao);
            this.btnAddCarrinho = view.findViewById(R.id.btnAddCarrinho);
            this.cardProduto = view.findViewById(R.id.cardProduto);
            this.imageProduto = view.findViewById(R.id.imageProduto);
            this.layoutQuantidade = view.findViewById(R.id.layoutQuantidade);
            this.layoutCheckboxMode = view.findViewById(R.id.layoutCheckboxMode);
            this.txtFracaoSelecionada = view.findViewById(R.id.txtFracaoSelecionada);
            this.btnMenosContador = view.findViewById(R.id.btnMenosContador);
            this.btnMaisContador = view.findViewById(R.id.btnMaisContador);
        }
    }

    /**
     * A null group key counts as no complements. The first call for a group asks
     * GrupoProdutoService and caches the answer for every later bind.
     */
    private boolean checkHasComplementos(Long grupoProdutoKey) {
        if(grupoProdutoKey == null) return false;

        if(!hasComplementosCache.containsKey(grupoProdutoKey)) {
            boolean hasComplemetos = CollectionUtils.isNotEmpty(
                    grupoProdutoService.obterListaComplementosPorGrupo(grupoProdutoKey));
            hasComplementosCache.put(grupoProdutoKey, hasComplemetos);
        }

        return hasComplementosCache.get(grupoProdutoKey);
    }

    /**
     * Built from produtoService in the constructor; the +/− listeners of unit products call it.
     */
    private final QuantidadeProdutoService quantidadeProdutoService;
    private GrupoProdutoService grupoProdutoService;
}
