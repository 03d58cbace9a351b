/*
 * Shows a non-cancelable blocking dialog while the device has no network or a ping to the server
 * route fails, and also offers one-off checks. ensureMonitoring registers one NetworkUtils
 * listener for the process. Connection changes and ping results then move a shared static dialog
 * between shown and dismissed, and failed pings post a new ping every five seconds on a
 * main-thread Handler. The handler, dialog, context and pending retry are static, so all callers
 * share one queue; every post is preceded by clearing all handler callbacks, which keeps at most
 * one delayed retry queued. verificarConexao throws on its first failing check, while the instance
 * methods run one ping with their own dialog or callbacks.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;

import java.io.Serializable;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class NetworkValidation implements Serializable, VolleyRequest.VolleyCallback {

    /**
     * Progress dialog used only by the instance ping in verificaRedeEstaCorreta and closed by its
     * callbacks.
     */
    private UiAlert.Dialog pDialog;
    /**
     * Delay in milliseconds between a failed ping and the next attempt.
     */
    private static final int RETRY_MS = 5000;
    /**
     * Bound to the main looper, so retries and dialog changes run on the UI thread;
     * removeCallbacksAndMessages(null) drops everything posted here, including a success callback
     * that is still waiting.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by ensureMonitoring to the application context, but overwritten by the Context overloads
     * with whatever context they receive, null included.
     */
    private static Context appContext;
    private static UiAlert.Dialog blockingDialog;
    /**
     * Last retry posted by the Runnable overloads; onConnected runs it at once so the caller's
     * onSuccess still fires after reconnecting, and their success clears it.
     */
    private static Runnable pendingRetry;
    /**
     * Together with the synchronized method, makes sure the listener is registered once; later
     * calls, even with another context, change nothing.
     */
    private static volatile boolean monitoringStarted = false;
    private Context context;

    /**
     * Checks run in a fixed order: the first failure's exception propagates, and its message
     * starts with a newline. Connectivity is tested before Wi-Fi, so with no network the caller
     * gets the "não esta conectado" message.
     */
    public static void verificarConexao() throws Exception {
        verificaIPNaoVazio();
        verificaIpIsValido();
        verificaEstaConectado();
        verificaEstaWifi();
        verificaRedeEstaCorreta();
    }

    public static synchronized void ensureMonitoring(Context context) {
        if (context == null) return;
        if (monitoringStarted) return;
        appContext = context.getApplicationContext();
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
        monitoringStarted = true;
        // Initial status
        if (!NetworkUtils.isConnected()) {
            // The first status is shown right away, without waiting for a network change; when
            // connected, the dialog stays up until the first ping succeeds.
            showBlocking("Sem conexão com a rede", "Aguardando rede e servidor...", 4);
        } else {
            showBlocking("Verificando conexão", "Validando conexão com o servidor...", 4);
            checkServerConnectivity();
        }
    }

    private static final NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            // Clears the queued retry but keeps pendingRetry, so onConnected can resume the same
            // request when the network returns.
            handler.removeCallbacksAndMessages(null);
            showBlocking("Sem conexão com a rede", "Aguardando rede e servidor...", 4);
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            showBlocking("Verificando conexão", "Validando conexão com o servidor...", 4);
            // Cancels the pending retry and runs it (or a plain ping) at once, so two pings do not overlap.
            handler.removeCallbacksAndMessages(null);
            Runnable retry = pendingRetry;
            if (retry != null) {
                retry.run();
            } else {
                checkServerConnectivity();
            }
        }
    };

    /**
     * Uses the stored context and returns silently before one is stored. A failed ping reposts
     * this same method, so it loops every five seconds until success, with the dialog kept up.
     */
    public static void checkServerConnectivity() {
        if (appContext == null) return;
        try {
            VolleyRequest.makeJsonObjectRequest(appContext, Request.Method.GET, Rota.RotaPing(), new JSONObject(),
                    new VolleyRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response, String tag, int code) {
                            handler.removeCallbacksAndMessages(null);
                            dismissBlocking();
                        }

                        @Override
                        public void onError(VolleyError error, String tag, int code) {
                            showBlocking("Sem conexão com o servidor", "Tentando reconectar...", 4);
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(NetworkValidation::checkServerConnectivity, RETRY_MS);
                        }
                    });
        } catch (Exception e) {
            // An exception while building the request shows its message and clears queued retries,
            // so no ping runs again until the network listener or a caller starts one.
            showBlocking("Problema de configuração", e.getMessage(), 1);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void checkServerConnectivity(Context context) {
        // Stored before the null check, so a null context clears the shared context, and the
        // no-arg retry then returns at once.
        appContext = context;
        if (context == null) return;
        try {
            VolleyRequest.makeJsonObjectRequest(context, Request.Method.GET, Rota.RotaPing(), new JSONObject(),
                    new VolleyRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response, String tag, int code) {
                            handler.removeCallbacksAndMessages(null);
                            dismissBlocking();
                        }

                        @Override
                        public void onError(VolleyError error, String tag, int code) {
                            showBlocking("Sem conexão com o servidor", "Tentando reconectar...", 4);
                            handler.removeCallbacksAndMessages(null);
                            // The retry goes to the no-arg overload, so it uses the shared context
                            // at that moment, which another caller may have replaced.
                            handler.postDelayed(NetworkValidation::checkServerConnectivity, RETRY_MS);
                        }
                    });
        } catch (Exception e) {
            showBlocking("Problema de configuração", e.getMessage(), 1);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs onSuccess inside the response callback once the dialog is closed. Its retries capture
     * the same context and onSuccess, so every later attempt, including one started by
     * onConnected, ends in that callback.
     */
    public static void checkServerConnectivity(Context context, Runnable onSuccess) {
        appContext = context;
        if (context == null) return;
        try {
            VolleyRequest.makeJsonObjectRequest(context, Request.Method.GET, Rota.RotaPing(), new JSONObject(),
                    new VolleyRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response, String tag, int code) {
                            handler.removeCallbacksAndMessages(null);
                            dismissBlocking();
                            pendingRetry = null;
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                        }

                        @Override
                        public void onError(VolleyError error, String tag, int code) {
                            showBlocking("Sem conexão com o servidor", "Tentando reconectar...", 4);
                            handler.removeCallbacksAndMessages(null);
                            pendingRetry = () -> checkServerConnectivity(context, onSuccess);
                            handler.postDelayed(pendingRetry, RETRY_MS);
                        }
                    });
        } catch (Exception e) {
            showBlocking("Problema de configuração", e.getMessage(), 1);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike the Context overload, onSuccess is posted to the handler rather than run inline, so a
     * later removeCallbacksAndMessages(null), for example from onDisconnected, can drop it before
     * it runs.
     */
    public static void checkServerConnectivity(Runnable onSuccess) {
        if (appContext == null) return;
        try {
            VolleyRequest.makeJsonObjectRequest(appContext, Request.Method.GET, Rota.RotaPing(), new JSONObject(),
                    new VolleyRequest.VolleyCallback() {
                        @Override
                        public void onSuccess(String response, String tag, int code) {
                            handler.removeCallbacksAndMessages(null);
                            dismissBlocking();
                            pendingRetry = null;
                            if (onSuccess != null) {
                                handler.post(onSuccess);
                            }
                        }

                        @Override
                        public void onError(VolleyError error, String tag, int code) {
                            showBlocking("Sem conexão com o servidor", "Tentando reconectar...", 4);
                            handler.removeCallbacksAndMessages(null);
                            pendingRetry = () -> checkServerConnectivity(onSuccess);
                            handler.postDelayed(pendingRetry, RETRY_MS);
                        }
                    });
        } catch (Exception e) {
            showBlocking("Problema de configuração", e.getMessage(), 1);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing when ActivityUtils reports no top activity. An already visible dialog is reused
     * and only its texts change, so the type passed while it is up is ignored; for example, a type
     * 1 configuration error shown over a type 4 dialog keeps the type 4 dialog.
     */
    private static void showBlocking(String title, String msg, int type) {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) return;
        if (blockingDialog == null || !blockingDialog.isShowing()) {
            blockingDialog = UiAlert.dialog(top, type);
            blockingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            blockingDialog.setCancelable(false);
            blockingDialog.setCanceledOnTouchOutside(false);
        }
        blockingDialog.setTitleText(title);
        blockingDialog.setContentText(msg);
        if (!blockingDialog.isShowing()) {
            blockingDialog.show();
        }
    }

    private static void dismissBlocking() {
        if (blockingDialog != null && blockingDialog.isShowing()) {
            // Errors from cancel are ignored, and the reference is always cleared, so the next
            // showBlocking builds a new dialog.
            try { blockingDialog.cancel(); } catch (Throwable ignored) {}
        }
        blockingDialog = null;
    }

    private static void verificaIPNaoVazio() {
        // StringUtils.isEmpty treats both null and "" as empty, so a null base address fails here
        // before split is reached.
        if (StringUtils.isEmpty(Rota.IpBase())) {
            throw new RuntimeException("\n O Ip não pode ser vazio");
        }
    }

    private static void verificaIpIsValido() {
        // For a value in host:port form, only the part before the first colon is tested, so a port
        // number does not fail the check.
        if(!RegexUtils.isIP(Rota.IpBase().split(":")[0])) {
            throw new RuntimeException("\n O Ip não é valido");
        }
    }

    private static void verificaRedeEstaCorreta(){
    }

    private static void verificaEstaWifi() throws Exception {
        if(!NetworkUtils.isWifiConnected()){
            throw new Exception("\n O dispositivo não esta conectado em uma rede Wifi");
        }
    }

    private static void verificaEstaConectado() throws Exception {
        if (!NetworkUtils.isConnected()) {
            throw new Exception("\n O dispositivo não esta conectado");
        }
    }

    public void verificaRedeEstaCorreta(String ip, Context context) {
        // The ip parameter is not read; the ping always targets Rota.RotaPing(), and the context
        // is kept so onError can show its dialog on it.
        this.pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Verificando conexão com o servidor");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        this.context = context;

        VolleyRequest.makeJsonObjectRequest(context, Request.Method.GET, Rota.RotaPing(), new JSONObject(), this);
    }

    @Override
    public void onSuccess(String response, String tag, int code) {
        if(pDialog != null && pDialog.isShowing())
            pDialog.cancel();
    }

    @Override
    public void onError(VolleyError error, String tag, int code) {
        if(pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        // Only the instance path shows this error dialog; its OK button dismisses it, and no retry
        // is scheduled.
        UiAlert.dialog(this.context, UiAlert.ERROR)
                .setTitleText("Erro de conexão")
                .setContentText("Não foi possível se conectar com o servidor")
                .setConfirmText("OK")
                .setConfirmClickListener(UiAlert.Dialog::dismissWithAnimation)
                .show();
    }

    /**
     * Leaves the dialogs and shared state alone; for example, a 500 reply gives "Não foi possível
     * se conectar com o servidor (Erro 500)", while a failure with no response gives the message
     * without the suffix.
     */
    public void checkConnection(Context context, Runnable onSuccess, Consumer<String> onError) {
        VolleyRequest.makeJsonObjectRequest(context, Request.Method.GET, Rota.RotaPing(), new JSONObject(), new VolleyRequest.VolleyCallback() {
            @Override
            public void onSuccess(String response, String tag, int code) {
                if (onSuccess != null) onSuccess.run();
            }
            @Override
            public void onError(VolleyError error, String tag, int code) {
                String msg = "Não foi possível se conectar com o servidor";
                if (error != null && error.networkResponse != null) {
                    msg += " (Erro " + error.networkResponse.statusCode + ")";
                }
                if (onError != null) onError.accept(msg);
            }
        });
    }
}
