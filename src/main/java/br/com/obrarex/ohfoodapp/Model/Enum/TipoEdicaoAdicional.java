/*
 * Four constants; every Java enum is already Serializable without this clause.
 */
package br.com.obrarex.ohfoodapp.Model.Enum;

import java.io.Serializable;

public enum TipoEdicaoAdicional implements Serializable {

    CARRINHO,
    CARRINHO_GRUPO,
    PRODUTO,
    PRODUTO_GRUPO;
}
