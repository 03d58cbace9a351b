package br.com.obrarex.ohfoodapp.Util;

import android.util.Log;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Gerenciador de locks para eventos de botões/clicks usando Guava Cache
 * Garante que um mesmo evento não seja executado simultaneamente
 * Reutiliza a mesma instância do cache para otimizar recursos
 */
public class EventLock {
    private static final String TAG = "EventLock";
    private static final int DEFAULT_LOCK_TIMEOUT_SECONDS = 3;
    
    // Cache para gerenciar locks de eventos
    // Chave: identificador único do evento
    // Valor: Boolean (true = locked, false = unlocked)
    private final Cache<String, Boolean> activeLocks;

    /**
     * Construtor padrão com timeout de 3 segundos
     */
    public EventLock() {
        this(DEFAULT_LOCK_TIMEOUT_SECONDS);
    }

    /**
     * Construtor com timeout customizável
     * @param timeoutSeconds Tempo em segundos para expiração automática do lock
     */
    public EventLock(int timeoutSeconds) {
        this.activeLocks = CacheBuilder.newBuilder()
                .expireAfterWrite(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Tenta adquirir um lock para um evento específico
     * @param eventKey Identificador único do evento
     * @return true se o lock foi adquirido com sucesso, false caso contrário
     */
    public boolean executeWithLock(String eventKey) {
        // Verifica se o lock já existe
        Boolean isLocked = activeLocks.getIfPresent(eventKey);
        
        if (isLocked != null && isLocked) {
            Log.d(TAG, "Lock já está ativo para: " + eventKey);
            return false;
        }

        // Adquire o lock
        activeLocks.put(eventKey, true);
        Log.d(TAG, "Lock adquirido para: " + eventKey);
        return true;
    }

    /**
     * Libera um lock específico
     * @param eventKey Identificador único do evento
     */
    public void releaseLock(String eventKey) {
        activeLocks.invalidate(eventKey);
        Log.d(TAG, "Lock liberado para: " + eventKey);
    }

    /**
     * Libera todos os locks ativos
     */
    public void shutdown() {
        activeLocks.invalidateAll();
        Log.d(TAG, "Todos os locks foram liberados");
    }
}
