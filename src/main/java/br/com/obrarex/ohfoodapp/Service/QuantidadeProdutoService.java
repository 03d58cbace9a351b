/*
 * Works out the step by which a product's quantity changes, either in the cart or in a quantity
 * dialog. Cart steps are passed to ProdutoService.inserirOuAdicionarCarrinho as a signed amount.
 * Divisible products get a fraction 1/n when the configured divisor n is above 1; all other cases
 * use a whole unit. The static dialog helpers move by whole units and never go below one.
 */
package br.com.obrarex.ohfoodapp.Service;

import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class QuantidadeProdutoService {

    private final ProdutoService produtoService;
    /**
     * Divisor n for fractional steps. The constructor turns zero or negative values into 1, which
     * switches fractional stepping off for every product.
     */
    private final int grupoProdutoDivisaoQuantidade;

    public QuantidadeProdutoService(ProdutoService produtoService, int grupoProdutoDivisaoQuantidade) {
        this.produtoService = produtoService;
        this.grupoProdutoDivisaoQuantidade = grupoProdutoDivisaoQuantidade <= 0 ? 1 : grupoProdutoDivisaoQuantidade;
    }

    public void incrementarNaLista(Produto produto, String itensMarcadosTotal, Long editarPedidoCodigo,
                                   List<Produto> produtoList, VendedorTecnico vendedorTecnico,
                                   ProdutoAdapter.ViewHolder viewProdutoTemp) {
        BigDecimal quantidadeAdicionar = obterQuantidadeAdicionar();
        // Example: with n = 4 and a divisible product this adds 0.25. A non-divisible product, or
        // n = 1, always adds exactly 1.
        BigDecimal quantidadeFinal = produto.isDivisivel() && grupoProdutoDivisaoQuantidade > 1 ? quantidadeAdicionar : BigDecimal.ONE;
        produtoService.inserirOuAdicionarCarrinho(produto, itensMarcadosTotal, editarPedidoCodigo,
                produtoList, vendedorTecnico, quantidadeFinal, viewProdutoTemp);
    }

    public void decrementarNaLista(Produto produto, String itensMarcadosTotal, Long editarPedidoCodigo,
                                   List<Produto> produtoList, VendedorTecnico vendedorTecnico,
                                   ProdutoAdapter.ViewHolder viewProdutoTemp) {
        BigDecimal quantidadeRemover = obterQuantidadeRemover();
        // Mirrors the increment: the removal goes to the same insert-or-add call as a negative
        // amount, e.g. -0.25 for n = 4 or -1 otherwise.
        BigDecimal quantidadeFinal = produto.isDivisivel() && grupoProdutoDivisaoQuantidade > 1 ? quantidadeRemover : BigDecimal.ONE.negate();
        produtoService.inserirOuAdicionarCarrinho(produto, itensMarcadosTotal, editarPedidoCodigo,
                produtoList, vendedorTecnico, quantidadeFinal, viewProdutoTemp);
    }

    private BigDecimal obterQuantidadeAdicionar() {
        // Divisors 3, 7 and 9 get fixed two-decimal steps. These are the same values the
        // truncating fallback below would produce for them.
        if (grupoProdutoDivisaoQuantidade == 3) {
            return BigDecimal.valueOf(0.33);
        } else if (grupoProdutoDivisaoQuantidade == 7) {
            return BigDecimal.valueOf(0.14);
        } else if (grupoProdutoDivisaoQuantidade == 9) {
            return BigDecimal.valueOf(0.11);
        }
        // Exact when 1/n terminates, e.g. 4 gives 0.25 and 2 gives 0.5; otherwise cut down to
        // two significant digits, like the fixed steps above.
        try {
            return BigDecimal.ONE.divide(BigDecimal.valueOf(grupoProdutoDivisaoQuantidade));
        } catch (ArithmeticException e) {
            // Example: n = 6 throws in the exact divide and gives 0.16 here, so six steps add 0.96
            // rather than 1.
            return BigDecimal.ONE.divide(BigDecimal.valueOf(grupoProdutoDivisaoQuantidade),
                    new MathContext(2, RoundingMode.DOWN));
        }
    }

    private BigDecimal obterQuantidadeRemover() {
        return obterQuantidadeAdicionar().negate();
    }

    public static BigDecimal incrementarQuantidadeDialog(BigDecimal quantidadeAtual) {
        // A null quantity counts as 1, so incrementing null yields 2.
        BigDecimal atual = quantidadeAtual == null ? BigDecimal.ONE : quantidadeAtual;
        return atual.add(BigDecimal.ONE);
    }

    public static BigDecimal decrementarQuantidadeDialog(BigDecimal quantidadeAtual) {
        BigDecimal atual = quantidadeAtual == null ? BigDecimal.ONE : quantidadeAtual;
        BigDecimal quantidadeResultante = atual.subtract(BigDecimal.ONE);
        // Clamps at 1. For example, 1 becomes 0 and 0.5 becomes -0.5, and both are raised back to
        // 1.
        if (quantidadeResultante.compareTo(BigDecimal.ONE) < 0) {
            quantidadeResultante = BigDecimal.ONE;
        }
        return quantidadeResultante;
    }
}
