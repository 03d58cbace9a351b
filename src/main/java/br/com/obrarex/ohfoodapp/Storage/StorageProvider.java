package br.com.obrarex.ohfoodapp.Storage;

import android.content.Context;

/**
 * Fornece acesso a uma instância DataStorage única para toda a aplicação.
 * Utiliza o padrão Singleton.
 * Por padrão, usa CachedDataStorage.
 */
public class StorageProvider {
    /**
     * Created lazily and shared. It is the only instance the invalidate methods can reach.
     */
    private static DataStorage instance;

    // Configuração padrão do cache
    private static final int DEFAULT_CACHE_SIZE = 500; // 500 entradas
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_CACHE_EXPIRATION_MS = 30 * 60 * 1000L; // 30 minutos

    /**
     * Obtém instância do DataStorage.
     * Retorna CachedDataStorage por padrão.
     */
    public static synchronized DataStorage getStorage(Context context) {
        // Only the first caller's context is used for initialize; later contexts are ignored.
        if (instance == null) {
            EasyDataStorageImpl easyStorage = new EasyDataStorageImpl();
            instance = new CachedDataStorage(easyStorage, DEFAULT_CACHE_SIZE, DEFAULT_CACHE_EXPIRATION_MS);
            instance.initialize(context);
        }
        return instance;
    }

    /**
     * Obtém instância específica com configuração de cache customizada.
     *
     * @param context Contexto da aplicação
     * @param cacheSize Tamanho máximo do cache
     * @param expirationMs Expiração em milissegundos
     * @return DataStorage com cache customizado
     */
    public static synchronized DataStorage getCustomStorage(Context context,
            int cacheSize, long expirationMs) {
        // A new instance on every call, never stored, so invalidateCache and invalidateAllCache do
        // not affect it.
        EasyDataStorageImpl easyStorage = new EasyDataStorageImpl();
        DataStorage cachedStorage = new CachedDataStorage(easyStorage, cacheSize, expirationMs);
        cachedStorage.initialize(context);
        return cachedStorage;
    }

    /**
     * Obtém instância sem cache.
     *
     * @param context Contexto da aplicação
     * @return DataStorage sem cache
     */
    public static synchronized DataStorage getUncachedStorage(Context context) {
        // Reads and writes go straight to the library, bypassing the shared cache, which can then
        // hold stale values for the same keys.
        DataStorage storage = new EasyDataStorageImpl();
        storage.initialize(context);
        return storage;
    }

    /**
     * Invalida entrada específica do cache.
     *
     * @param key Chave a ser invalidada
     */
    public static void invalidateCache(String key) {
        // Does nothing if getStorage has not been called yet.
        if (instance instanceof CachedDataStorage) {
            ((CachedDataStorage) instance).invalidateCache(key);
        }
    }

    /**
     * Limpa todo o cache.
     */
    public static void invalidateAllCache() {
        if (instance instanceof CachedDataStorage) {
            ((CachedDataStorage) instance).invalidateAllCache();
        }
    }
}
