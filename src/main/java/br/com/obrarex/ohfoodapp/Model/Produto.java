/*
 * Holds one product's data and works out its price for a given grupoTipo key. Lombok generates the
 * constructors, accessors, equals and hashCode. getValor first looks for a matching ValoresProduto
 * entry and otherwise uses produtoValorVendaVisa, reading null as zero. getValorFormatado turns
 * that price into text with a currency format kept per thread. The two question checks filter
 * perguntas by PerguntaProduto's group flag, and getQuantidadeNullSafe reads a missing cart
 * quantity as zero.
 */
package br.com.obrarex.ohfoodapp.Model;

import com.blankj.utilcode.util.CollectionUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
@EqualsAndHashCode
public class Produto {
    private Long produtoKey;
    private String produtoDescricao;
    private String produtoEspecificacoes;
    private Long produtoGrupoProdutoKey;
    private BigDecimal produtoValorVendaVisa;
    private Integer produtoClassificacao;
    private boolean divisivel;
    private List<ValoresProduto> valoresProdutoList;
    private List<PerguntaProduto> perguntas;
    private BigDecimal quantidadeCarrinho;
    private String prodImagem;
    private boolean prodEsgotado;
    private Double prodEstoque;
    private Integer prodFormaVenda;
    private Integer prodBalCodigo;
    private boolean prodBalancaDiversos;
    private List<String> codigosBarras;

    /**
     * Formats with the calling thread's own currency instance. The null guard maps a null price to
     * a zero amount.
     */
    public String getValorFormatado(Long grupoTipo){
        BigDecimal valorProduto = getValor(grupoTipo);
        return CURRENCY_FORMAT.get().format(valorProduto== null ? BigDecimal.ZERO : valorProduto);
    }

    /**
     * Example: with key 3 and an entry whose grupoTipoKey is 3, the entry's price is returned, and
     * a null entry price gives ZERO rather than the base price. A null or non-positive key skips
     * the list and returns produtoValorVendaVisa, or ZERO if that is null.
     */
    public BigDecimal getValor(Long grupoTipo){
        if(grupoTipo!= null && grupoTipo > 0) {
            if (this.getValoresProdutoList() != null) {
                Optional<ValoresProduto> valoresProduto = this.getValoresProdutoList().stream()
                        .filter(filter -> filter != null && grupoTipo.equals(filter.getGrupoTipoKey())).findFirst();
                if (valoresProduto.isPresent()) {
                    return valoresProduto.get().getValoresProdutoVendaVisa() != null ? valoresProduto.get().getValoresProdutoVendaVisa() :  BigDecimal.ZERO;
                }
            }
        }
        return this.produtoValorVendaVisa== null ? BigDecimal.ZERO : this.produtoValorVendaVisa;
    }

    public boolean isContaisnPerguntasProduto() {
        if(this.perguntas == null){
            // Boolean.FALSE is unboxed, so callers get plain false when perguntas was never set.
            return Boolean.FALSE;
        }
        // True only when at least one question fails isPerguntaGrupo's counterpart,
        // isNotPerguntaGrupo, returns true. An empty list gives false.
        return CollectionUtils.isNotEmpty(this.perguntas.stream().filter(PerguntaProduto::isNotPerguntaGrupo).collect(Collectors.toList()));
    }

    public boolean isContaisnPerguntasGrupo(){
        if(this.perguntas == null){
            return Boolean.FALSE;
        }
        return CollectionUtils.isNotEmpty(this.perguntas.stream().filter(PerguntaProduto::isPerguntaGrupo).collect(Collectors.toList()));
    }

    /**
     * NumberFormat instances are not thread-safe, so each thread lazily builds its own. The
     * currency and symbol come from that thread's default locale when it first formats.
     */
    private static final ThreadLocal<NumberFormat> CURRENCY_FORMAT = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            return NumberFormat.getCurrencyInstance();
        }
    };
    public BigDecimal getQuantidadeNullSafe() {
        return Optional.ofNullable(this.getQuantidadeCarrinho()).orElse(BigDecimal.ZERO);
    }
}
