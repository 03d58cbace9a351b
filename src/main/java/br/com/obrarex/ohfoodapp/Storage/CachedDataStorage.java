/*
 * Wraps another DataStorage with a write-through, in-memory LRU cache whose entries can expire by
 * age. Each save writes to the wrapped storage first, then caches the value and stamps it with the
 * current wall-clock time. Each read returns the cached value only if it has the expected type
 * and, when expiration is positive, is younger than the limit; otherwise it reads the wrapped
 * storage and refreshes the cache. The timestamp map is kept in step with the LRU through its
 * removal callback, so an entry evicted or removed from the cache also loses its timestamp.
 */
package br.com.obrarex.ohfoodapp.Storage;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.LruCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementação de DataStorage com cache em memória.
 * 
 * Thread Safety: - ConcurrentHashMap para timestamps do cache - LruCache
 * interno (internamente synchronized)
 */
public class CachedDataStorage implements DataStorage {
    private final DataStorage dataStorage;
    /**
     * Holds values of several types in one key space; with LruCache's default size of one per
     * entry, cacheSize is a count of entries.
     */
    private final LruCache<String, Object> objectCache;
    // thread-safe map for cache timestamps
    private final Map<String, Long> cacheTimestamps;
    /**
     * Zero or negative disables the age checks, so cached values are served until they are evicted
     * or removed.
     */
    private final long cacheExpirationMs;

