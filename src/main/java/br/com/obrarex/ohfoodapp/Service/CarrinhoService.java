package br.com.obrarex.ohfoodapp.Service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;

import br.com.obrarex.ohfoodapp.Activity.PedidoBalcaoActivity;
import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.ProdutoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoBalcaoOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Model.Enum.OrigemPedido;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoPedido;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Repository.CarrinhoRepository;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart rules on top of CarrinhoRepository. Items picked on the product screens live in a temporary
 * list until saved here; saving adds them to the cart and takes them out of that list. After every
 * change the callback receives the cart and an AtualizarCarrinhoEvent carries the badge count.
 */
public class CarrinhoService {

    /**
     * Table number the app uses for a counter sale (Pedido Balcão).
     */
    private static final int MESA_BALCAO = 999;

    private Context context;
    private final CarrinhoRepository repository;
    private UpdateCarrinhoCallBack updateCarrinhoCallBack;
    private ProdutoCallBack produtoCallBack;
    private UiAlert.Dialog pDialog;
    private UiAlert.Dialog verificarCarrinhoDialog;
    private UiAlert.Dialog erroDialog;
    /**
     * True while an order is on its way to the server, so a second tap does not send it twice.
     */
    private boolean enviando = false;

    public CarrinhoService(Context context) {
        this(context, (UpdateCarrinhoCallBack) null);
    }

    public CarrinhoService(Context context, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        this.repository = new CarrinhoRepository(context);
        this.updateCarrinhoCallBack = updateCarrinhoCallBack;
    }

    /**
     * For the product list: after a save the adapter is told through adicionarProdutoCarrinho, so
     * it starts a new grouping and redraws its rows.
     */
    public CarrinhoService(Context context, ProdutoCallBack produtoCallBack) {
        this(context, (UpdateCarrinhoCallBack) null);
        this.produtoCallBack = produtoCallBack;
    }

    /**
     * A copy of the stored cart, so callers can change the list without touching the storage.
     */
    public List<PedidoItemDTO> listarPedidoCarrinho() {
        List<PedidoItemDTO> itens = repository.getAllPedidoItems();
        return itens == null ? new ArrayList<>() : new ArrayList<>(itens);
    }

    /**
     * Sum of the quantities rounded to a whole number (three thirds of a pizza count as 1). A
     * non-empty cart never counts less than 1, so a 0.350 kg item still shows on the badge.
     */
    public int obterTotalQuantidadeArredondado() {
        return calcularTotalArredondado(listarPedidoCarrinho());
    }

    /**
     * Adds to the cart the items of the product found in the list and removes them from it. Items
     * already in the cart stay: a product added twice becomes two entries.
     */
    public void salvarPedidoCarrinho(Long produtoId, List<PedidoItemDTO> pedidosItens) {
        if (produtoId == null || pedidosItens == null) return;
        List<PedidoItemDTO> itensProduto = pedidosItens.stream()
                .filter(p -> p != null && p.getProdutoId() == produtoId.longValue())
                .collect(Collectors.toList());
        salvarItens(itensProduto, pedidosItens);
    }

    /**
     * Adds to the cart every item of the list that belongs to the grouping (the flavours of one
     * split item) and removes them from the list.
     */
    public void salvarPedidoCarrinhoAgrupado(String agrupamento, List<PedidoItemDTO> pedidosItens) {
        if (agrupamento == null || pedidosItens == null) return;
        List<PedidoItemDTO> itensAgrupamento = pedidosItens.stream()
                .filter(p -> p != null && agrupamento.equals(p.getAgrupamento()))
                .collect(Collectors.toList());
        salvarItens(itensAgrupamento, pedidosItens);
    }

    /**
     * Replaces the stored item equal to the given one (answers and complements do not count for
     * equality), as after editing its add-ons.
     */
    public void atualizarPedidoCarrinho(PedidoItemDTO pedidoItemDTO) {
        if (pedidoItemDTO == null) return;
        repository.updatePedidoItem(copiarItem(pedidoItemDTO));
        chamarCallbackAtualizarCarrinho();
    }

