/*
 * Gives the list-sync code one log tag and a monotonic clock: callers take now() before a step and
 * pass it to duration(), which logs the elapsed time with a "[scope]" prefix and optional details.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.os.SystemClock;

/**
 * Centraliza os logs de diagnóstico da sincronização das listas principais.
 */
public final class ListSyncTrace {

    public static final boolean ENABLED = true;

    public static final long TARGET_PARSE_MS = 120L;

    public static final long TARGET_ADAPTER_MS = 32L;

    public static final long TARGET_SAVE_MS = 120L;

    private static final String TAG = "ListSyncTrace";

    private ListSyncTrace() {
    }

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static void d(String scope, String message) {
        android.util.Log.d(TAG, "[" + scope + "] " + message);
    }

    public static void duration(String scope, String step, long startedAtMs, String details) {
        // elapsedRealtime ignores wall-clock changes; for example, a start of 1000 and a now of
        // 1150 log "step took=150ms".
        long elapsedMs = now() - startedAtMs;
        d(scope, step + " took=" + elapsedMs + "ms"
                + (details != null && !details.isEmpty() ? " " + details : ""));
    }
}
