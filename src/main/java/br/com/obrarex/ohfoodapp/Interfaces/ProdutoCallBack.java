/*
 * Callbacks a ProdutoAdapter row uses to add its product to the cart and to enable or disable its
 * complement and cart buttons.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;

public interface ProdutoCallBack {
    public void adicionarProdutoCarrinho(ProdutoAdapter.ViewHolder holder, Boolean quantidadeIgualZero);
    public void alterarStatusBotoesComplementos(boolean precisaDesabilitar, ProdutoAdapter.ViewHolder holder);
    public void alterarStatusBotaoCarrinho(boolean habilitarBotao, ProdutoAdapter.ViewHolder holder);
}
