/*
 * Holds an address as seven string fields; Lombok generates accessors, both constructors, and
 * equality over every field.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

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
public class EnderecoDTO {

    /**
     * The all-args constructor takes these fields in declared order, cep first and estado last.
     */
    private String cep;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String cidade;
    private String estado;

}
