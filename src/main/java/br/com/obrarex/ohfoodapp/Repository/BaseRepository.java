/*
 * A generic repository that keeps entities of one type in a DataStorage under a key equal to the
 * type's fully qualified class name, with reads and writes for a single object or a list, plus
 * clearing and cache invalidation.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRepository<T> {
    protected final DataStorage dataStorage;
    protected final Class<T> entityClass;
    protected final String entityKey;

    public BaseRepository(Context context, Class<T> entityClass) {
        this.dataStorage = StorageProvider.getStorage(context);
        this.entityClass = entityClass;
        this.entityKey = entityClass.getName();
    }

    public BaseRepository(DataStorage dataStorage, Class<T> entityClass) {
        this.dataStorage = dataStorage;
        this.entityClass = entityClass;
        this.entityKey = entityClass.getName();
    }

    public void save(T entity) {
        dataStorage.saveObject(entityKey, entity);
    }

    public T get() {
        return dataStorage.getObject(entityKey, entityClass);
    }

    public void saveAll(List<T> entities) {
        dataStorage.saveList(entityKey, entities);
    }

    /**
     * The result is a new ArrayList copy, so callers can add or remove entries without touching
     * what is stored until they pass the list back to saveAll; a null read becomes an empty list.
     */
    public List<T> getAll() {
        List<T> entities = dataStorage.getList(entityKey, entityClass);
        // Garante uma lista modificável
        return entities == null ? new ArrayList<>() : new ArrayList<>(entities);
    }

    public void clear() {
        // Clearing writes an empty list under the key instead of removing it, so a later getAll
        // yields an empty list either way.
        dataStorage.saveList(entityKey, new ArrayList<>());
    }

    public void invalidateCache() {
        StorageProvider.invalidateCache(entityKey);
    }
}
