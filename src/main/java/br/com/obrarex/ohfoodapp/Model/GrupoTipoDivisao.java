/*
 * Data holder for one division type of a product group, linked back by grupoProdutoKey, with a
 * label built from its stored quantity.
 */
package br.com.obrarex.ohfoodapp.Model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
public class GrupoTipoDivisao {

    private Long grupoTipoDivisaoKey;
    private String grupoTipoDivisaoDescricao;
    private Integer grupoTipoDivisaoQuantidade;
    private Long grupoProdutoKey;

    public String getQuantidadeItensGrupo(){
        // A null quantity gives "null itens", because string concatenation prints null.
        return this.getGrupoTipoDivisaoQuantidade() + " itens";
    }

    public GrupoTipoDivisao() {

    }
}
