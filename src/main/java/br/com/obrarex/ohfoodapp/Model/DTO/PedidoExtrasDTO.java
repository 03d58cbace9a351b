/*
 * Serializable Lombok data holder that groups a product key, one order item, a list of order
 * items, a grouping text and a question-group flag.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class PedidoExtrasDTO implements Serializable {
    private Long produtoKey;

    private PedidoItemDTO pedidoItemDTO;

    private List<PedidoItemDTO> pedidoItemDTOs;

    private String agrupamentoString;

    /**
     * Lombok drops the "is" prefix for boolean accessors, so they are isPerguntaGrupo() and
     * setPerguntaGrupo().
     */
    private boolean isPerguntaGrupo;

}
