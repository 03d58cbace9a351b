/*
 * Plain data holder for an observation, with Lombok accessors, equality over both fields and both
 * constructors.
 */
package br.com.obrarex.ohfoodapp.Model;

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
public class Observacao {

    private Long observacaoKey;
    private String observacaoDescricao;

}