    /**
     * Sets the new quantity and total on the given item and on its stored copy, keeping its place
     * in the cart. A quantity of zero or less removes the item.
     */
    public void atualizarQuantidadePedido(PedidoItemDTO pedidoItemDTO, BigDecimal novaQuantidade) {
        if (pedidoItemDTO == null || novaQuantidade == null) return;
        if (novaQuantidade.signum() <= 0) {
            excluirPedidoCarrinho(pedidoItemDTO);
            return;
        }

        // Looked up before the change, because quantity and total take part in equality.
        List<PedidoItemDTO> itens = listarPedidoCarrinho();
        int posicao = itens.indexOf(pedidoItemDTO);

        pedidoItemDTO.setQuantidade(novaQuantidade);
        if (pedidoItemDTO.getValorUnitario() != null) {
            pedidoItemDTO.setValorTotal(pedidoItemDTO.getValorUnitario().multiply(novaQuantidade));
        }

        if (posicao >= 0) {
            itens.set(posicao, copiarItem(pedidoItemDTO));
            repository.clearCart();
            repository.savePedidoItems(itens);
        }
        chamarCallbackAtualizarCarrinho();
    }

    public void excluirPedidoCarrinho(PedidoItemDTO pedidoItemDTO) {
        if (pedidoItemDTO == null) return;
        repository.removePedidoItem(pedidoItemDTO);
        chamarCallbackAtualizarCarrinho();
    }

    public void limparCarrinho() {
        repository.clearCart();
        chamarCallbackAtualizarCarrinho();
    }

    /**
     * True while the temporary list holds quantities not yet added to the cart. Items without a
     * grouping are only placeholders for complements or observations and do not count.
     */
    public boolean temPedidosPendente(List<PedidoItemDTO> pedidosItens) {
        if (pedidosItens == null || pedidosItens.isEmpty()) return false;
        return pedidosItens.stream()
                .anyMatch(p -> p != null
                        && p.getAgrupamento() != null
                        && p.getQuantidade() != null
                        && p.getQuantidade().signum() > 0);
    }

    /**
     * Hands the current cart to the callback and posts the badge count.
     */
    public void chamarCallbackAtualizarCarrinho() {
        List<PedidoItemDTO> itens = listarPedidoCarrinho();
        if (updateCarrinhoCallBack != null) {
            updateCarrinhoCallBack.doCallBack(itens);
        }
        EventBus.getDefault().post(new EventBusModel.AtualizarCarrinhoEvent(calcularTotalArredondado(itens)));
    }

    /**
     * Leaving the groups screen: with an empty cart the activity just finishes; otherwise the user
     * chooses to send the items (the activity finishes once they are sent) or to discard them.
     */
    public void verificarCarrinho(Activity activity, VendedorTecnicoService vendedorTecnicoService,
                                  Integer comandaNumero, Integer mesaNumero, Integer comandaKey, Integer mesaKey) {
        if (activity == null) return;
        if (listarPedidoCarrinho().isEmpty()) {
            activity.finish();
            return;
        }

        if (verificarCarrinhoDialog != null && verificarCarrinhoDialog.isShowing()) {
            verificarCarrinhoDialog.dismiss();
        }
        verificarCarrinhoDialog = UiAlert.dialog(activity, UiAlert.WARNING)
                .setTitleText("Itens no carrinho")
                .setContentText("Existem itens no carrinho que ainda não foram enviados. Deseja enviar o pedido?")
                .setConfirmButton("Enviar", dialog -> {
                    dialog.dismiss();
                    verificarCarrinhoDialog = null;
                    VendedorTecnico vendedor = vendedorTecnicoService != null
                            ? vendedorTecnicoService.obterVendedorLogado() : null;
                    enviarCarrinho(vendedor, comandaNumero, mesaNumero, comandaKey, mesaKey,
                            null, null, activity::finish);
                })
                .setCancelButton("Descartar", dialog -> {
                    dialog.dismiss();
                    verificarCarrinhoDialog = null;
                    limparCarrinho();
                    activity.finish();
                })
                .show();
    }

