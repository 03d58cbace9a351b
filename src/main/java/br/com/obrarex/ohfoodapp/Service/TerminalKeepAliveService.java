/*
 * Keeps the app's process running as a started foreground service with an ongoing notification.
 * When the app's task is removed, it sends the app's logs to the server along with the stored
 * seller's name. onCreate creates the notification channel before onStartCommand posts the
 * notification on it. START_STICKY asks the system to recreate the service after it is killed.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.AppLogger;

import com.neeloy.lib.data.storage.StorageUtility;

/**
 * Foreground service que mantém o terminal em execução contínua em background.
 */
public class TerminalKeepAliveService extends Service {

    private static final String CHANNEL_ID = "TerminalKeepAliveChannel";
    /**
     * Fixed id, so repeated onStartCommand calls replace the same notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("OhFood - Terminal Ativo")
                .setContentText("O terminal está em execução contínua.")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .build();

        // From Android Q the foreground service type is passed explicitly. Older versions only
        // offer the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLogger.log(this, "INFO", "LIFECYCLE", "App terminando / removido dos recentes (onTaskRemoved)");
        // Fallback name, kept when no seller is stored or when reading storage fails.
        String nomeVendedor = "Anonimo";
        // Any failure while initializing or reading storage is swallowed, so the logs below are
        // still sent.
        try {
            StorageUtility.initLibrary(this);
            VendedorTecnico vt = StorageUtility.getObject(VendedorTecnico.class.getName(), VendedorTecnico.class);
            if (vt != null) nomeVendedor = vt.getVendedorTecnicoNome();
        } catch (Exception ignored) {}

        AppLogger.sendLogsToServer(this, nomeVendedor);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O. On older versions the builder's channel
        // id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Conexão do Terminal",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Mantém a conexão do terminal ativa em segundo plano");
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
