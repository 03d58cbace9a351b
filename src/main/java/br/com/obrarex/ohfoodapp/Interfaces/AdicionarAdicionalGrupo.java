/*
 * Callback that hands a ProdutoAdapter row holder to its implementer.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Adapter.ProdutoAdapter;

public interface AdicionarAdicionalGrupo {
    public void doCallBack(ProdutoAdapter.ViewHolder holder);
}
