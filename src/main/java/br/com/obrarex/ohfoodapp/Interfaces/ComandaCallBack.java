package br.com.obrarex.ohfoodapp.Interfaces;

/**
 * Parameterless notification. Implementers receive no data with the call.
 */
public interface ComandaCallBack {
    public void doCallBack();

    /** Called when the comanda could not be opened. */
    default void onError() {
    }
}
