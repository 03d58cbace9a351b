/*
 * Uncaught-exception handler that records the crash through AppLogger, opens ErrorActivity with
 * the exception text and then ends the process. If any of that throws, it passes the exception to
 * the handler it replaced, or ends the process when there is none.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.obrarex.ohfoodapp.Activity.ErrorActivity;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context appContext;

    public GlobalExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        // Keeps the application context so the handler, which lives as long as the process, does
        // not hold on to an activity.
        this.appContext = context.getApplicationContext();
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            Log.e("GlobalExceptionHandler", "Unhandled exception in thread: " + t.getName(), e);
            AppLogger.log(appContext, "ERROR", "CRASH", "Unhandled exception in thread: " + t.getName(), e);

            // Launch ErrorActivity quickly
            Intent intent = new Intent(appContext, ErrorActivity.class);
            intent.putExtra("extra_error_message", e.toString());
            // Use flags that ensure it starts even from background/crashing context
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            
            appContext.startActivity(intent);
            
            // Kill the process
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Throwable throwable) {
            // If anything fails, fall back to default handler or just kill
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }
    }
}
