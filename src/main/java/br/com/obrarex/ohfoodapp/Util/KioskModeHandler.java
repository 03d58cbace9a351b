/*
 * Keeps every activity this callback sees in line with the fixed-table setting, which is on
 * whenever a table number is stored in SharedPreferences. On create and on every resume it sets
 * the screen orientation through OrientacaoTela. On resume it also starts or stops lock task mode
 * and hides or shows the system bars. A count of started activities, raised in onActivityStarted
 * and lowered in onActivityStopped, shows when the last one has left the screen. Then, if the
 * setting is on, the screen is interactive and the build is not the terminal flavor, the stopped
 * activity is relaunched into the foreground.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;

public class KioskModeHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "KioskModeHandler";
    
    // SharedPreferences constants
    private static final String PREF_MESA = "OhFood_NumeroMesa";
    /**
     * Holds the same string as PREF_MESA, so the table number is stored under a key named like its
     * own preferences file.
     */
    private static final String KEY_MESA = "OhFood_NumeroMesa";
    private static final String KEY_KIOSK_MODE = "OhFood_KioskModeEnabled";
    
    /**
     * Number of activities between onStart and onStop, shared by every activity this callback
     * sees; zero means none of them is visible.
     */
    private int activeActivities = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Applying orientation at creation as well as on resume sets the request before the
        // activity first starts; on a tablet with no table number OrientacaoTela leaves the
        // orientation untouched.
        OrientacaoTela.aplicar(activity, isMesaFixa(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        checkAndEnforceKioskMode(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Do nothing here
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivities--;
        // An unmatched stop cannot push the count below zero, so the next start still brings it
        // back to one.
        if (activeActivities < 0) activeActivities = 0;
        
        // App went to background completely (no started activities left).
        // If we are in kiosk mode, bring the app back to front!
        if (activeActivities == 0 && isMesaFixa(activity) && !activity.isChangingConfigurations()) {
            // Only bring to front if the screen is actually on
            if (isScreenOn(activity)) {
                // Terminal builds never relaunch themselves; the check runs only once the count is
                // zero, a table is set, the stop is not part of a rotation or other configuration
                // change, and the display is interactive, so turning the screen off does not cause
                // a relaunch.
                if (!ConfiguracaoAplicacao.isTerminalFlavor()) {
                    bringAppToFront(activity);
                }
            }
        }
    }

    /**
     * A missing PowerManager gives false, while any exception gives true, so an error here does
     * not stop the relaunch.
     */
    private boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isInteractive();
        } catch (Exception e) {
            Log.e(TAG, "Error checking screen state", e);
            return true; // Assume true to be safe
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Runs on each resume, so a change to the stored table number takes effect the next time any
     * activity comes back to the foreground.
     */
    private void checkAndEnforceKioskMode(Activity activity) {
        boolean isFixed = isMesaFixa(activity);
        
        if (isFixed) {
            // Apply the fixed-table orientation
            OrientacaoTela.aplicar(activity, true);

            if (!ConfiguracaoAplicacao.isTerminalFlavor()) {
                // Overlay permission is needed to bring the app back from background
                if (!Settings.canDrawOverlays(activity)) {
                    // Request permission if not granted
                    try {
                        // The package URI opens the overlay settings page for this app directly,
                        // not the list of all apps.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "Error requesting overlay permission", e);
                    }
                    // Returning here also skips immersive fullscreen; once the user comes back
                    // from settings, the next resume repeats the whole check.
                    return; // Wait for permission
                }
                
                startKioskMode(activity);
            }
            applyImmersiveFullscreen(activity);
        } else {
            // Without a table, tablets hand orientation back to the system, which OrientacaoTela
            // would not do because it leaves tablets unchanged when the flag is false; other
            // builds return to portrait.
            if (ConfiguracaoAplicacao.isTabletFlavor()) {
                activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                OrientacaoTela.aplicar(activity, false);
            }
            stopKioskMode(activity);
            clearImmersiveFullscreen(activity);
        }
    }

    private void applyImmersiveFullscreen(Activity activity) {
        try {
            Window window = activity.getWindow();
            // Passing false lets content draw behind the bars being hidden; the swipe behavior
            // shows them briefly and hides them again.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat controller =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            if (controller != null) {
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                Log.d(TAG, "Immersive fullscreen applied for " + activity.getLocalClassName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error applying immersive fullscreen", e);
        }
    }

    private void clearImmersiveFullscreen(Activity activity) {
        try {
            Window window = activity.getWindow();
            // Restores normal inset handling, so layouts are placed clear of the status and
            // navigation bars again once they are shown.
            WindowCompat.setDecorFitsSystemWindows(window, true);
            WindowInsetsControllerCompat controller =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            if (controller != null) {
                controller.show(WindowInsetsCompat.Type.systemBars());
                Log.d(TAG, "Immersive fullscreen cleared for " + activity.getLocalClassName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error clearing immersive fullscreen", e);
        }
    }

    /**
     * Any non-empty value counts as a fixed table, even " " or "0"; an absent key, an empty string
     * or an exception gives false.
     */
    private boolean isMesaFixa(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_MESA, Context.MODE_PRIVATE);
            // "Mesa Fixa" status is entirely based on whether a numero mesa has been configured
            String numeroMesa = prefs.getString(KEY_MESA, "");
            return numeroMesa != null && !numeroMesa.isEmpty();
        } catch (Exception e) {
            Log.e(TAG, "Error checking Mesa Fixa pref", e);
            return false;
        }
    }

    private void startKioskMode(Activity activity) {
        try {
            // Only start LockTask if not already in lock task mode
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Comparing against LOCK_TASK_MODE_NONE keeps repeated resumes from calling
            // startLockTask again while a lock is already active.
            if (am != null && am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                activity.startLockTask();
                Log.d(TAG, "Kiosk Mode Enabled (LockTask started) for " + activity.getLocalClassName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error starting LockTask", e);
        }
    }

    private void stopKioskMode(Activity activity) {
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Any non-NONE state, locked or pinned, is ended, so clearing the table number
            // releases either kind of lock.
            if (am != null && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                activity.stopLockTask();
                Log.d(TAG, "Kiosk Mode Disabled (LockTask stopped) for " + activity.getLocalClassName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error stopping LockTask", e);
        }
    }

    private void bringAppToFront(Activity activity) {
        try {
            if (!Settings.canDrawOverlays(activity)) {
                Log.w(TAG, "Missing SYSTEM_ALERT_WINDOW permission. Cannot bring app to front from background.");
                return;
            }
            Log.i(TAG, "App went to background in Kiosk Mode. Bringing back to front: " + activity.getLocalClassName());
            // REORDER_TO_FRONT brings an existing instance of the same activity class forward
            // instead of creating a new one; starting from the background needs the overlay
            // permission checked just above.
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Error bringing app to front", e);
        }
    }
}
