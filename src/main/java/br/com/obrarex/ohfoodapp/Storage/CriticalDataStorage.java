/*
 * Stores values that must outlive storage failures by writing each one to three places: the shared
 * DataStorage under the key, the same storage under the key plus a backup suffix, and a private
 * SharedPreferences file as Gson JSON under the key plus a JSON suffix. Reads try those places in
 * that order and, when data is found in a later one, copy it back into the earlier DataStorage
 * slots so the next read hits the primary. Object and list variants follow the same pattern, but
 * the list methods treat an empty list as missing and never return null. Every method is static
 * and asks StorageProvider for the storage on each call.
 */
package br.com.obrarex.ohfoodapp.Storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gerenciador de armazenamento para dados críticos que PRECISAM ser recuperados
 * em qualquer circunstância.
 * 
 * Estratégia de Redundância em 3 Camadas: 1. Storage Principal 2. Backup
 * (mesmo storage, chave com sufixo "_backup") 3. Fallback JSON
 * (SharedPreferences)
 * 
 * Dados críticos só são perdidos se TODAS as três camadas falharem.
 */
public class CriticalDataStorage {
    private static final String TAG = "CriticalDataStorage";
    /**
     * Key "cart" is kept as "cart" and "cart_backup" in DataStorage and as "cart_json" in the
     * preferences file.
     */
    private static final String BACKUP_KEY_SUFFIX = "_backup";
    private static final String PREFS_NAME = "OhFood_CriticalData";
    private static final String JSON_KEY_SUFFIX = "_json";

    /**
     * Null fields are written as explicit JSON nulls; pretty printing changes only the layout,
     * which fromJson ignores.
     */
    private static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .serializeNulls()
            .create();

    /**
     * Salva dados críticos com múltiplas camadas de redundância
     * 
     * @param context   Contexto da aplicação
     * @param key       Chave de armazenamento
     * @param object    Objeto a ser salvo
     */
    public static <T> void saveCritical(Context context, String key, T object) {
        // Invalid input is logged and dropped instead of thrown, so a null object never reaches
        // any layer.
        if (context == null || key == null || object == null) {
            Log.w(TAG, "Invalid parameters for saveCritical: context=" + context + ", key=" + key + ", object=" + object);
            return;
        }

        // The storage is fetched per call rather than held, so each operation uses whatever
        // StorageProvider returns at that moment.
        DataStorage storage = StorageProvider.getStorage(context);
        boolean primarySaved = false;
        boolean backupSaved = false;
        boolean jsonSaved = false;

        // CAMADA 1: Storage principal
        try {
            // Each layer sits in its own try, so a failure in one still lets the others run;
            // success is tracked per layer.
            storage.saveObject(key, object);
            primarySaved = true;
            Log.d(TAG, "Primary save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Primary save FAILED: " + key, e);
            // Continuar para próxima camada
        }

        // CAMADA 2: Backup (chave com sufixo diferente)
        try {
            // Written to the same storage as the primary under a distinct key, so a damaged or
            // deleted primary entry can be recovered from it.
            storage.saveObject(key + BACKUP_KEY_SUFFIX, object);
            backupSaved = true;
            Log.d(TAG, "Backup save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Backup save FAILED: " + key, e);
        }

        // CAMADA 3: Fallback JSON (SharedPreferences)
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = gson.toJson(object);
            // commit() writes synchronously, unlike apply(), so the JSON copy has been written by
            // the time this method returns.
            prefs.edit().putString(key + JSON_KEY_SUFFIX, json).commit(); // commit() não apply()
            jsonSaved = true;
            Log.d(TAG, "JSON fallback save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "JSON fallback save FAILED: " + key, e);
        }

        // Only total failure throws; one surviving layer counts as success, e.g. primary and JSON
        // saved with the backup failing logs 2/3.
        if (!primarySaved && !backupSaved && !jsonSaved) {
            String errorMsg = "CRITICAL: All three save methods failed for key: " + key;
            Log.e(TAG, errorMsg);
            // Lança exceção para alertar o app
            throw new RuntimeException(errorMsg);
        }

        // The logged count is the sum of the per-layer flags, always 1 to 3 here because 0 has
        // already thrown.
        Log.i(TAG, String.format("Critical data saved: %s (%d/3 methods succeeded)",
                key, (primarySaved ? 1 : 0) + (backupSaved ? 1 : 0) + (jsonSaved ? 1 : 0)));
    }

