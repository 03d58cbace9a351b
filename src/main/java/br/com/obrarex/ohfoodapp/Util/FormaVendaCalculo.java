/*
 * Helpers for selling by amount: they derive a quantity from a total price, fetch a product's unit
 * price for a sale form, and read how many PLU digits the scale labels use.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Repository.LoginRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

public final class FormaVendaCalculo {
    private static final int QTDE_DIGITO_BALANCA_PADRAO = 5;

    private FormaVendaCalculo() {
    }

    /**
     * Both amounts must be positive. The quotient is rounded half-up to three decimals, e.g. 10.00
     * / 3.00 gives 3.333 and 12.50 / 25.00 gives 0.500.
     */
    public static BigDecimal quantidadePorValorTotal(BigDecimal valorTotal, BigDecimal valorUnitario) {
        if (valorTotal == null || valorTotal.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalArgumentException("Valor total inválido");
        }
        if (valorUnitario == null || valorUnitario.compareTo(BigDecimal.ZERO) <= 0) {
            throw new IllegalArgumentException("Valor unitário inválido");
        }
        return valorTotal.divide(valorUnitario, 3, RoundingMode.HALF_UP);
    }

    public static BigDecimal getValorUnitarioProduto(Produto produto, Long formaVendaKey) {
        return Optional.ofNullable(produto.getValor(formaVendaKey)).orElse(BigDecimal.ZERO);
    }

    public static int obterQtdeDigitoBalanca(Context context) {
        try {
            LoginRepository loginRepository = new LoginRepository(context);
            ConfiguracaoAplicacao config = loginRepository.getConfiguracaoAplicacao();
            int qtde = config == null ? 0 : config.getQtdeDigitoBalanca();
            // Falls back to 5 when the configuration is missing, the stored value is zero or
            // negative, or reading it throws.
            return qtde > 0 ? qtde : QTDE_DIGITO_BALANCA_PADRAO;
        } catch (Exception e) {
            return QTDE_DIGITO_BALANCA_PADRAO;
        }
    }
}
