/*
 * Holds one price entry for a product. Produto.getValor uses the first entry whose grupoTipoKey
 * equals the requested key.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@EqualsAndHashCode
public class ValoresProduto {
    private Long valoresProdutoKey;
    private String valorProdutoDescricao;
    /**
     * A null value here makes Produto.getValor return zero instead of falling back to the base
     * price.
     */
    private BigDecimal valoresProdutoVendaVisa;
    private Long grupoTipoKey;

}
