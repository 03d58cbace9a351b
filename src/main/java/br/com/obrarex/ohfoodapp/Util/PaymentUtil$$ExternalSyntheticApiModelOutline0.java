/*
 * Static helpers that each pass their arguments to a single platform call and return its result:
 * streaming a collection, starting a TerminalKeepAliveService in the foreground, and building a
 * NotificationChannel; they share no state.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Notification;
import android.app.NotificationChannel;

import br.com.obrarex.ohfoodapp.Service.TerminalKeepAliveService;

import java.util.Collection;
import java.util.stream.Stream;

public final /* synthetic */ class PaymentUtil$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Stream stream(Collection collection) {
        return collection.stream();
    }

    /**
     * i2 becomes startForeground's third argument, the foreground service type.
     */
    public static /* synthetic */ void startServiceForeground(TerminalKeepAliveService terminalKeepAliveService, int i, Notification notification, int i2) {
        terminalKeepAliveService.startForeground(i, notification, i2);
    }

    public static /* synthetic */ NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
