/*
 * Holds one order in the shape the server sends and receives, with Lombok generating accessors,
 * constructors and a builder. CarrinhoService.montarPedido builds it from the cart and sets
 * valorProdutos through getSubtota. The money helpers work only on the list of orders passed in,
 * not on this order's own fields, so they can total several orders; getSubtota is the base for
 * both formatted totals.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * An order as the server speaks it: a comanda or table with its items (POST /Food/Pedido,
 * GET /AppFood/Pedido/...).
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PedidoDTO {

    private Integer id;
    private Integer comandaNumero;
    /**
     * Set to 999 for a counter sale.
     */
    private Integer mesaNumero;
    /**
     * Holds an OrigemPedido ordinal, so reordering that enum changes the value sent.
     */
    private int origemPedido;
    /**
     * Holds a TipoPedido ordinal, BALCAO or MESA.
     */
    private int tipoPedido;
    private String dataHora;
    private Long garcomId;
    private String clienteNome;
    private String clienteDocumento;
    private int terminal;
    private EnderecoDTO endereco;
    private String telefone;
    private List<PedidoItemDTO> pedidoItens;
    private boolean finalizou;
    private double taxaEntrega;
    private double desconto;
    /**
     * Set from getSubtota, or to zero when that sum throws.
     */
    private BigDecimal valorProdutos;
    private String usuario;
    /**
     * Set only for a counter order with a chosen payment type; null otherwise.
     */
    private Long tipoRecebimentoId;

    /**
     * The items, or an empty list.
     */
    public List<PedidoItemDTO> obterPedidoItens() {
        // The empty list returned here is new, so adding to it does not change the order.
        return pedidoItens != null ? pedidoItens : new ArrayList<>();
    }

    /**
     * Sum of the orders' items: each item's total, its complements and its answers.
     */
    public BigDecimal getSubtota(List<PedidoDTO> pedidos) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (PedidoDTO pedido : pedidos) {
            for (PedidoItemDTO item : pedido.obterPedidoItens()) {
                // A null item total counts as zero.
                subtotal = subtotal.add(item.getValorTotal() != null ? item.getValorTotal() : BigDecimal.ZERO);
                if (item.getPedidosItensComplementos() != null) {
                    for (PedidoItemComplementoDTO complemento : item.getPedidosItensComplementos()) {
                        subtotal = subtotal.add(item.getValorComplementoMultiplicado(complemento));
                    }
                }
                if (item.getPedidosItensRespostas() != null) {
                    for (PedidosItensRespostas resposta : item.getPedidosItensRespostas()) {
                        // A null answer value makes add throw; montarPedido catches that and
                        // stores zero.
                        subtotal = subtotal.add(resposta.getValor());
                    }
                }
            }
        }
        // Rounding happens once at the end, so the partial sums keep full precision. An empty list
        // gives 0.00.
        return subtotal.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The subtotal plus the service fee (a percentage), as a plain number with two decimals.
     */
    public String gettotalComTaxaFormatado(List<PedidoDTO> pedidos, BigDecimal comissao) {
        BigDecimal subtotal = getSubtota(pedidos);
        // Example: a subtotal of 45.50 with comissao 10 gives 455.00 / 100 = 4.55, returned as
        // "50.05"; with a null comissao the result is "45.50".
        BigDecimal taxa = comissao == null ? BigDecimal.ZERO
                : subtotal.multiply(comissao).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return subtotal.add(taxa).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getValorFormatado(List<PedidoDTO> pedidos) {
        // Uses the device's default currency format and leaves out the service fee.
        return NumberFormat.getCurrencyInstance().format(getSubtota(pedidos));
    }
}
