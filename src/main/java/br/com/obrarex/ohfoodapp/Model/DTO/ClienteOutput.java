/*
 * Carries a client's id, name, document and phone as public fields that also get Lombok accessors
 * and a builder; getIDCliente supplies a default id.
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
public class ClienteOutput {

    public Long id;
    public String nome;
    public String documento;
    public String telefone;

    // Falls back to client id 1 when no id is set
    public long getIDCliente() {
        // Testing for null first keeps the unboxing of the Long on the next branch from throwing;
        // an id of 7 returns 7.
        if (this.getId() == null) {
            return 1L;
        } else {
            return this.getId();
        }
    }

    public String getDocumentoNull() {
        if (this.getDocumento() == null) {
            return null;
        } else {
            return this.getDocumento();
        }
    }

    public String getNomeNull() {
        if (this.getNome() == null) {
            return null;
        } else {
            return this.getNome();
        }
    }

}
