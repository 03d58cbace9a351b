package br.com.obrarex.ohfoodapp.Storage;

import android.content.Context;

import java.util.List;

/**
 * Interface para operações de armazenamento de dados.
 * Permite diferentes implementações.
 *
 * Thread Safety:
 * - Implementações devem garantir thread safety para operações concorrentes
 * - Operações de leitura/escrita devem ser sincronizadas adequadamente
 * - Caches devem usar estruturas de dados thread-safe (ConcurrentHashMap, LruCache, etc.)
 *
 * Error Handling:
 * - Implementações devem tratar erros de I/O de forma robusta
 * - Retornar null ou valores padrão em caso de falha, não lançar exceções não tratadas
 */
public interface DataStorage {

    // Inicialização
    void initialize(Context context);

    // Operações com Objects
    <T> void saveObject(String key, T object);

    <T> T getObject(String key, Class<T> classType);

    // Operações com Lists
    <T> void saveList(String key, List<T> list);

    <T> List<T> getList(String key, Class<T> classType);

    // Operações com Strings (casos simples)
    void saveString(String key, String value);

    /**
     * CachedDataStorage treats null here as absent and drops its cached copy.
     */
    String getString(String key);

    // Operações com Booleans (casos simples)
    void saveBoolean(String key, boolean value);

    /**
     * A primitive result cannot mark a missing key, so CachedDataStorage caches whatever is
     * returned.
     */
    boolean getBoolean(String key);

    // Operações de remoção
    void remove(String key);

    /**
     * CriticalDataStorage keeps its _backup keys in this same storage, while its JSON copies sit
     * in a separate SharedPreferences file.
     */
    void clear();
}
