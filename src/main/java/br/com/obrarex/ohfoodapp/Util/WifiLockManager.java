package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.obrarex.ohfoodapp.Service.TerminalKeepAliveService;

/**
 * Process-wide holder for one Wi-Fi lock, one CPU wake lock and the keep-alive service. Public
 * entry points synchronize on the class, and acquire runs only from inside them.
 */
public final class WifiLockManager {

    private static final String TAG = "WifiLockManager";

    private static WifiManager.WifiLock wifiLock;
    private static PowerManager.WakeLock wakeLock;
    /**
     * Saved on acquire so release can stop the service without an Activity. If acquire never ran,
     * release leaves the service alone.
     */
    private static Context appContext;

    private WifiLockManager() {
        // utilitária
    }

    private static WifiManager getWifiManager(Context context) {
        Context ctx = context.getApplicationContext();
        return (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Aplica ou remove o WifiLock de acordo com a flag informada.
     *
     * @param context contexto da aplicação
     * @param enabled true = manter Wi-Fi ativo em suspensão; false = liberar WifiLock e parar o serviço.
     */
    public static synchronized void applyKeepWifiOnSleep(Context context, boolean enabled) {
        if (enabled) {
            acquire(context);
        } else {
            release(); // isso já para o TerminalKeepAliveService
        }
    }

    /**
     * Garante que o dispositivo mantenha Wi-Fi ativo em suspensão.
     * Se já estiver ativo, mantém. Se não estiver, cria e adquire.
     */
    public static synchronized void ensureActive(Context context) {
        // Only the Wi-Fi lock is checked. While it is held, the wake lock and the service are
        // neither checked nor restarted.
        if (wifiLock != null && wifiLock.isHeld()) {
            return;
        }
        acquire(context);
    }

    /**
     * Retorna se o WifiLock está atualmente ativo (held).
     */
    public static synchronized boolean isActive() {
        return wifiLock != null && wifiLock.isHeld();
    }

    /**
     * Adquire o WifiLock e WakeLock (CPU), e inicia o serviço de manutenção em background.
     */
    private static void acquire(Context context) {
        appContext = context.getApplicationContext();

        // === WifiLock ===
        try {
            WifiManager wm = getWifiManager(context);
            if (wm == null) {
                Log.w(TAG, "WifiManager não disponível neste dispositivo.");
                // This early return also skips the wake lock and the service start.
                return;
            }

            if (wifiLock == null) {
                int mode;
                // WIFI_MODE_FULL_LOW_LATENCY exists from API 29; older versions fall back to the
                // high-performance mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mode = WifiManager.WIFI_MODE_FULL_LOW_LATENCY;
                } else {
                    mode = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                }

                wifiLock = wm.createWifiLock(mode, "OhFoodApp:WifiLock");
                // Not reference counted, so any number of acquire calls is undone by a single
                // release.
                wifiLock.setReferenceCounted(false);
            }

            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
                Log.i(TAG, "WifiLock adquirido com sucesso.");
            }
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao adquirir WifiLock", t);
        }

        // === WakeLock (CPU) ===
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null && wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OhFoodApp:CpuWakeLock");
                wakeLock.setReferenceCounted(false);
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                // No timeout, so the CPU stays awake until release() runs.
                wakeLock.acquire();
                Log.i(TAG, "WakeLock (CPU) adquirido com sucesso.");
            }
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao adquirir WakeLock", t);
        }

        // === Iniciar serviço de manutenção ===
        try {
            Intent intent = new Intent(appContext, TerminalKeepAliveService.class);
            // From Android 8 a service started this way must call startForeground shortly after it
            // starts.
            ContextCompat.startForegroundService(appContext, intent);
            Log.i(TAG, "TerminalKeepAliveService iniciado.");
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao iniciar TerminalKeepAliveService", t);
        }
    }

    /**
     * Libera o WifiLock, WakeLock e para o serviço.
     */
    public static synchronized void release() {
        // Each resource has its own try, so a failure on one does not stop the others from being
        // released.
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                Log.i(TAG, "WifiLock liberado com sucesso.");
            }
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao liberar WifiLock", t);
        }

        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(TAG, "WakeLock (CPU) liberado com sucesso.");
            }
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao liberar WakeLock", t);
        }

        try {
            if (appContext != null) {
                Intent intent = new Intent(appContext, TerminalKeepAliveService.class);
                appContext.stopService(intent);
                Log.i(TAG, "TerminalKeepAliveService parado.");
            }
        } catch (Throwable t) {
            Log.e(TAG, "Erro ao parar TerminalKeepAliveService", t);
        }
    }
}
