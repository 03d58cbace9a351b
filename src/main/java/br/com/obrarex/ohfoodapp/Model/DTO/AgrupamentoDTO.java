/*
 * Pairs a grouping label with a list of PedidoItemDTO; Lombok generates accessors, both
 * constructors, and equality over both fields.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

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
public class AgrupamentoDTO {

    private String agrupamentoPedido;

    private List<PedidoItemDTO> pedidoItemDTOList;
}
