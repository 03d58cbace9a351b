package br.com.obrarex.ohfoodapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backoffice.BackOfficeServer;
import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Service.LoginService;
import br.com.obrarex.ohfoodapp.Service.VendedorTecnicoService;

/**
 * What the job tests share: the back-office stand-in, the app pointed at it as the settings
 * screen would, waiting for the app's HTTP answers, and reading what the screen shows.
 */
final class Jobs {

    private Jobs() {
    }

    /** On a fresh device, starts a fresh stand-in and writes its address into the app's own address setting. */
    static BackOfficeServer startServer() {
        Menu.freshDevice();
        BackOfficeServer server = BackOfficeServer.start(0);
        new LoginService(RuntimeEnvironment.getApplication()).salvarIpMemoria("127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on other threads). */
    static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for: " + what);
    }

    /** Types user and password on the login screen and taps Entrar. */
    static ActivityController<LoginActivity> login(String user, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        type(activity, R.id.edt_login_usuario, user);
        type(activity, R.id.edt_login_senha, password);
        activity.findViewById(R.id.btn_login_entrar).performClick();
        return login;
    }

    /** Logs in and waits until the app opens its next screen; returns that screen's intent. */
    static Intent loginAndWait(String user, String password) {
        return nextScreen(login(user, password).get());
    }

    /** Waits until the activity starts one of the app's screens (system screens are passed by). */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        until("the next screen of " + activity.getClass().getSimpleName(), () -> {
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Opens the activity that the app asked for, as Android would. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of a view tree, one after another (what a person reads). */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of the dialog on top, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Taps a button of the dialog on top. */
    static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (the app's toasts are custom text views). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** What the stand-in answers to a GET with the signed-in user's token (to see what it now holds). */
    static String serverGet(BackOfficeServer server, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + new VendedorTecnicoService(RuntimeEnvironment.getApplication())
                    .obterVendedorLogado().getVendedorTecnicoToken());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
