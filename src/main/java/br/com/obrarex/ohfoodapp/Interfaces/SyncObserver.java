package br.com.obrarex.ohfoodapp.Interfaces;

/**
 * Only success must be implemented. Error and skip are ignored by default.
 */
public interface SyncObserver {

    void onSyncSuccess();

    default void onSyncError(String message) {
        // no-op
    }

    /**
     * Indica que a sincronização foi ignorada. Por padrão não faz nada.
     */
    default void onSyncSkipped(String message) {
        // no-op
    }

}
