/*
 * Keeps the waiter's pending cart of order items in a ProdutoRepository and turns product-list
 * taps into cart changes: creating an item, changing or setting its quantity, or dropping it at
 * zero. Unit products that have questions are instead added and then sent to PerguntaActivity for
 * add-ons. After each change, it decides which cart and add-on buttons the ProdutoCallBack enables
 * and refreshes the row's shown quantity. PerguntaActivity results return as EventBus events on
 * the main thread and replace the edited item. The constructor subscribes the instance, and
 * destroy unsubscribes it and drops the context and callbacks.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.obrarex.ohfoodapp.Activity.PerguntaActivity;
import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.AdicionarAdicionalGrupo;
import br.com.obrarex.ohfoodapp.Interfaces.ProdutoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.ProdFormaVendaType;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Repository.ProdutoRepository;
import br.com.obrarex.ohfoodapp.Util.FractionFormatter;
import br.com.obrarex.ohfoodapp.Util.UiAlert;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProdutoService implements Serializable {

    private Context context;
    private ProdutoCallBack produtoCallBack;
    private ProdutoRepository repository;
    private PedidoItemDTO lastUpdatedPedidoItem;
    private AdicionarAdicionalGrupo adicionarAdicionalGrupo;

    /**
     * Denominator for fractional portions. The constructors force it to at least 1, so 0 or -2
     * become 1. It is stored on each new item as divisaoFracao and used to format the shown
     * quantity.
     */
    private int grupoProdutoDivisaoQuantidade;

    public ProdutoService(Context context, ProdutoCallBack produtoCallBack, List<PedidoItemDTO> listaPedidos) {
        this(context, produtoCallBack, listaPedidos, 1);
    }

    public ProdutoService(Context context, ProdutoCallBack produtoCallBack, List<PedidoItemDTO> listaPedidos, int divisaoQuantidade) {
        this.context = context;
        this.produtoCallBack = produtoCallBack;
        this.repository = new ProdutoRepository(context, listaPedidos);
        this.grupoProdutoDivisaoQuantidade = divisaoQuantidade > 0 ? divisaoQuantidade : 1;
        // Unregistering first means register never sees this instance already subscribed.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * After this call the service holds no context or callbacks, so it is not to be used again.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.produtoCallBack = null;
        this.adicionarAdicionalGrupo = null;
        this.context = null;
    }

    public void alterarQuantidadePedido(PedidoItemDTO pedidoItemDTO, BigDecimal qtdAlterada, ProdutoAdapter.ViewHolder holder) {

        // A signed delta is applied only when neither repository check reports true; otherwise the
        // item stays unchanged.
        if (repository.validarRemoverMenor0(pedidoItemDTO, qtdAlterada)
                 || repository.validarDivisivelLimite1(qtdAlterada))
            return;
        pedidoItemDTO.setQuantidade(pedidoItemDTO.getQuantidade().add(qtdAlterada));

        // An item brought to exactly zero leaves the cart, but it is still passed to the button
        // logic below.
        if (pedidoItemDTO.getQuantidade().compareTo(BigDecimal.ZERO) == 0) {
            repository.removePedidoItem(pedidoItemDTO);
        }


            // For a fractional delta, the buttons are judged on the repository's total quantity.
            // For a whole delta, they are judged on the item's added quantity.
            if (repository.isFracionado(qtdAlterada)){
                realizarTratativasBotoesTela(repository.getTotalQuantidade(), holder, false, pedidoItemDTO);
            } else {
                realizarTratativasBotoesTela(pedidoItemDTO.getQuantidadeAdicionada(), holder, false, pedidoItemDTO);
            }


    }

    public boolean isPedidoPendente() {
        return CollectionUtils.isNotEmpty(repository.getListaTemporariaPedidos());
    }

    /**
     * Finds the product by key in the given list and throws IllegalArgumentException if it is
     * absent. Returns null without adding anything when the quantity is rejected. For unit
     * products that means a true validarDivisivelLimite1 or a negative value. For other forms it
     * means null or negative. Otherwise it builds the item with the group-type price, the waiter's
     * key and name, a timestamp and the current denominator, then stores it and updates the
     * buttons.
     */
    public PedidoItemDTO criarNovoPedidoCarrinho(Long produtoId, BigDecimal quantidade, String agrupamento,
                                                 Long grupoTipoId,  List<Produto> listaProdutos, VendedorTecnico vendedorTecnico, ProdutoAdapter.ViewHolder holder) {
        Produto produto = listaProdutos.stream()
                .filter(p -> p.getProdutoKey().equals(produtoId))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Produto não encontrado"));

        if (ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade()) {
            if (repository.validarDivisivelLimite1(quantidade) || quantidade.signum() < 0) return null;
        } else {
            if (quantidade == null || quantidade.signum() < 0) return null;
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        PedidoItemDTO novoPedido = PedidoItemDTO.builder()
                .agrupamento(agrupamento)
                .produtoId(produtoId)
                .grupoTipoId(grupoTipoId)
                .quantidade(quantidade)
                .valorUnitario(produto.getValor(grupoTipoId))
                .pedidosItensComplementos(new ArrayList<>())
                .observacaoLocal(new ArrayList<>())
                .pedidoDescricao(produto.getProdutoDescricao())
                .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                .grupoProdutoId(produto.getProdutoGrupoProdutoKey())
                .nomeGarcom(vendedorTecnico.getVendedorTecnicoNome())
                .dataPedido(dateFormat.format(new Date()))
                .divisaoFracao(grupoProdutoDivisaoQuantidade)
                .build();

        repository.addPedidoItem(novoPedido);
        // Special sale forms only check for a positive quantity. Other forms pass isCarrinho true,
        // so a quantity below 1 skips the plain disable branch and goes to the cart-total check.
        if(ProdFormaVendaType.from(produto.getProdFormaVenda()).isEspecial()){
            realizarTratativasBotoesTelaFormaVendaEspecial(quantidade, holder);
        } else {
            realizarTratativasBotoesTela(quantidade, holder, true, novoPedido);
        }

        return novoPedido;
    }

    /**
     * Sets an absolute quantity rather than a delta for non-unit products. Unit products are
     * handed to inserirOuAdicionarCarrinho, which treats the value as a delta. A positive value
     * either updates the existing item's quantity and price or builds a new item.
     */
    public void definirQuantidadeFormaVendaEspecial(Produto produto, String agrupamento,
                                                    Long grupoTipoId, List<Produto> listaProdutos, VendedorTecnico vendedorTecnico,
                                                    BigDecimal quantidade, ProdutoAdapter.ViewHolder holder) {
        if (produto == null) return;

        if (ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade()) {
            inserirOuAdicionarCarrinho(produto, agrupamento, grupoTipoId, listaProdutos, vendedorTecnico, quantidade, holder);
            return;
        }

        // A null, zero or negative value removes this product's item and disables its buttons.
        if (quantidade == null || quantidade.compareTo(BigDecimal.ZERO) <= 0) {
            repository.getPedidoItemByProdutoId(produto.getProdutoKey())
                    .ifPresent(repository::removePedidoItem);
            realizarTratativasBotoesTelaFormaVendaEspecial(BigDecimal.ZERO, holder);
            atualizarQuantidadeVisualizacao(produto, holder);
            return;
        }

        Optional<PedidoItemDTO> pedidoExistenteOpt = repository.getPedidoItemByProdutoId(produto.getProdutoKey());
        if (pedidoExistenteOpt.isPresent()) {
            PedidoItemDTO pedidoExistente = pedidoExistenteOpt.get();
            pedidoExistente.setQuantidade(quantidade);
            pedidoExistente.setValorUnitario(produto.getValor(grupoTipoId));
        } else {
            // Takes description, price and group from the matching list entry, falling back to the
            // passed product.
            Produto produtoAtualizado = listaProdutos.stream()
                    .filter(p -> p.getProdutoKey().equals(produto.getProdutoKey()))
                    .findFirst()
                    .orElse(produto);

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            PedidoItemDTO novoPedido = PedidoItemDTO.builder()
                    .agrupamento(agrupamento)
                    .produtoId(produto.getProdutoKey())
                    .grupoTipoId(grupoTipoId)
                    .quantidade(quantidade)
                    .valorUnitario(produtoAtualizado.getValor(grupoTipoId))
                    .pedidosItensComplementos(new ArrayList<>())
                    .observacaoLocal(new ArrayList<>())
                    .pedidoDescricao(produtoAtualizado.getProdutoDescricao())
                    .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                    .grupoProdutoId(produtoAtualizado.getProdutoGrupoProdutoKey())
                    .nomeGarcom(vendedorTecnico.getVendedorTecnicoNome())
                    .dataPedido(dateFormat.format(new Date()))
                    .divisaoFracao(grupoProdutoDivisaoQuantidade)
                    .build();
            repository.addPedidoItem(novoPedido);
        }

        realizarTratativasBotoesTelaFormaVendaEspecial(quantidade, holder);
        atualizarQuantidadeVisualizacao(produto, holder);
    }

    /**
     * Does nothing without a row holder. A positive quantity enables both buttons; a zero,
     * negative or null quantity disables both.
     */
    private void realizarTratativasBotoesTelaFormaVendaEspecial(BigDecimal quantidade, ProdutoAdapter.ViewHolder holder) {
        if (holder == null) return;

        if (quantidade != null && quantidade.compareTo(BigDecimal.ZERO) > 0) {
            this.produtoCallBack.alterarStatusBotaoCarrinho(true, holder);
            this.produtoCallBack.alterarStatusBotoesComplementos(true, holder);
        } else {
            this.produtoCallBack.alterarStatusBotaoCarrinho(false, holder);
            this.produtoCallBack.alterarStatusBotoesComplementos(false, holder);
        }
    }

    /**
     * Quantity 1 or more enables everything. A value from 0 to just under 1 disables everything,
     * but only when not called on creation and the repository does not see it as fractional. Every
     * other case goes to the cart-total check; for example, 0.5 of a fractional product reaches
     * tratarQuantidadeMenorQueUm.
     */
    private void realizarTratativasBotoesTela(BigDecimal quantidade, ProdutoAdapter.ViewHolder holder, boolean isCarrinho, PedidoItemDTO pedidoItemDTO) {
        if (holder == null) return;

        if (isQuantidadeMaiorOuIgualAUm(quantidade)) {
            ativarBotoes(holder);
        } else if (isQuantidadeValidaParaDesativar(quantidade, isCarrinho)) {
            desativarBotoes(holder);
        } else {
            tratarQuantidadeMenorQueUm(pedidoItemDTO, holder);
        }
    }

    private boolean isQuantidadeMaiorOuIgualAUm(BigDecimal quantidade) {
        return quantidade.compareTo(BigDecimal.ONE) >= 0;
    }

    private boolean isQuantidadeValidaParaDesativar(BigDecimal quantidade, boolean isCarrinho) {
        return quantidade.compareTo(BigDecimal.ZERO) >= 0 && !isCarrinho && !repository.isFracionado(quantidade);
    }

    private void ativarBotoes(ProdutoAdapter.ViewHolder holder) {
        this.produtoCallBack.alterarStatusBotaoCarrinho(true, holder);
        this.produtoCallBack.alterarStatusBotoesComplementos(true, holder);
    }

    private void desativarBotoes(ProdutoAdapter.ViewHolder holder) {
        this.produtoCallBack.alterarStatusBotaoCarrinho(false, holder);
        this.produtoCallBack.alterarStatusBotoesComplementos(false, holder);
    }

    /**
     * Judges the summed cart quantity, not the single item. Three thirds rounded to 0.99 differ
     * from 1 by 0.01 and enable both buttons. Otherwise the cart button is disabled, and add-ons
     * stay enabled only while this item's quantity is not zero.
     */
    private void tratarQuantidadeMenorQueUm(PedidoItemDTO pedidoItemDTO, ProdutoAdapter.ViewHolder holder) {
        BigDecimal totalQuantidade = repository.getTotalQuantidade();

        // Tolerância de 0.02 para somas de frações que não fecham exatamente 1
         if (totalQuantidade.compareTo(BigDecimal.ONE) >= 0
                 || totalQuantidade.subtract(BigDecimal.ONE).abs().compareTo(new BigDecimal("0.02")) <= 0) {

            ativarBotoes(holder);

        } else {
            if (pedidoItemDTO.getQuantidade().compareTo(BigDecimal.ZERO) == 0) {
                this.produtoCallBack.alterarStatusBotoesComplementos(false, holder);
            } else {
                this.produtoCallBack.alterarStatusBotoesComplementos(true, holder);
            }
            this.produtoCallBack.alterarStatusBotaoCarrinho(false, holder);
        }
    }


    /**
     * Handles plus and minus taps, where qtdAlterada is a signed delta. A positive change to a
     * unit product with questions takes the question flow. Any other change adjusts the product's
     * existing item or creates one. Every path except the early warning return then refreshes the
     * row.
     */
    public void inserirOuAdicionarCarrinho(Produto produto, String tipoPedido, Long grupoTipoId,  List<Produto> listaProdutos, VendedorTecnico vendedorTecnico, BigDecimal qtdAlterada,  ProdutoAdapter.ViewHolder holder) {

        var itemExistente = repository.getPedidoItemByProdutoId(produto.getProdutoKey());
        var tipoVenda = ProdFormaVendaType.from(produto.getProdFormaVenda());

        if (tipoVenda.isUnidade()) {
            produto.isDivisivel();
        }

        if (tipoVenda.isUnidade() && produto.isContaisnPerguntasProduto()  && qtdAlterada.signum() > 0) {

            // True when the cart's fractional items already add up to at least 0.98. The add-on
            // item is then refused with a warning. Here context must be an Activity, because the
            // warning looks up the product list view through it.
            if(isMenorQue1()){
                UiAlert.warning(((Activity) context).findViewById(R.id.rv_lista_produtos),"Pedidos com adicionais devem ser adicionados 1 por vez");
                return;
            }
            realizarFLuxoPerguntas(produto, tipoPedido, grupoTipoId, listaProdutos,vendedorTecnico, qtdAlterada, holder);
        } else {
            if (itemExistente.isPresent()) {
                alterarQuantidadePedido(itemExistente.get(), qtdAlterada, holder);
            } else {
                criarNovoPedidoCarrinho(produto.getProdutoKey(), qtdAlterada, tipoPedido, grupoTipoId,  listaProdutos, vendedorTecnico, holder);
            }
        }

        atualizarQuantidadeVisualizacao(produto, holder);
    }

    /**
     * Reads the cart quantity (0 when absent), stores it on the product, and ignores any exception
     * from that setter. It then notifies the adapter if the callback is one and shows the value as
     * a fraction of the current denominator. The minus button is disabled and set to half opacity
     * when the quantity is zero.
     */
    private void atualizarQuantidadeVisualizacao(Produto produto, ProdutoAdapter.ViewHolder holder) {
        var qtd = obterQuantidadeJaAdicinada(produto);
        try {
            produto.setQuantidadeCarrinho(qtd);
        } catch (Exception ignored) {
        }

        if (this.produtoCallBack instanceof ProdutoAdapter) {
            ((ProdutoAdapter) this.produtoCallBack).notificarMudancaQuantidade();
        }

        if (holder != null && holder.txtQuantidadeProduto != null) {
            holder.txtQuantidadeProduto.setText(FractionFormatter.format(qtd, grupoProdutoDivisaoQuantidade));

            if (holder.btnMenosProduto != null) {
                boolean temQtd = qtd.compareTo(BigDecimal.ZERO) > 0;
                holder.btnMenosProduto.setEnabled(temQtd);
                holder.btnMenosProduto.setAlpha(temQtd ? 1f : 0.5f);
            }
        }
    }




    public BigDecimal obterQuantidadeJaAdicinada(Produto produto) {
        return repository.getQuantidadeByProdutoId(produto.getProdutoKey()).orElse(BigDecimal.ZERO);
    }

    /**
     * With an item in the cart, judges the buttons on the product's own null-safe quantity;
     * otherwise disables both.
     */
    public void obterStatusBotoes(Produto produto, ProdutoAdapter.ViewHolder holder) {
        Optional<PedidoItemDTO> pedidoItemDtoOpt = repository.getPedidoItemByProdutoId(produto.getProdutoKey());
        if (pedidoItemDtoOpt.isPresent()) {
            BigDecimal quantidade = produto.getQuantidadeNullSafe();
            if(ProdFormaVendaType.from(produto.getProdFormaVenda()).isEspecial()){
                realizarTratativasBotoesTelaFormaVendaEspecial(quantidade, holder);
            } else {
                realizarTratativasBotoesTela(quantidade, holder, false, pedidoItemDtoOpt.get());
            }
        } else {
            desativarBotoes(holder);
        }
    }

    /**
     * Stores the callback so the later PRODUTO_GRUPO event can report back to it. The new-task
     * flag is needed to start an activity from a context that may not be an Activity.
     */
    public void realizarFLuxoPerguntasGrupo(PedidoItemDTO pedidoItemDTO, AdicionarAdicionalGrupo callback,  ProdutoAdapter.ViewHolder holder) {
        this.adicionarAdicionalGrupo = callback;
        var intent = new Intent(context, PerguntaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pedidoItemDTO", pedidoItemDTO);
        intent.putExtra("tipoEdicaoAdicional", TipoEdicaoAdicional.PRODUTO_GRUPO);

        context.startActivity(intent);
    }

    private void realizarFLuxoPerguntas(Produto produto, String tipoPedido, Long grupoTipoId,  List<Produto> listaProdutos, VendedorTecnico vendedorTecnico, BigDecimal qtdAlterada, ProdutoAdapter.ViewHolder holder) {
        // The item enters the cart before the questions are answered. PerguntaActivity receives it
        // as an extra, and its edited copy replaces it when the event returns.
        PedidoItemDTO pedidoItemDTO = this.criarNovoPedidoCarrinho(produto.getProdutoKey(), qtdAlterada, tipoPedido, grupoTipoId,  listaProdutos, vendedorTecnico,  holder);
        var intent = new Intent(context, PerguntaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pedidoItemDTO", pedidoItemDTO);
        intent.putExtra("tipoEdicaoAdicional", TipoEdicaoAdicional.PRODUTO);
        context.startActivity(intent);
    }

    /**
     * Removes and re-adds the returned item so the repository holds the edited copy, and remembers
     * it for getLastUpdatedPedidoItem. For PRODUTO, the product callback is notified only if it
     * also implements AdicionarAdicionalGrupo. For PRODUTO_GRUPO, an empty cart unsubscribes this
     * instance and stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel.AdiconaisEvent event) {
        if (event.getTipoEdicaoAdicional().equals(TipoEdicaoAdicional.PRODUTO)) {
            repository.removePedidoItem(event.getPedidoItemDTO());
            repository.addPedidoItem(event.getPedidoItemDTO());
            lastUpdatedPedidoItem = event.getPedidoItemDTO();
            if (this.produtoCallBack instanceof AdicionarAdicionalGrupo) {
                ((AdicionarAdicionalGrupo) this.produtoCallBack).doCallBack(null);
            }
        }
        if (event.getTipoEdicaoAdicional().equals(TipoEdicaoAdicional.PRODUTO_GRUPO)) {
            if (CollectionUtils.isEmpty(repository.getListaTemporariaPedidos())) {
                EventBus.getDefault().unregister(this);
                return;
            }
            repository.removePedidoItem(event.getPedidoItemDTO());
            repository.addPedidoItem(event.getPedidoItemDTO());
            lastUpdatedPedidoItem = event.getPedidoItemDTO();
            adicionarAdicionalGrupo.doCallBack(null);
        }
    }

    public PedidoItemDTO getLastUpdatedPedidoItem() {
        return lastUpdatedPedidoItem;
    }

    /**
     * Sums only items whose divisaoFracao is above 1. Two halves give 1.0 and return true, while a
     * single 0.5 returns false. A cart that is empty or has no fractional items also gives false.
     */
    private boolean isMenorQue1() {
        if (CollectionUtils.isEmpty(repository.getListaTemporariaPedidos())) {
            return false;
        }

        BigDecimal total = repository.getListaTemporariaPedidos().stream()
            .filter(p -> p.getDivisaoFracao() != null && p.getDivisaoFracao() > 1)
            .map(PedidoItemDTO::getQuantidade)
            .reduce(BigDecimal.ZERO, BigDecimal::add);

        return total.signum() > 0
                &&
                total.compareTo(new BigDecimal("0.98")) >= 0;
    }
}
