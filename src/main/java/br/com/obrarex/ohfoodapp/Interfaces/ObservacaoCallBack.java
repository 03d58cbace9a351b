/*
 * Saves an observation text for an order item that may be absent.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

import java.util.Optional;

public interface ObservacaoCallBack {
    public void salvarObservacao(Optional<PedidoItemDTO> pedidoItemSelecionado, String observacao);
}
