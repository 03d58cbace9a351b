package br.com.obrarex.ohfoodapp.Interfaces;

/**
 * Only doCallBack is required. The error and skip signals do nothing by default.
 */
public interface SimpleServiceCallBack {
    public void doCallBack();

    /**
     * Indica que o refresh falhou. Por padrão não faz nada.
     */
    default void onRefreshError(String message) {
        // no-op
    }

    /**
     * Indica que o refresh foi ignorado. Por padrão não faz nada.
     */
    default void onRefreshSkipped(String message) {
        // no-op
    }
}
