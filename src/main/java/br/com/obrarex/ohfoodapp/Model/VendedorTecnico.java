package br.com.obrarex.ohfoodapp.Model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The signed-in seller (waiter): kept in storage after login and sent along as an extra.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class VendedorTecnico implements Serializable {

    private Long vendedorTecnicoKey;
    private String vendedorTecnicoNome;
    private String vendedorTecnicoToken;
    private String vendedorTecnicoSenha;

}
