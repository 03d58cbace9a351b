/*
 * Callback receiving a list of order items; extending Serializable lets implementations go through
 * Java serialization.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

import java.io.Serializable;
import java.util.List;

public interface UpdateCarrinhoCallBack extends Serializable {
    public void doCallBack(List<PedidoItemDTO> pedidoItemDTOS);
}
