/*
 * Plain enum of three constants with no codes or behaviour attached.
 */
package br.com.obrarex.ohfoodapp.Model.Enum;

public enum TipoPedido {

    MESA, ENTREGA, BALCAO;
}
