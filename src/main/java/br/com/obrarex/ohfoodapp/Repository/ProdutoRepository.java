/*
 * Keeps an in-memory list of order items and answers quantity and limit questions over it. Items
 * are added, removed and replaced by equality and looked up or summed by product id. The fraction
 * and limit rules read totals from the same shared list.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ProdutoRepository extends BaseRepository<PedidoItemDTO> {
    /**
     * Every method reads and changes this list; the constructor replaces a null argument with an
     * empty list.
     */
    private List<PedidoItemDTO> listaTemporariaPedidos;

    public ProdutoRepository(Context ctx, List<PedidoItemDTO> listaTemporariaPedidos) {
        super(ctx, PedidoItemDTO.class);
        this.listaTemporariaPedidos = listaTemporariaPedidos != null ? listaTemporariaPedidos : new ArrayList<>();
    }

    public List<PedidoItemDTO> getListaTemporariaPedidos() { return listaTemporariaPedidos; }
    public void setListaTemporariaPedidos(List<PedidoItemDTO> listaTemporariaPedidos) {
        this.listaTemporariaPedidos = listaTemporariaPedidos;
    }

    public void addPedidoItem(PedidoItemDTO item) {
        listaTemporariaPedidos.add(item);
    }

    /**
     * Matching uses the item's equals, so only the first equal entry goes; returns false when none
     * matches.
     */
    public boolean removePedidoItem(PedidoItemDTO item) {
        return listaTemporariaPedidos.remove(item);
    }

    /**
     * Replaces the first entry equal to itemAntigo at its same position; with no match nothing
     * changes and false is returned.
     */
    public boolean updatePedidoItem(PedidoItemDTO itemAntigo, PedidoItemDTO itemNovo) {
        int index = listaTemporariaPedidos.indexOf(itemAntigo);
        if (index != -1) {
            listaTemporariaPedidos.set(index, itemNovo);
            return true;
        }
        return false;
    }

    /**
     * Returns only the first item with this product id; produtoId is unboxed, so it must not be
     * null.
     */
    public Optional<PedidoItemDTO> getPedidoItemByProdutoId(Long produtoId) {
        for (PedidoItemDTO item : listaTemporariaPedidos) {
            if (item.getProdutoId() == produtoId.longValue()) {
                return Optional.of(item);
            }
        }
        return Optional.empty();
    }

    /**
     * Sums every matching item and skips null quantities; items of 0.5 and 1 give 1.5. Empty means
     * no match carried a quantity.
     */
    public Optional<BigDecimal> getQuantidadeByProdutoId(Long produtoId) {
        BigDecimal total = BigDecimal.ZERO;
        boolean encontrado = false;

        for (PedidoItemDTO item : listaTemporariaPedidos) {
            if (item.getProdutoId() == produtoId.longValue() && item.getQuantidade() != null) {
                total = total.add(item.getQuantidade());
                encontrado = true;
            }
        }

        return encontrado ? Optional.of(total) : Optional.empty();
    }

    /**
     * Adds the quantities of all items of all products, starting from zero, so an empty list gives
     * 0.
     */
    public BigDecimal getTotalQuantidade() {
        return listaTemporariaPedidos.stream()
                .map(PedidoItemDTO::getQuantidade)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    // Regra para verificar se um numero é fracionado
    // Se o modulo de 1 for diferente de 0, então é um número fracionado
    public boolean isFracionado(BigDecimal numero) {
        // compareTo ignores scale, so 2.00 (remainder 0.00) counts as whole and 1.50 (remainder
        // 0.50) as fractional.
        return numero.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) != 0;
    }

    // Regra para validar o limite de quantidade em pedido para remover produto do carrinho quando a quantidade for menor que 0
    public boolean validarRemoverMenor0(PedidoItemDTO item, BigDecimal quantidade) {
        // True only when the item already holds zero and the requested change is negative.
        return item.getQuantidade().compareTo(BigDecimal.ZERO) == 0 && quantidade.signum() < 0;
    }

    // Regra para validar o limite de quantidade em pedido para produto com divisaoFracao > 1 e que numero é divisivel a qualquer numero proximo a 1,00 e seja menor que 2,00
    public boolean validarDivisivelLimite1(BigDecimal quantidade) {
        if (quantidade.signum() < 0) {
            return false;
        }

        boolean existeComDivisao = listaTemporariaPedidos.stream()
                .anyMatch(item ->
                        item.getDivisaoFracao() != null && item.getDivisaoFracao() > 1);

        // The rule applies only if some item is split into more than one fraction or the quantity
        // itself is fractional.
        if (!existeComDivisao && !isFracionado(quantidade)) {
            return false;
        }

        BigDecimal total = getTotalQuantidade();

        BigDecimal aproximadoUm1 = new BigDecimal("0.99");
        BigDecimal aproximadoUm2 = new BigDecimal("1.01");
        boolean estaProximoUm =
                total.compareTo(aproximadoUm1) >= 0 && total.compareTo(aproximadoUm2) <= 0;
        // Example: total 0.5 plus 1 is 1.5, inside (1.01, 2), so true. Total 1.00 plus 0.01 is
        // 1.01, not above 1.01, but a fractional quantity with a total near one still gives true.
        boolean menorQueDois = total.add(quantidade).compareTo(aproximadoUm2) > 0 && total.add(quantidade).compareTo(new BigDecimal("2")) < 0;
        return menorQueDois || (isFracionado(quantidade) && estaProximoUm);
    }

}
