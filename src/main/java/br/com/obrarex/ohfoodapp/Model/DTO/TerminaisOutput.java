package br.com.obrarex.ohfoodapp.Model.DTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A cashier terminal as /AppFood/Terminais lists it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TerminaisOutput {

    private Integer numero;
    private String apelido;

}
