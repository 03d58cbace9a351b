/*
 * Stand-in for com.neeloy.lib.data.storage.StorageUtility (the "EasyData" storage library), which no
 * package registry reachable from this build serves. It is not the library: it carries only the
 * members the app calls, written from their callers, with a working implementation behind them.
 */
package com.neeloy.lib.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Key-value storage kept across app restarts. Everything lives in one SharedPreferences file;
 * objects and lists are stored as Gson JSON, strings and booleans as plain preference values.
 * All kinds share one key space, so setObject(key, null) removes whatever is stored under key.
 */
public final class StorageUtility {

    private static final String TAG = "StorageUtility";
    private static final String PREFS_FILE = "StorageUtility";

    private static final Gson gson = new Gson();

    private static volatile SharedPreferences prefs;

    private StorageUtility() {
    }

    /**
     * Opens the preference file. Safe to call many times; the application context is used, so the
     * caller's Activity is not kept.
     */
    public static void initLibrary(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("StorageUtility.initLibrary: context is null");
        }
        if (prefs == null) {
            synchronized (StorageUtility.class) {
                if (prefs == null) {
                    Context appContext = context.getApplicationContext() != null
                            ? context.getApplicationContext() : context;
                    prefs = appContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * Stores value as JSON under key. A null value removes the key.
     */
    public static <T> void setObject(String key, T value) {
        if (value == null) {
            save(preferences().edit().remove(key), key);
            return;
        }
        save(preferences().edit().putString(key, gson.toJson(value)), key);
    }

    /**
     * Returns the object stored under key, or null when the key is missing or its value cannot be
     * read as clazz.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = readString(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.w(TAG, "Valor inválido para a chave " + key, e);
            return null;
        }
    }

    /**
     * Stores the list as a JSON array under key. A null list removes the key.
     */
    public static <T> void setListObject(String key, ArrayList<T> list) {
        if (list == null) {
            save(preferences().edit().remove(key), key);
            return;
        }
        save(preferences().edit().putString(key, gson.toJson(list)), key);
    }

    /**
     * Returns the list stored under key with its items read as clazz, or null when the key is
     * missing or its value is not such a list.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getListObject(String key, Class<T> clazz) {
        String json = readString(key);
        if (json == null) {
            return null;
        }
        Type listType = TypeToken.getParameterized(ArrayList.class, clazz).getType();
        try {
            return (ArrayList<T>) gson.fromJson(json, listType);
        } catch (JsonParseException e) {
            Log.w(TAG, "Lista inválida para a chave " + key, e);
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public static void setStringData(String key, String value) {
        if (value == null) {
            save(preferences().edit().remove(key), key);
            return;
        }
        save(preferences().edit().putString(key, value), key);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static String getStringData(String key) {
        return readString(key);
    }

    public static void setBooleanData(String key, boolean value) {
        save(preferences().edit().putBoolean(key, value), key);
    }

    /**
     * Returns false when nothing is stored under key.
     */
    public static boolean getBooleanData(String key) {
        Object value = preferences().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return false;
    }

    private static SharedPreferences preferences() {
        SharedPreferences current = prefs;
        if (current == null) {
            throw new IllegalStateException("StorageUtility.initLibrary(context) was not called");
        }
        return current;
    }

    /**
     * Reads the raw value under key as text, whatever kind it was stored as.
     */
    private static String readString(String key) {
        Object value = preferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * commit, not apply: the value is on disk when the call returns, so a crash right after a save
     * (the app restarts itself on one) does not lose it.
     */
    private static void save(SharedPreferences.Editor editor, String key) {
        if (!editor.commit()) {
            Log.w(TAG, "Falha ao gravar a chave " + key);
        }
    }
}