    /**
     * Sends the cart as one order (POST /Food/Pedido). On success the cart is emptied and aoEnviar
     * runs; on failure the cart is kept and the server's message is shown. A counter sale (table
     * 999 without comanda) with no PedidoBalcaoOutput yet opens PedidoBalcaoActivity to pick the
     * payment type and customer, and that screen sends it.
     */
    public void enviarCarrinho(VendedorTecnico vendedorTecnico, Integer comandaNumero, Integer mesaNumero,
                               Integer comandaKey, Integer mesaKey, MenuItem menuItem,
                               PedidoBalcaoOutput pedidoBalcaoOutput, Runnable aoEnviar) {
        if (context == null || enviando) return;

        List<PedidoItemDTO> itens = listarPedidoCarrinho();
        if (itens.isEmpty()) {
            UiAlert.warningDialog(context, "Carrinho vazio", "Adicione itens ao carrinho antes de enviar o pedido.").show();
            return;
        }

        if (vendedorTecnico == null) {
            vendedorTecnico = new VendedorTecnicoService(context).obterVendedorLogadoOuPadrao();
        }

        boolean pedidoBalcao = isPedidoBalcao(mesaNumero, comandaNumero);
        if (pedidoBalcao && pedidoBalcaoOutput == null) {
            abrirPedidoBalcao(vendedorTecnico, comandaNumero, mesaNumero, comandaKey, mesaKey);
            return;
        }

        PedidoDTO pedido = montarPedido(vendedorTecnico, comandaNumero, mesaNumero, pedidoBalcao,
                pedidoBalcaoOutput, itens);

        enviando = true;
        alterarStatusMenuItem(menuItem, false);
        exibirMensagemCarregando();

        VolleyRequest.VolleyCallback retorno = new VolleyRequest.VolleyCallback() {
            @Override
            public void onSuccess(String result, String rota, int httpStatus) {
                enviando = false;
                fecharMensagemCarregando();
                alterarStatusMenuItem(menuItem, true);
                // The server has the order, so the cart is emptied even if the screen is gone.
                repository.clearCart();
                chamarCallbackAtualizarCarrinho();
                if (context == null) return;
                UiAlert.toast(context, "Pedido enviado com sucesso!");
                if (aoEnviar != null) {
                    aoEnviar.run();
                }
            }

            @Override
            public void onError(VolleyError error, String rota, int httpStatus) {
                enviando = false;
                fecharMensagemCarregando();
                alterarStatusMenuItem(menuItem, true);
                exibirMensagemErro(obterMensagemErro(error));
            }
        };

        try {
            repository.sendCart(pedido, retorno);
        } catch (RuntimeException e) {
            enviando = false;
            fecharMensagemCarregando();
            alterarStatusMenuItem(menuItem, true);
            exibirMensagemErro("Não foi possível montar o pedido: " + e.getMessage());
        }
    }

    public void dismissDialogs() {
        fecharMensagemCarregando();
        if (verificarCarrinhoDialog != null && verificarCarrinhoDialog.isShowing()) {
            verificarCarrinhoDialog.dismiss();
        }
        verificarCarrinhoDialog = null;
        if (erroDialog != null && erroDialog.isShowing()) {
            erroDialog.dismiss();
        }
        erroDialog = null;
    }

    /**
     * Closes the dialogs and drops the callbacks and the context. An order already on its way
     * still empties the cart when the server accepts it.
     */
    public void destroy() {
        dismissDialogs();
        this.updateCarrinhoCallBack = null;
        this.produtoCallBack = null;
        this.context = null;
    }

    // ---------------------------------------------------------------------------------------

    private void salvarItens(List<PedidoItemDTO> itensSelecionados, List<PedidoItemDTO> listaTemporaria) {
        List<PedidoItemDTO> novosItens = new ArrayList<>();
        for (PedidoItemDTO item : itensSelecionados) {
            if (item.getQuantidade() == null || item.getQuantidade().signum() <= 0) continue;
            completarItem(item);
            novosItens.add(copiarItem(item));
        }

        if (!novosItens.isEmpty()) {
            repository.savePedidoItems(novosItens);
        }
        removerDaListaTemporaria(listaTemporaria, itensSelecionados);

        if (produtoCallBack != null && !novosItens.isEmpty()) {
            produtoCallBack.adicionarProdutoCarrinho(null, true);
        }
        chamarCallbackAtualizarCarrinho();
    }

