/*
 * Callback that delivers a list of Mesa objects to its implementer.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Model.Mesa;

import java.util.List;

public interface ListaMesasCallBack {
    public void doCallBack(List<Mesa> mesasDisponiveis);
}
