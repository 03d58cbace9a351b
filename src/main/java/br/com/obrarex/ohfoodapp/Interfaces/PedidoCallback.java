/*
 * Callback that passes a PedidoDTO back to its implementer.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;

public interface PedidoCallback {
    public void doCallBack(PedidoDTO pedidoDTO);
}
