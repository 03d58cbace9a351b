/*
 * Plain enum of three constants carrying no codes or behaviour.
 */
package br.com.obrarex.ohfoodapp.Model.Enum;

public enum OrigemPedido {

    ONLINE, APP, DESKTOP;
}
