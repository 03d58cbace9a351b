/*
 * Callback receiving a key, the chosen complement DTOs and complement order items so an
 * implementer can save them.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

import java.util.List;

public interface ComplementoCallBack {
    public void salvarComplementos(Long chave, List<PedidoItemComplementoDTO> complementosSelecionados, List<PedidoItemDTO> complementos);
}
