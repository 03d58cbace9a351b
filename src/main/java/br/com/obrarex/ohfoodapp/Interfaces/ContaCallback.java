/*
 * Result callback: success carries an order id string, failure an error message.
 */
package br.com.obrarex.ohfoodapp.Interfaces;

public interface ContaCallback {
    void onSuccess(String pedidoId);
    void onError(String erro);
}