    /**
     * Recupera dados críticos tentando múltiplas fontes
     * 
     * @param context   Contexto da aplicação
     * @param key       Chave de armazenamento
     * @param classType Classe do objeto
     */
    public static <T> T getCritical(Context context, String key, Class<T> classType) {
        // Unlike the list variant, invalid input returns null here.
        if (context == null || key == null || classType == null) {
            Log.w(TAG, "Invalid parameters for getCritical: context=" + context +
                    ", key=" + key + ", classType=" + classType);
            return null;
        }
        DataStorage storage = StorageProvider.getStorage(context);
        T result = null;

        // TENTATIVA 1: Storage Principal
        try {
            // A null result and a thrown read both fall through to the backup.
            result = storage.getObject(key, classType);
            if (result != null) {
                Log.d(TAG, "Retrieved from primary storage: " + key);
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Primary read FAILED: " + key, e);
        }

        // TENTATIVA 2: Backup
        try {
            // Reached when the primary was null or threw; a non-null backup value is copied back
            // into the primary.
            result = storage.getObject(key + BACKUP_KEY_SUFFIX, classType);
            if (result != null) {
                Log.w(TAG, "Retrieved from BACKUP storage: " + key + " - Restoring primary...");
                // Restaura no storage principal
                try {
                    // Restoring the primary is best effort; its failure is logged and the backup
                    // value is still returned.
                    storage.saveObject(key, result);
                    Log.i(TAG, "Primary storage restored from backup: " + key);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to restore primary from backup: " + key, e);
                }
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Backup read FAILED: " + key, e);
        }

        // TENTATIVA 3: Fallback JSON (SharedPreferences)
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The null default tells an absent entry apart from a stored string; an empty string
            // is skipped as well.
            String json = prefs.getString(key + JSON_KEY_SUFFIX, null);

            if (json != null && !json.isEmpty()) {
                // The JSON copy is rebuilt by Gson for classType; a parse error lands in the outer
                // catch and the method ends by returning null.
                result = gson.fromJson(json, classType);
                if (result != null) {
                    Log.w(TAG, "Retrieved from JSON FALLBACK: " + key + " - Restoring primary and backup...");

                    // Restaura em ambos os storages principais
                    try {
                        // Both writes share one try, so if the primary restore throws, the backup
                        // restore is skipped.
                        storage.saveObject(key, result);
                        storage.saveObject(key + BACKUP_KEY_SUFFIX, result);
                        Log.i(TAG, "Primary and backup restored from JSON: " + key);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to restore from JSON: " + key, e);
                    }

                    return result;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON fallback read FAILED: " + key, e);
        }

        // Todas as tentativas falharam
        Log.e(TAG, "CRITICAL: Failed to retrieve data from all three sources: " + key);
        return null;
    }

    /**
     * Remove dados críticos de todas as camadas
     */
    public static void removeCritical(Context context, String key) {
        // Null input returns silently, without logging.
        if (context == null || key == null) {
            return;
        }

        DataStorage storage = StorageProvider.getStorage(context);

        // One try covers the removals in order, so an exception from a storage remove skips the
        // later layers; apply() clears the JSON entry asynchronously.
        try {
            // Remove de todas as camadas
            storage.remove(key);
            storage.remove(key + BACKUP_KEY_SUFFIX);

            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().remove(key + JSON_KEY_SUFFIX).apply();

            Log.i(TAG, "Critical data removed from all locations: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Error removing critical data: " + key, e);
        }
    }

    /**
     * Método específico para listas críticas (como carrinhos)
     */
    public static <T> void saveCriticalList(Context context, String key, List<T> list) {
        if (context == null || key == null || list == null) {
            Log.w(TAG, "Invalid parameters for saveCriticalList: context=" + context +
                    ", key=" + key + ", list=" + list);
            return;
        }

        DataStorage storage = StorageProvider.getStorage(context);
        boolean primarySaved = false;
        boolean backupSaved = false;
        boolean jsonSaved = false;

        // CAMADA 1: Storage principal
        try {
            storage.saveList(key, list);
            primarySaved = true;
            Log.d(TAG, "Primary list save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Primary list save FAILED: " + key, e);
        }

        // CAMADA 2: Backup (chave com sufixo diferente)
        try {
            // The backup list is written under the suffixed key whether or not the primary write
            // succeeded.
            storage.saveList(key + BACKUP_KEY_SUFFIX, list);
            backupSaved = true;
            Log.d(TAG, "Backup list save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Backup list save FAILED: " + key, e);
        }

        // CAMADA 3: Fallback JSON (SharedPreferences) - SEMPRE usado
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = gson.toJson(list);
            // An empty list is saved as "[]" in this layer, yet every read path treats empty as
            // missing and returns a new empty list.
            prefs.edit().putString(key + JSON_KEY_SUFFIX, json).commit(); // commit() não apply()
            jsonSaved = true;
            Log.d(TAG, "JSON fallback list save successful: " + key);
        } catch (Exception e) {
            Log.e(TAG, "JSON fallback list save FAILED: " + key, e);
        }

        // As with objects, only the failure of all three layers throws.
        if (!primarySaved && !backupSaved && !jsonSaved) {
            String errorMsg = "CRITICAL: All three list save methods failed for key: " + key;
            Log.e(TAG, errorMsg);
            throw new RuntimeException(errorMsg);
        }

        Log.i(TAG, String.format("Critical list saved: %s (%d/3 methods succeeded)",
                key, (primarySaved ? 1 : 0) + (backupSaved ? 1 : 0) + (jsonSaved ? 1 : 0)));
    }

    /**
     * Método específico para listas críticas
     */
    public static <T> List<T> getCriticalList(Context context, String key, Class<T> classType) {
        if (context == null || key == null || classType == null) {
            Log.w(TAG, "Invalid parameters for getCriticalList");
            // List reads never return null: invalid input and total absence both yield a new empty
            // ArrayList.
            return new ArrayList<>();
        }

        DataStorage storage = StorageProvider.getStorage(context);
        List<T> result;

        // TENTATIVA 1: Storage Principal
        try {
            result = storage.getList(key, classType);
            // An empty list counts as missing, so an empty primary falls through to the backup and
            // JSON layers.
            if (result != null && !result.isEmpty()) {
                Log.d(TAG, "List retrieved from primary storage: " + key);
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Primary list read FAILED: " + key, e);
        }

        // TENTATIVA 2: Backup
        try {
            // Runs when the primary was null, empty or threw.
            result = storage.getList(key + BACKUP_KEY_SUFFIX, classType);
            if (result != null && !result.isEmpty()) {
                Log.w(TAG, "List retrieved from BACKUP storage: " + key + " - Restoring primary...");
                // Restaura no storage principal
                try {
                    storage.saveList(key, result);
                    Log.i(TAG, "Primary list storage restored from backup: " + key);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to restore primary list from backup: " + key, e);
                }
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Backup list read FAILED: " + key, e);
        }

        // TENTATIVA 3: Fallback JSON (SharedPreferences)
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = prefs.getString(key + JSON_KEY_SUFFIX, null);

            if (json != null && !json.isEmpty()) {
                // Gson needs the full List<T> type because the element class is erased at runtime;
                // with a raw List the elements would come back as generic maps instead of
                // classType.
                Type listType = TypeToken.getParameterized(List.class, classType).getType();
                result = gson.fromJson(json, listType);

                // A stored "[]" parses to an empty list and is skipped like an absent entry.
                if (result != null && !result.isEmpty()) {
                    Log.w(TAG, "List retrieved from JSON FALLBACK: " + key + " - Restoring primary and backup...");
                    // Restaura em ambos os storages principais
                    try {
                        // Primary first, then backup, in one try: a failure on the primary skips
                        // the backup write.
                        storage.saveList(key, result);
                        storage.saveList(key + BACKUP_KEY_SUFFIX, result);
                        Log.i(TAG, "Primary and backup lists restored from JSON: " + key);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to restore lists from JSON: " + key, e);
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON fallback list read FAILED: " + key, e);
        }

        // Se chegou aqui, não há dados críticos
        Log.d(TAG, "No list data found in any location for key: " + key);
        // A new ArrayList on every call, so the result is mutable and not shared between callers.
        return new ArrayList<>();
    }

    /**
     * Remove lista crítica de todas as camadas
     */
    public static void removeCriticalList(Context context, String key) {
        if (context == null || key == null) {
            return;
        }

        DataStorage storage = StorageProvider.getStorage(context);

        try {
            // Remove de todas as camadas
            storage.remove(key);
            // Same key layout as removeCritical, so either remove method clears the same three
            // entries.
            storage.remove(key + BACKUP_KEY_SUFFIX);

            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().remove(key + JSON_KEY_SUFFIX).apply();

            Log.i(TAG, "Critical list removed from all locations: " + key);
        } catch (Exception e) {
            Log.e(TAG, "Error removing critical list: " + key, e);
        }
    }

    /**
     * Verifica integridade dos dados críticos em todas as camadas
     */
    public static <T> boolean verifyCriticalIntegrity(Context context, String key, Class<T> classType) {
        // Each layer is probed on its own, and a read that throws counts as absent, so the result
        // reflects only what could be read.
        if (context == null || key == null || classType == null) {
            return false;
        }

        DataStorage storage = StorageProvider.getStorage(context);

        boolean primaryExists = false;
        boolean backupExists = false;
        boolean jsonExists = false;

        // Verifica Primary
        try {
            T obj = storage.getObject(key, classType);
            primaryExists = (obj != null);
        } catch (Exception e) {
            // Ignore
        }

        // Verifica Backup
        try {
            T obj = storage.getObject(key + BACKUP_KEY_SUFFIX, classType);
            backupExists = (obj != null);
        } catch (Exception e) {
            // Ignore
        }

        // Verifica JSON
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = prefs.getString(key + JSON_KEY_SUFFIX, null);
            // The JSON layer counts as present if any non-empty string is stored; the string is
            // not parsed here.
            jsonExists = (json != null && !json.isEmpty());
        } catch (Exception e) {
            // Ignore
        }

        int layers = (primaryExists ? 1 : 0) + (backupExists ? 1 : 0) + (jsonExists ? 1 : 0);

        Log.i(TAG, String.format("Integrity check for %s: Primary=%b, Backup=%b, JSON=%b (%d/3)",
                key, primaryExists, backupExists, jsonExists, layers));

        // True if at least one layer holds data, e.g. only the JSON copy present gives 1/3 and
        // true; nothing is repaired by this check.
        return layers > 0; // Sobrevivência mínima é 1 camada

    }
}
