package br.com.obrarex.ohfoodapp.Service.Payment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.obrarex.ohfoodapp.R;

/**
 * Foreground service que mantém o app vivo enquanto a transação está no app da adquirente (Cielo
 * LIO). CieloPaymentStrategy e CieloRefundStrategy o iniciam antes de abrir o deep link; o
 * CieloPaymentResponseHandler (ou a própria estratégia, em caso de erro) o encerra com stopService.
 */
public class PaymentForegroundService extends Service {

    private static final String CHANNEL_ID = "PaymentForegroundChannel";
    private static final int NOTIFICATION_ID = 1002;

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the channel must exist before onStartCommand posts the notification that
        // uses CHANNEL_ID.
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService, so startForeground must come right away, before
        // the system's deadline.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("OhFood - Pagamento em andamento")
                .setContentText("Aguardando a resposta do aplicativo de pagamento.")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .build();

        // From Q the service type is passed explicitly, and it must match the
        // foregroundServiceType declared for this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        // A payment hand-off is not resumed after the process is killed, so the system does not
        // recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopService ends here; the ongoing notification goes with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    private void createNotificationChannel() {
        // Notification channels only exist from O; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Pagamento",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Mantém o app ativo durante a transação no aplicativo de pagamento");
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
