/*
 * Groups event payload classes as nested static classes, each holding the data a receiver reads.
 * Two events carry lists of Long keys, and one carries an int count. AdiconaisEvent bundles a list
 * of PedidosItensRespostas, a PedidoItemDTO and a TipoEdicaoAdicional, and its setters leave it
 * mutable. The outer class holds no state of its own.
 */
package br.com.obrarex.ohfoodapp.Model.EventBus;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;

import java.util.List;

public class EventBusModel {

     public static class ProdutosInativosEvent {
         /**
          * The list reference is stored as given, not copied, so later changes by the sender are
          * visible to readers.
          */
         private final List<Long> inativosKeys;
         public ProdutosInativosEvent(List<Long> inativosKeys) {
             this.inativosKeys = inativosKeys;
         }

         public List<Long> getInativosKeys() {
             return inativosKeys;
         }
     }

     public static class ProdutosEsgotadosEvent {
         private final List<Long> esgotadosKeys;
         public ProdutosEsgotadosEvent(List<Long> esgotadosKeys) {
             this.esgotadosKeys = esgotadosKeys;
         }

         public List<Long> getEsgotadosKeys() {
             return esgotadosKeys;
         }
     }

    /**
     * Immutable: the count is fixed at construction and only exposed through the getter.
     */
    public static class AtualizarCarrinhoEvent{
        private final int count;

        public int getCount() {
            return count;
        }

        public AtualizarCarrinhoEvent(int count) {
            this.count = count;
        }
    };

    /**
     * Unlike the other events, these fields are not final, so any holder can replace them through
     * the setters after construction.
     */
    public static class AdiconaisEvent {
        private List<PedidosItensRespostas> pedidosItensRespostas;
        private PedidoItemDTO pedidoItemDTO;
        private TipoEdicaoAdicional tipoEdicaoAdicional;

        public void setPedidoItemDTO(PedidoItemDTO pedidoItemDTO) {
            this.pedidoItemDTO = pedidoItemDTO;
        }

        public void setPedidosItensRespostas(List<PedidosItensRespostas> pedidosItensRespostas) {
            this.pedidosItensRespostas = pedidosItensRespostas;
        }

        public void setTipoEdicaoAdicional(TipoEdicaoAdicional tipoEdicaoAdicional) {
            this.tipoEdicaoAdicional = tipoEdicaoAdicional;
        }

        public List<PedidosItensRespostas> getPedidosItensRespostas() {
            return pedidosItensRespostas;
        }

        public PedidoItemDTO getPedidoItemDTO() {
            return pedidoItemDTO;
        }

        public TipoEdicaoAdicional getTipoEdicaoAdicional() {
            return tipoEdicaoAdicional;
        }

        /**
         * Arguments are stored directly without null checks, so any of the three fields may be
         * null.
         */
        public AdiconaisEvent(List<PedidosItensRespostas> pedidosItensRespostas, PedidoItemDTO pedidoItemDTO, TipoEdicaoAdicional tipoEdicaoAdicional) {

            this.pedidosItensRespostas = pedidosItensRespostas;
            this.pedidoItemDTO = pedidoItemDTO;
            this.tipoEdicaoAdicional = tipoEdicaoAdicional;
        }
    }
}
