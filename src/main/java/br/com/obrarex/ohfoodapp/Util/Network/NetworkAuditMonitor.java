/*
 * Writes audit log entries through AppLogger about connectivity. A ConnectivityManager callback
 * follows Wi-Fi and cellular networks, and a broadcast receiver follows the Wi-Fi radio being
 * switched on or off. The callback shares three pieces of state: the set of matched networks still
 * available, the last Wi-Fi SSID, and whether the device counted as connected. It uses them to
 * tell apart an SSID switch, a reconnection after loss, a move to cellular and a full loss.
 * Nothing is registered until startMonitoring runs.
 */
package br.com.obrarex.ohfoodapp.Util.Network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashSet;
import java.util.Set;

import br.com.obrarex.ohfoodapp.Util.AppLogger;

/**
 * Monitor de conectividade para auditoria de rede.
 * Registra eventos de conexão, desconexão, troca de rede Wi-Fi e estado da antena do Wi-Fi.
 */
public class NetworkAuditMonitor {
    private static NetworkAuditMonitor instance;
    /**
     * Holding the application context rather than the caller's context keeps the singleton from
     * holding an activity alive.
     */
    private final Context appContext;
    private boolean isInitialized = false;
    
    /**
     * Null means no SSID is recorded, as at start, after a move to cellular or after a full loss.
     * It may also hold the "Desconhecida" fallback from getWifiSsid.
     */
    private String lastSsid = null;
    /**
     * Starts true so the first Wi-Fi connection after startup is not logged as a restoration; only
     * onLost sets it false.
     */
    private boolean wasConnected = true;

    /** Matched networks currently reported as available by the callback. */
    private final Set<Network> availableNetworks = new HashSet<>();

    private NetworkAuditMonitor(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized NetworkAuditMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkAuditMonitor(context);
        }
        return instance;
    }

    /**
     * Inicia o monitoramento registrando os observadores de rede.
     */
    public void startMonitoring() {
        // Stops a second call from registering another callback and receiver, which would
        // duplicate every log entry.
        if (isInitialized) return;
        isInitialized = true;
        
        registerNetworkCallback();
        registerWifiStateReceiver();
    }

    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Added before the capability check, so a network whose capabilities come back
                // null still counts as available when onLost checks for an empty set.
                availableNetworks.add(network);
                
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                if (caps != null) {
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        String currentSsid = getWifiSsid();
                        
                        // Detecta mudança/troca de rede
                        if (lastSsid != null && currentSsid != null && !lastSsid.equals(currentSsid) && !lastSsid.equals("Desconhecida")) {
                            // Reached only when both SSIDs are known, they differ, and the
                            // previous one is not the fallback. For example, lastSsid "A" then "B"
                            // logs a switch, while a null lastSsid (first connect, after cellular
                            // or after loss) falls through to the restoration check.
                            AppLogger.log(appContext, "WARNING", "NETWORK_AUDIT", "Troca de rede Wi-Fi detectada. Rede anterior: " + lastSsid + ", Nova rede: " + currentSsid);
                        } else if (!wasConnected) {
                            // Runs when no switch was detected and a loss was logged before; the
                            // SSID shown may be the fallback value.
                            AppLogger.log(appContext, "INFO", "NETWORK_AUDIT", "Conex\u00c3\u00a3o de rede restabelecida (Wi-Fi): " + currentSsid);
                        }
                        
                        // The fallback is stored too, so a later move from an unknown SSID to a
                        // named one is not reported as a switch.
                        lastSsid = currentSsid;
                        wasConnected = true;
                    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Logged on every cellular availability, whether or not a loss came first.
                        // Clearing lastSsid keeps the next Wi-Fi connection from being compared
                        // with an older SSID.
                        AppLogger.log(appContext, "WARNING", "NETWORK_AUDIT", "Conex\u00c3\u00a3o de rede alterada para Dados M\u00c3\u00b3veis (Celular)");
                        lastSsid = null;
                        wasConnected = true;
                    }
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                availableNetworks.remove(network);
                // The guard logs a loss only when no matched network remains, and only the first
                // one until some matched network becomes available again.
                if (wasConnected && availableNetworks.isEmpty()) {
                    AppLogger.log(appContext, "ERROR", "NETWORK_AUDIT", "Dispositivo sem conex\u00c3\u00a3o de rede (Conex\u00c3\u00a3o perdida)");
                    wasConnected = false;
                    // Clearing the SSID makes the next Wi-Fi connection log as a restoration
                    // rather than a switch.
                    lastSsid = null;
                }
            }
        });
    }

    private void registerWifiStateReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    switch (state) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            AppLogger.log(appContext, "INFO", "NETWORK_AUDIT", "A antena do Wi-Fi foi LIGADA no dispositivo");
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            AppLogger.log(appContext, "ERROR", "NETWORK_AUDIT", "A antena do Wi-Fi foi DESLIGADA no dispositivo");
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        appContext.registerReceiver(receiver, filter);
    }

    /**
     * Returns the connected SSID with its double quotes removed. It returns the "Desconhecida"
     * fallback when the service or connection info is missing, when the SSID contains "unknown",
     * or when any exception is thrown.
     */
    private String getWifiSsid() {
        try {
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getSSID() != null && !info.getSSID().contains("unknown")) {
                    return info.getSSID().replace("\"", "");
                }
            }
        } catch (Exception e) {
            // ignora
        }
        return "Desconhecida";
    }
}