    public CachedDataStorage(DataStorage dataStorage, int cacheSize, long cacheExpirationMs) {
        this.dataStorage = dataStorage;
        // The callback reads cacheTimestamps only when an entry leaves the cache, which cannot
        // happen before the constructor finishes, so assigning the map after building the cache is
        // harmless.
        this.objectCache = new LruCache<String, Object>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
                // Se o objeto foi removido da cache, também removemos o timestamp
                if (evicted || newValue == null) {
                    // Eviction and remove() arrive with evicted set or a null newValue; a put that
                    // replaces an existing key passes the new value, keeping the old timestamp
                    // until the caller overwrites it.
                    cacheTimestamps.remove(key);
                }
            }
        };
        // ConcurrentHashMap para thread-safety
        this.cacheTimestamps = new ConcurrentHashMap<>();
        this.cacheExpirationMs = cacheExpirationMs;
    }

    @Override
    public void initialize(Context context) {
        dataStorage.initialize(context);
    }

    @Override
    public <T> void saveObject(String key, T object) {
        dataStorage.saveObject(key, object);
        // The cache is filled only after the backing save returns, so a save that throws leaves
        // the cache as it was.
        objectCache.put(key, object);
        cacheTimestamps.put(key, System.currentTimeMillis());
    }

    @Override
    public <T> T getObject(String key, Class<T> classType) {
        // Verifica cache
        Object cachedObject = objectCache.get(key);
        if (cachedObject != null) {
            // Verifica expiração
            if (cacheExpirationMs > 0) {
                Long timestamp = cacheTimestamps.get(key);
                // Example: with a 60000 ms limit, a value stamped at t=1000 is served at t=50000
                // (age 49000) but refreshed at t=61000, because an age of 60000 is not below the
                // limit. A missing timestamp also counts as expired.
                if (timestamp != null && (System.currentTimeMillis() - timestamp) < cacheExpirationMs) {
                    // A cached value of another type under the same key is not cast; it falls
                    // through to the backing read, which then replaces it.
                    if (classType.isInstance(cachedObject)) {
                        return classType.cast(cachedObject);
                    }
                }
            } else {
                if (classType.isInstance(cachedObject)) {
                    return classType.cast(cachedObject);
                }
            }
        }

        // Cache miss, expirado ou de outro tipo: buscar no storage subjacente
        T object = dataStorage.getObject(key, classType);
        // A null from storage drops any cached entry, and its timestamp through the callback, so
        // an old value cannot be served later.
        if (object != null) {
            // atualiza cache
            objectCache.put(key, object);
            cacheTimestamps.put(key, System.currentTimeMillis());
        } else {
            // limpa possíveis entradas obsoletas
            objectCache.remove(key);
        }
        return object;
    }

    @Override
    public <T> void saveList(String key, List<T> list) {
        dataStorage.saveList(key, list);
        objectCache.put(key, list);
        cacheTimestamps.put(key, System.currentTimeMillis());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> getList(String key, Class<T> classType) {
        // Verifica cache e expiração
        Object cachedObject = objectCache.get(key);
        if (cachedObject instanceof List) {
            if (cacheExpirationMs <= 0) {
                return (List<T>) cachedObject; // retorna cache
            }
            Long timestamp = cacheTimestamps.get(key);
            if (timestamp != null && (System.currentTimeMillis() - timestamp) < cacheExpirationMs) {
                return (List<T>) cachedObject; // cache válido
            }
        }

        // Cache miss ou expirado: refresh
        long startTime = SystemClock.elapsedRealtime();
        // Timed with the monotonic elapsedRealtime clock and logged on every miss, which includes
        // expired entries and entries of another type.
        List<T> list = dataStorage.getList(key, classType);
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        Log.w("PERFPROBE",
                "getList MISS key=" + key + " size=" + (list == null ? -1 : list.size()) +
                " ms=" + elapsed + " thread=" + Thread.currentThread().getName());
        // Null or empty lists are not cached, so every later call reads storage again; an expired
        // list left in the cache keeps its old timestamp and keeps forcing refreshes.
        if (list != null && !list.isEmpty()) {
            objectCache.put(key, list);
            cacheTimestamps.put(key, System.currentTimeMillis());
        }
        return list;
    }

    @Override
    public void saveString(String key, String value) {
        dataStorage.saveString(key, value);
        objectCache.put(key, value);
        cacheTimestamps.put(key, System.currentTimeMillis());
    }

    @Override
    public String getString(String key) {
        // Verifica cache e expiração
        Object cachedObject = objectCache.get(key);
        if (cachedObject instanceof String) {
            if (cacheExpirationMs <= 0) {
                return (String) cachedObject;
            }
            Long timestamp = cacheTimestamps.get(key);
            if (timestamp != null && (System.currentTimeMillis() - timestamp) < cacheExpirationMs) {
                return (String) cachedObject;
            }
        }

        // Cache miss ou expirado: refresh
        String value = dataStorage.getString(key);
        if (value != null) {
            objectCache.put(key, value);
            cacheTimestamps.put(key, System.currentTimeMillis());
        } else {
            objectCache.remove(key);
        }
        return value;
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        dataStorage.saveBoolean(key, value);
        objectCache.put(key, value);
        cacheTimestamps.put(key, System.currentTimeMillis());
    }

    @Override
    public boolean getBoolean(String key) {
        // Verifica cache e expiração
        Object cachedObject = objectCache.get(key);
        if (cachedObject instanceof Boolean) {
            if (cacheExpirationMs <= 0) {
                return (Boolean) cachedObject;
            }
            Long timestamp = cacheTimestamps.get(key);
            if (timestamp != null && (System.currentTimeMillis() - timestamp) < cacheExpirationMs) {
                return (Boolean) cachedObject;
            }
        }

        // Cache miss ou expirado: refresh
        boolean value = dataStorage.getBoolean(key);
        // A primitive boolean has no absent value, so whatever storage returns is always cached.
        objectCache.put(key, value);
        cacheTimestamps.put(key, System.currentTimeMillis());
        return value;
    }

    @Override
    public void remove(String key) {
        // The backing entry goes first; removing from the cache then clears the timestamp through
        // the callback.
        dataStorage.remove(key);
        objectCache.remove(key);
    }

    @Override
    public void clear() {
        dataStorage.clear();
        objectCache.evictAll();
    }

    // Método para limpar a cache manualmente
    public void invalidateCache(String key) {
        // Drops only the cached copy; the next read goes to the wrapped storage, which still holds
        // the value.
        objectCache.remove(key);
    }

    public void invalidateAllCache() {
        objectCache.evictAll();
    }
}
