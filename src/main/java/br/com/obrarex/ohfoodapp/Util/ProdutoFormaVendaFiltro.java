package br.com.obrarex.ohfoodapp.Util;

import br.com.obrarex.ohfoodapp.Model.Enum.ProdFormaVendaType;
import br.com.obrarex.ohfoodapp.Model.Produto;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilitário único para filtro de produto por forma de venda.
 *
 * Regra atual do app:
 * - apenas produtos em UNIDADE entram na busca/listagem de produtos.
 */
public final class ProdutoFormaVendaFiltro {

    private ProdutoFormaVendaFiltro() {
    }

    /**
     * Always returns a new list, never null, and a null input gives an empty list. Order is kept,
     * and null elements are skipped before their sale type is read.
     */
    public static List<Produto> apenasUnidade(List<Produto> produtos) {
        List<Produto> resultado = new ArrayList<>();
        if (produtos == null) {
            return resultado;
        }

        for (Produto produto : produtos) {
            if (produto == null) {
                continue;
            }
            if (ProdFormaVendaType.from(produto.getProdFormaVenda()).isUnidade()) {
                resultado.add(produto);
            }
        }

        return resultado;
    }
}
