/*
 * Bundles a ClienteOutput and a TipoRecebimentoDto into one object; Lombok adds accessors,
 * constructors, equality and a builder.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PedidoBalcaoOutput {

    public ClienteOutput cliente;
    public TipoRecebimentoDto tipoRecebimento;

}