    /**
     * Fills what the cart screen and the order need but some callers leave empty (barcode and
     * voice items have no grouping, voice items no description, seller or date).
     */
    private void completarItem(PedidoItemDTO item) {
        if (StringUtils.isBlank(item.getAgrupamento())) {
            item.setAgrupamento(ProdutoAdapter.generateRandomNumber());
        }
        if (item.getPedidoDescricao() == null) {
            item.setPedidoDescricao(item.getProdutoDescricao());
        }
        if (item.getValorUnitario() != null) {
            item.seValorIfNull(item.getValorUnitario().multiply(item.getQuantidade()));
        }
        if (item.getDataPedido() == null) {
            item.setDataPedido(novoFormatoData().format(new Date()));
        }
        if (item.getObservacaoLocal() == null) {
            item.setObservacaoLocal(new ArrayList<>());
        }
        if (item.getPedidosItensComplementos() == null) {
            item.setPedidosItensComplementos(new ArrayList<>());
        }
        if (item.getGarcomId() == 0 && context != null) {
            VendedorTecnico vendedor = new VendedorTecnicoService(context).obterVendedorLogado();
            if (vendedor != null && vendedor.getVendedorTecnicoKey() != null) {
                item.setGarcomId(vendedor.getVendedorTecnicoKey());
                if (item.getNomeGarcom() == null) {
                    item.setNomeGarcom(vendedor.getVendedorTecnicoNome());
                }
            }
        }
    }

    /**
     * The saved instances leave the caller's temporary list. Fixed lists (a voice item comes in a
     * singleton list) are left alone.
     */
    private void removerDaListaTemporaria(List<PedidoItemDTO> listaTemporaria, List<PedidoItemDTO> salvos) {
        if (listaTemporaria == null || salvos.isEmpty()) return;
        try {
            listaTemporaria.removeIf(p -> salvos.stream().anyMatch(s -> s == p));
        } catch (UnsupportedOperationException ignored) {
        }
    }

