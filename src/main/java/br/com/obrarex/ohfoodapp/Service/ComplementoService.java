/*
 * Keeps the complement lines chosen for order items in memory, applies quantity changes to them,
 * and hands the edited list to the repository for saving. adicionarComplemento looks up an
 * existing entry by product id and adjusts it, or builds a new entry from the given products;
 * obterComplementos reads the same shared list. The list and the order items are the ones passed
 * to the first constructor, and they are edited in place, so callers holding them see each change.
 * The callback form of salvarComplementos persists the complements and then asks CarrinhoService
 * to refresh the cart.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.ComplementoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Repository.ComplementoRepository;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

public class ComplementoService implements ComplementoCallBack {

    private Context context;

    private ComplementoRepository repository;
    private CarrinhoService carrinhoService;
    private UpdateCarrinhoCallBack updateCarrinhoCallBack;
    private UserNotification userNotification;
    private List<PedidoItemDTO> pedidoDTOS;
    private List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS;

    /**
     * Takes the complement list and the order items that later calls read and modify directly.
     */
    public ComplementoService(Context context, List<PedidoItemComplementoDTO> pedidoItemComplementoDTOSubList, List<PedidoItemDTO> pedidosItens, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        this.repository = new ComplementoRepository(context);
        this.userNotification = new UserNotification(context);
        this.pedidoDTOS = pedidosItens;
        this.pedidoItemComplementoDTOS = pedidoItemComplementoDTOSubList;
        this.carrinhoService = new CarrinhoService(context, updateCarrinhoCallBack);
        this.updateCarrinhoCallBack = updateCarrinhoCallBack;
    }

    public ComplementoService(Context context, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        this.repository = new ComplementoRepository(context);
        this.carrinhoService = new CarrinhoService(context, updateCarrinhoCallBack);
        this.updateCarrinhoCallBack = updateCarrinhoCallBack;
    }

    /**
     * Attaches the complement list to the first order item whose product id matches; when none
     * matches, nothing changes.
     */
    public void salvarComplementos(Long produtoId, List<PedidoItemComplementoDTO> complementos) {
        Optional<PedidoItemDTO> pedidoDTO = pedidoDTOS.stream()
                .filter(p -> p.getProdutoId() == produtoId.longValue())
                .findFirst();

        if (pedidoDTO.isPresent()) {
            pedidoDTO.get().setPedidosItensComplementos(complementos);
        }
    }

    /**
     * A positive quantity for a product with no entry creates one at quantity one, whatever amount
     * was given; a zero or negative quantity for an absent product is ignored.
     */
    public void adicionarComplemento(Long produtoId, List<Produto> produtos, BigDecimal quantidade) {
        Optional<PedidoItemComplementoDTO> complementoOptional = obterComplementos(produtoId);

        if (complementoOptional.isPresent()) {
            atualizarComplemento(complementoOptional.get(), quantidade);
        } else if (quantidade.signum() > 0) {
            adicionarNovoComplemento(produtoId, produtos);
        }
    }

    public Optional<PedidoItemComplementoDTO> obterComplementos(Long produtoId) {
        return pedidoItemComplementoDTOS.stream()
                .filter(c -> c.getProdutoId() == produtoId.longValue())
                .findFirst();
    }

    private void atualizarComplemento(PedidoItemComplementoDTO complementoDTO, BigDecimal quantidade) {
        // A decrement on an entry already at zero is ignored.
        if (quantidade.signum() < 0 && complementoDTO.getQuantidade().compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        // Any negative change on an entry at one removes it from the list instead of leaving a
        // zero or negative quantity.
        if (quantidade.signum() < 0 && complementoDTO.getQuantidade().compareTo(BigDecimal.ONE) == 0) {
            pedidoItemComplementoDTOS.remove(complementoDTO);
            return;
        }

        // Otherwise the change is added and the total is recomputed: quantity 2 plus 1 gives 3,
        // and with a unit price of 4.50 the total becomes 13.50.
        complementoDTO.setQuantidade(complementoDTO.getQuantidade().add(quantidade));
        complementoDTO.setValorTotal(complementoDTO.getQuantidade().multiply(complementoDTO.getValorUnitario()));
    }

    private void adicionarNovoComplemento(Long produtoId, List<Produto> produtos) {
        // Throws IllegalArgumentException when the id is not among the given products.
        Produto produto = produtos.stream()
                .filter(p -> p.getProdutoKey().equals(produtoId))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Produto não encontrado"));

        // New entries start at quantity one, so the total equals the unit price.
        PedidoItemComplementoDTO pedidoItemComplementoDTO = PedidoItemComplementoDTO.builder()
                .produtoId(produtoId)
                .quantidade(BigDecimal.ONE)
                .produtoDescricao(produto.getProdutoDescricao())
                .valorTotal(produto.getValor(null))
                .valorUnitario(produto.getValor(null))
                .build();

        pedidoItemComplementoDTOS.add(pedidoItemComplementoDTO);
    }

    @Override
    public void salvarComplementos(Long produtoId, List<PedidoItemComplementoDTO> complementos, List<PedidoItemDTO> pedidosItensDTO) {
        // Only the first order item in the list is saved with the complements; an empty list
        // throws IndexOutOfBoundsException.
        repository.updatePedidoItemComplementos(pedidosItensDTO.get(0), complementos);
        carrinhoService.chamarCallbackAtualizarCarrinho();
    }
}
