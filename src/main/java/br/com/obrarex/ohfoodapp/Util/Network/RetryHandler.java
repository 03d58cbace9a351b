/*
 * Decides what follows a failed connection. Below three attempts it shows a shared progress dialog
 * and, two seconds later on the main thread, asks the caller to re-send the request with the next
 * attempt number. At three it replaces the progress with one error dialog offering a fresh retry
 * cycle or a move to login. The caller must pass the attempt number it received back as retryCount
 * on the next failure. Both dialogs live in static fields shared by every request, so simultaneous
 * failures reuse one dialog of each kind.
 */
package br.com.obrarex.ohfoodapp.Util.Network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import br.com.obrarex.ohfoodapp.Activity.LoginActivity;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;

public final class RetryHandler {

    /**
     * Implemented by the caller to re-send the request; retryAttempt is the value to pass back as
     * retryCount if that attempt also fails.
     */
    public interface RetryCallback {
        void retry(int retryAttempt);
    }

    /**
     * Counts 0, 1 and 2 retry automatically; a count of 3 or more opens the decision dialog.
     */
    private static final int MAX_AUTO_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 2000;

    /**
     * Bound to the main looper so dialog work and retries run on the UI thread even when failures
     * arrive elsewhere.
     */
    private static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    private static UiAlert.Dialog retryDialog;
    private static UiAlert.Dialog errorDialog;

    private RetryHandler() {}

    public static synchronized void handleConnectionError(
            Context context,
            int retryCount,
            RequestStrategy strategy,
            RetryCallback requestCallback,
            VolleyRequest.VolleyCallback responseCallback,
            String endpoint
    ) {
        if (context == null) return;

        // nunca mostrar modal de rede na LoginActivity: o erro vai direto para o callback
        if (context instanceof LoginActivity) {
            // Posted rather than called directly, so the callback runs on the main thread after
            // this method returns, with 0 as the third argument.
            mainHandler.post(() -> responseCallback.onError(
                    new VolleyError("Não foi possível estabelecer uma conexão com o servidor"),
                    endpoint,
                    0
            ));
            return;
        }

        // resolve a activity a partir do contexto
        Activity activity = AuthManager.resolveActivity(context);
        // Without a live activity no dialog can be shown, so the user is sent to login and neither
        // callback is invoked.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AuthManager.navigateToLogin(context);
            return;
        }

        // até 3 tentativas em background, mostrando apenas o dialog de progresso
        if (retryCount < MAX_AUTO_RETRIES) {
            // Example: retryCount 0 shows "1/3" and calls retry(1) two seconds later.
            showRetryProgress(activity, retryCount);

            mainHandler.postDelayed(
                    () -> requestCallback.retry(retryCount + 1),
                    RETRY_DELAY_MS
            );
            return;
        }

        // após 3 tentativas, some o progresso e mostra decisão
        dismissRetryDialog();
        showErrorDecisionDialog(activity, context, requestCallback, responseCallback, endpoint);
    }

    private static void showRetryProgress(Activity activity, int retryCount) {
        // se já existe o dialog final de erro aberto, não abrir progresso por cima
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        // A dialog already showing is reused, so successive attempts only update its text.
        if (retryDialog == null || !retryDialog.isShowing()) {
            retryDialog = UiAlert.dialog(activity, UiAlert.PROGRESS).setTitleText("Aguarde");
            retryDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            retryDialog.setCancelable(false);
            retryDialog.show();
        }

        // The "/3" is written out and does not follow MAX_AUTO_RETRIES.
        retryDialog.setContentText("Tentativa de conexão " + (retryCount + 1) + "/3...");
    }

    private static void showErrorDecisionDialog(
            Activity activity,
            Context context,
            RetryCallback requestCallback,
            VolleyRequest.VolleyCallback responseCallback,
            String endpoint
    ) {
        // evita abrir modal duplicado
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        errorDialog = UiAlert.dialog(activity, UiAlert.ERROR)
                .setTitleText("Erro de comunicação")
                .setContentText("Não foi possível se comunicar com o servidor. Deseja tentar novamente?")
                .setConfirmText("Sim, tentar")
                .setCancelText("Não, sair")
                .showConfirmButton(true);
        errorDialog.setCancelable(false);

        errorDialog.setConfirmClickListener(sDialog -> {
            sDialog.dismissWithAnimation();
            // Cleared so the next failure can open a new decision dialog; retry(0) restarts the
            // automatic cycle from the first attempt.
            errorDialog = null;

            // retry tratado fora, via callback do request
            requestCallback.retry(0);
        });

        errorDialog.setCancelClickListener(sDialog -> {
            sDialog.dismissWithAnimation();

            // se já estiver na LoginActivity, não navega de novo
            if (context instanceof LoginActivity) {
                return;
            }

            // se a top activity atual já é a LoginActivity, também não repete navegação
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity instanceof LoginActivity) {
                return;
            }

            // Reached only when neither the original context nor the top activity is a
            // LoginActivity.
            errorDialog = null;
            AuthManager.navigateToLogin(context);
        });

        errorDialog.show();
    }

    /**
     * Public so code outside this class can close the progress dialog; it does nothing if none is
     * showing.
     */
    public static void dismissRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismissWithAnimation();
            retryDialog = null;
        }
    }

    public static void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismissWithAnimation();
            errorDialog = null;
        }
    }
}
