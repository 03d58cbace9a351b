/*
 * Wraps a static storage library behind the DataStorage interface, forwarding each save and read
 * by key. Setup runs once per process through a static flag that all instances share. Object
 * writes turn any failure into a RuntimeException, while object reads log the failure and return
 * null. List reads rebuild elements of other types into the requested class through a Gson JSON
 * round trip.
 */
package br.com.obrarex.ohfoodapp.Storage;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da interface DataStorage usando StorageUtility.
 * Esta classe age como uma fachada para a biblioteca.
 */
public class EasyDataStorageImpl implements DataStorage {
    private static final String TAG = "EasyDataStorage";

    // Criar uma única instância Gson para reutilização
    private static final Gson gson = new Gson();

    // Flag para verificar se a biblioteca foi inicializada
    private static boolean isInitialized = false;

    @Override
    public void initialize(Context context) {
        // The flag is static, so only the first instance to get here calls the library. It is set
        // only after initLibrary returns, so a failed attempt leaves it false and a later call
        // tries again.
        if (!isInitialized) {
            try {
                StorageUtility.initLibrary(context);
                isInitialized = true;
                Log.d(TAG, "Storage initialized successfully");
            } catch (Exception e) {
                Log.e(TAG, "CRITICAL: Failed to initialize storage", e);
                // Lançar exceção em vez de fazer fallback silencioso
                throw new RuntimeException("Failed to initialize storage system", e);
            }
        }
    }

    @Override
    public <T> void saveObject(String key, T value) {
        try {
            Log.d(TAG, "Attempting to save object: " + key);
            StorageUtility.setObject(key, value);
            Log.d(TAG, "Successfully saved object: " + key);
        } catch (OutOfMemoryError oom) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // wrapped like other failures.
            Log.e(TAG, "OUT OF MEMORY while saving: " + key, oom);
            // Re-lançar OOM como RuntimeException
            throw new RuntimeException("Insufficient memory to save critical data: " + key, oom);
        } catch (Exception e) {
            Log.e(TAG, "CRITICAL ERROR saving object: " + key, e);
            // Re-lançar exceção em vez de fazer fallback silencioso
            throw new RuntimeException("Failed to save critical data: " + key, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        try {
            Log.d(TAG, "Attempting to read object: " + key);
            Object result = StorageUtility.getObject(key, clazz);
            if (result == null) {
                Log.w(TAG, "Object returned NULL for key: " + key);
            } else {
                Log.d(TAG, "Successfully read object: " + key);
            }
            return (T) result;
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "OUT OF MEMORY while reading: " + key, oom);
            // Every read failure, including running out of memory, ends in null, the same result
            // as an absent key.
            return null;
        } catch (ClassCastException cce) {
            Log.e(TAG, "Invalid class type for key: " + key, cce);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "ERROR reading object: " + key + " - " + e.getClass().getSimpleName(), e);
            return null;
        }
    }

    @Override
    public <T> void saveList(String key, List<T> list) {
        // Converter List<T> para ArrayList<T> para compatibilidade com a biblioteca
        ArrayList<T> arrayList = new ArrayList<>(list);
        // The library gets a fresh ArrayList with the same elements, so callers may pass any List
        // implementation, even an immutable one.
        StorageUtility.setListObject(key, arrayList);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> getList(String key, Class<T> clazz) {
        List<?> rawList = StorageUtility.getListObject(key, clazz);
        // A missing key yields an empty list, never null, so callers can iterate the result
        // directly.
        if (rawList == null) {
            return new ArrayList<>();
        }

        // Tipo do elemento usado pelo Gson na conversão de cada item
        Type listType = TypeToken.get(clazz).getType();
        List<T> result = new ArrayList<>();

        for (Object item : rawList) {
            // Elements of the requested class are kept as they are. For example, if the library
            // returns one object of the class and one map with the same fields, the first is cast
            // and the second is written to JSON and parsed back, giving two elements.
            if (clazz.isInstance(item)) {
                result.add(clazz.cast(item));
            } else {
                // Usar Gson para converter objetos LinkedTreeMap para o tipo correto
                T converted = gson.fromJson(gson.toJson(item), listType);
                // An element that Gson turns into null is dropped, so the result can be shorter
                // than the stored list.
                if (converted != null) {
                    result.add(converted);
                }
            }
        }

        return result;
    }

    @Override
    public void saveString(String key, String value) {
        StorageUtility.setStringData(key, value);
    }

    @Override
    public String getString(String key) {
        return StorageUtility.getStringData(key);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        StorageUtility.setBooleanData(key, value);
    }

    @Override
    public boolean getBoolean(String key) {
        return StorageUtility.getBooleanData(key);
    }

    @Override
    public void remove(String key) {
        // Removal writes null under the key through the same call that saveObject uses.
        StorageUtility.setObject(key, null);
    }

    @Override
    public void clear() {
        // Sem operação
    }
}
