/*
 * Plain data holder for a product group, with Lombok getters, setters, equality over all fields
 * and both constructors. Two derived getters add an item-count label and an ordering value that
 * falls back to the group key.
 */
package br.com.obrarex.ohfoodapp.Model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class GrupoProduto {

    private Long grupoProdutoKey;
    private Long grupoProdutoOrdem;
    private String grupoProdutoDescricao;
    private Boolean grupoAgruparPratos;
    private Integer grupoQuantidadeItens;

    private List<GrupoTipoDivisao> grupoTipoDivisao;
    private List<Produto> produtos;
    private List<Observacao> observacaos;

    public String getQuantidadeItens(){
        // Counts the products list, so three products give "3 itens"; a null list throws a
        // NullPointerException here.
        return this.getProdutos().size() + " itens";
    }

    // Sem ordem definida, usa a chave do grupo para ordenar
    public Long getGrupoProdutoOrdemSafe() {
        return grupoProdutoOrdem != null ? grupoProdutoOrdem : grupoProdutoKey;
    }


}
