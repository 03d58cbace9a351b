/*
 * Lombok-generated data holder for an id, a success flag, a message and two nullable Long numbers.
 */
package br.com.obrarex.ohfoodapp.Model.DTO;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class RetornoContaDTO {

    private int id;
    private boolean sucesso;
    private String mensagem;
    private Long comandaNumero;
    private Long mesaNumero;

}
