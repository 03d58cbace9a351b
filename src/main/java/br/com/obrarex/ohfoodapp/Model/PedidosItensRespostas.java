/*
 * Holds one answer option for a product question, with its price, cart quantity, the key of the
 * question it answers, a group flag and a stock flag, and derives unit and line totals from them.
 * Each derived value treats a null price or a null quantity as zero, so these getters do not fail
 * on missing data.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import static java.math.BigDecimal.ZERO;
import static java.util.Optional.ofNullable;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class PedidosItensRespostas implements Serializable {

	/**
	 * NumberFormat is not thread-safe, so each thread gets its own currency formatter, built from
	 * the default locale on first use.
	 */
	private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT = new ThreadLocal<NumberFormat>() {
		@Override
		protected NumberFormat initialValue() {
			return NumberFormat.getCurrencyInstance();
		}
	};

	private Long respostaKey;
	private String produtoDescricao;
	private Integer produtoKey;
	private BigDecimal respostaValor;
	private Integer quantidadeCarrinho;

	private Long perguntaKey;
	private boolean isPerguntaGrupo;

	private boolean temEstoque;

    public PedidosItensRespostas(Long key, String descricao, Integer codigo, BigDecimal valor,
                          Integer qtdCarrinho, Long perguntaKey, boolean pergunta_grupo, boolean temEstoque) {
        this.respostaKey = key;
        this.produtoDescricao = descricao;
        this.produtoKey = codigo;
        this.respostaValor = valor;
        this.quantidadeCarrinho = qtdCarrinho;
        this.perguntaKey = perguntaKey;
        this.isPerguntaGrupo = pergunta_grupo;
        this.temEstoque = temEstoque;
    }
	
	public String getValorFormatado() {
		return CURRENCY_FORMAT.get().format(ofNullable(respostaValor).orElse(BigDecimal.ZERO));
	}
	
	public String getValorTotalFormatado() {
		// The line total is price times cart quantity: a price of 2.50 with quantity 3 formats as
		// 7.50 in local currency, and a null quantity gives zero.
		return CURRENCY_FORMAT.get().format(ofNullable(respostaValor).orElse(ZERO).multiply(BigDecimal.valueOf(quantidadeCarrinho != null ? quantidadeCarrinho : 0)));
	}
	
	public BigDecimal getValor() {
		// This is the same product as the formatted line total, kept as an exact BigDecimal.
		return ofNullable(respostaValor).orElse(ZERO).multiply(BigDecimal.valueOf(this.quantidadeCarrinho != null ? this.quantidadeCarrinho : 0));
	}
	
	public Integer getQuantidadeAdicionada() {
		return quantidadeCarrinho == null ? 0 : quantidadeCarrinho;
	}
	
}
