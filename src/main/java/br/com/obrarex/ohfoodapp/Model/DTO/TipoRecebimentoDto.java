/*
 * Lombok data class with a builder and both constructors. Its hand-written toString takes
 * precedence over the one @Data would generate.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TipoRecebimentoDto {

    public Long tipoRecebimentoId;
    public String tipoRecebimentoDescricao;

    public Boolean isVendaAPrazo;

    /**
     * Joins id and description with " - ", e.g. id 3 and description X give "3 - X"; null fields
     * print as "null".
     */
    public String toString() {
        return this.tipoRecebimentoId + " - " + this.tipoRecebimentoDescricao;
    }
}