    /**
     * Deep copy, so the stored cart does not share instances with screens that keep editing
     * theirs.
     */
    private PedidoItemDTO copiarItem(PedidoItemDTO item) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(item), PedidoItemDTO.class);
    }

    private PedidoDTO montarPedido(VendedorTecnico vendedorTecnico, Integer comandaNumero, Integer mesaNumero,
                                   boolean pedidoBalcao, PedidoBalcaoOutput pedidoBalcaoOutput,
                                   List<PedidoItemDTO> itensCarrinho) {
        String dataHora = novoFormatoData().format(new Date());

        List<PedidoItemDTO> pedidoItens = new ArrayList<>();
        for (PedidoItemDTO original : itensCarrinho) {
            PedidoItemDTO item = copiarItem(original);
            if (item.getValorUnitario() != null && item.getQuantidade() != null) {
                item.seValorIfNull(item.getValorUnitario().multiply(item.getQuantidade()));
            }
            if (item.getGarcomId() == 0 && vendedorTecnico.getVendedorTecnicoKey() != null) {
                item.setGarcomId(vendedorTecnico.getVendedorTecnicoKey());
            }
            if (item.getNomeGarcom() == null) {
                item.setNomeGarcom(vendedorTecnico.getVendedorTecnicoNome());
            }
            if (item.getDataPedido() == null) {
                item.setDataPedido(dataHora);
            }
            pedidoItens.add(item);
        }

        ClienteOutput cliente = pedidoBalcaoOutput != null ? pedidoBalcaoOutput.getCliente() : null;
        TipoRecebimentoDto tipoRecebimento = pedidoBalcaoOutput != null ? pedidoBalcaoOutput.getTipoRecebimento() : null;

        PedidoDTO pedido = PedidoDTO.builder()
                .id(null)
                .comandaNumero(valorOuZero(comandaNumero))
                .mesaNumero(valorOuZero(mesaNumero))
                .origemPedido(OrigemPedido.APP.ordinal())
                .tipoPedido(pedidoBalcao ? TipoPedido.BALCAO.ordinal() : TipoPedido.MESA.ordinal())
                .dataHora(dataHora)
                .garcomId(vendedorTecnico.getVendedorTecnicoKey())
                .clienteNome(cliente != null ? cliente.getNomeNull() : null)
                .clienteDocumento(cliente != null ? cliente.getDocumentoNull() : null)
                .terminal(0)
                .endereco(null)
                .telefone(cliente != null && cliente.getTelefone() != null ? cliente.getTelefone() : "")
                .pedidoItens(pedidoItens)
                .finalizou(false)
                .taxaEntrega(0.0)
                .desconto(0.0)
                .usuario(vendedorTecnico.getVendedorTecnicoNome())
                .tipoRecebimentoId(tipoRecebimento != null ? tipoRecebimento.getTipoRecebimentoId() : null)
                .build();
        try {
            pedido.setValorProdutos(pedido.getSubtota(Collections.singletonList(pedido)));
        } catch (RuntimeException e) {
            // An answer without a price makes the sum fail; the server prices the items itself.
            pedido.setValorProdutos(BigDecimal.ZERO);
        }
        return pedido;
    }

    private void abrirPedidoBalcao(VendedorTecnico vendedorTecnico, Integer comandaNumero, Integer mesaNumero,
                                   Integer comandaKey, Integer mesaKey) {
        Intent intent = new Intent(context, PedidoBalcaoActivity.class);
        intent.putExtra("mesaNumero", valorOuZero(mesaNumero));
        intent.putExtra("mesaKey", valorOuZero(mesaKey));
        intent.putExtra("comandaNumero", valorOuZero(comandaNumero));
        intent.putExtra("comandaKey", valorOuZero(comandaKey));
        intent.putExtra("vendedorTecnico", vendedorTecnico);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isPedidoBalcao(Integer mesaNumero, Integer comandaNumero) {
        return mesaNumero != null && mesaNumero == MESA_BALCAO
                && (comandaNumero == null || comandaNumero == 0);
    }

    private static int calcularTotalArredondado(List<PedidoItemDTO> itens) {
        BigDecimal total = itens.stream()
                .map(PedidoItemDTO::getQuantidade)
                .filter(Objects::nonNull)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        if (total.signum() <= 0) return 0;
        return Math.max(1, total.setScale(0, RoundingMode.HALF_UP).intValue());
    }

    private static int valorOuZero(Integer valor) {
        return valor != null ? valor : 0;
    }

    /**
     * Same pattern as the rest of the app (DialogNovaComanda, ProdutoService): local time with a
     * literal Z.
     */
    private static DateFormat novoFormatoData() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    private static void alterarStatusMenuItem(MenuItem menuItem, boolean habilitar) {
        if (menuItem == null) return;
        try {
            menuItem.setEnabled(habilitar);
        } catch (Exception ignored) {
        }
    }

    /**
     * The server answers errors with plain text; a JSON body with a message field is read too.
     */
    private static String obterMensagemErro(VolleyError error) {
        String mensagem = error != null ? error.getMessage() : null;
        if (StringUtils.isBlank(mensagem)) {
            return "Não foi possível enviar o pedido.";
        }
        try {
            JSONObject json = new JSONObject(mensagem);
            for (String chave : new String[]{"mensagem", "message"}) {
                if (StringUtils.isNotBlank(json.optString(chave))) {
                    return json.optString(chave);
                }
            }
        } catch (JSONException ignored) {
        }
        return mensagem;
    }

    private void exibirMensagemCarregando() {
        fecharMensagemCarregando();
        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Enviando pedido, aguarde...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void fecharMensagemCarregando() {
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        pDialog = null;
    }

    private void exibirMensagemErro(String mensagem) {
        if (context == null) return;
        if (erroDialog != null && erroDialog.isShowing()) {
            erroDialog.dismiss();
        }
        erroDialog = UiAlert.errorDialog(context, "Erro ao enviar pedido", mensagem);
        erroDialog.show();
    }
}
