/*
 * Sends HTTP requests and reports their outcome to a caller. Every public make method picks how
 * the body is serialized, whether to attach the stored bearer token, a RequestStrategy and a
 * starting retry count, then delegates to executeRequest. executeRequest checks that a base IP is
 * configured, builds the OkHttp request through HttpClient and enqueues it on the shared client.
 * Every callback result is posted to the main thread. A connection failure is either reported
 * directly or handed to RetryHandler, which re-enters executeRequest with the next retry count. A
 * 401 may be diverted to AuthManager instead of the caller.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.obrarex.ohfoodapp.Util.Network.AuthManager;
import br.com.obrarex.ohfoodapp.Util.Network.ErrorMapper;
import br.com.obrarex.ohfoodapp.Util.Network.HttpClient;
import br.com.obrarex.ohfoodapp.Util.Network.RequestStrategy;
import br.com.obrarex.ohfoodapp.Util.Network.RetryHandler;

import com.android.volley.VolleyError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyRequest {

    /**
     * OkHttp runs enqueue callbacks on background threads, so each VolleyCallback call is posted
     * through this main-looper handler, letting callers touch views directly.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Constantes de métodos HTTP
    public static final int DELETE = HttpClient.DELETE;
    public static final int PUT = HttpClient.PUT;
    public static final int POST = HttpClient.POST;
    public static final int GET = HttpClient.GET;

    // Interface de callback publico
    public interface VolleyCallback {
        /**
         * httpStatus is 0 when no HTTP response exists, as with a configuration error, a
         * connection failure or an exception while building the request.
         */
        void onSuccess(String result, String rota, int httpStatus);
        void onError(VolleyError error, String rota, int httpStatus);
    }

    public static OkHttpClient getClient(Context context) {
        return HttpClient.getClient(context);
    }

    // === Métodos com JSONObject ===

    public static void makeJsonObjectRequest(Context context, int method, String rota, JSONObject params, VolleyCallback callback) {
        executeRequest(context, method, rota, toBody(params), null, callback, RequestStrategy.NORMAL, 0);
    }

    public static void makeJsonObjectRequestSem401(Context context, int method, String rota, JSONObject params, VolleyCallback callback) {
        // The last argument is the starting retry counter. Here it is 3 instead of the usual 0,
        // and RetryHandler only receives it if the strategy allows retries.
        executeRequest(context, method, rota, toBody(params), null, callback, RequestStrategy.SILENT, 3);
    }

    public static void makeJsonObjectRequestSem401Silent(Context context, int method, String rota, JSONObject params, VolleyCallback callback) {
        executeRequest(context, method, rota, toBody(params), null, callback, RequestStrategy.SILENT, 0);
    }

    // === Métodos com String ===

    public static void makeStringRequest(Context context, int method, String rota, String params, VolleyCallback callback) {
        executeRequest(context, method, rota, params, null, callback, RequestStrategy.NORMAL, 0);
    }

    public static void makeStringRequestToken(Context context, int method, String rota, String params, VolleyCallback callback) {
        // The token comes from the stored VendedorTecnico and is null when none is saved or
        // reading fails. In that case buildRequest sends no Authorization header.
        String authToken = AuthManager.getAuthToken(context);
        executeRequest(context, method, rota, params, authToken, callback, RequestStrategy.NORMAL, 0);
    }

    // === Métodos com JSONArray + Token ===

    public static void makeJsonArrayRequestToken(Context context, int method, String rota, JSONArray params, VolleyCallback callback) {
        String authToken = AuthManager.getAuthToken(context);
        // A null array gives a null body. GET and DELETE then send none, while POST and PUT get an
        // empty body because OkHttp requires one.
        executeRequest(context, method, rota, params != null ? params.toString() : null, authToken, callback, RequestStrategy.NORMAL, 0);
    }

    // === Métodos com JSONArray sem Token ===

    public static void makeJsonArrayRequesSemToken(Context context, int method, String rota, JSONArray params, VolleyCallback callback) {
        executeRequest(context, method, rota, params != null ? params.toString() : null, null, callback, RequestStrategy.NORMAL, 0);
    }

    public static void makeJsonArrayRequestSemTokenSemRetrySilent(Context context, int method, String rota, JSONArray params, VolleyCallback callback) {
        executeRequest(context, method, rota, params != null ? params.toString() : null, null, callback, RequestStrategy.SILENT, 3);
    }

    public static void makeJsonArrayRequestTokenSemRetry(Context context, int method, String rota, JSONArray param, VolleyCallback callback) {
        String authToken = AuthManager.getAuthToken(context);
        executeRequest(context, method, rota, param != null ? param.toString() : null, authToken, callback, RequestStrategy.NORMAL, 3);
    }

    public static void makeJsonArrayRequestTokenSemRetrySilent(Context context, int method, String rota, JSONArray param, VolleyCallback callback) {
        String authToken = AuthManager.getAuthToken(context);
        executeRequest(context, method, rota, param != null ? param.toString() : null, authToken, callback, RequestStrategy.SILENT, 3);
    }

    public static void makeJsonObjectRequestTokenSemRetrySilent(Context context, int method, String rota, JSONObject param, VolleyCallback callback) {
        String authToken = AuthManager.getAuthToken(context);
        // This overload uses the NO_RETRY strategy with the counter at 3, so whether a failure
        // reaches onError directly depends on that strategy's flags.
        executeRequest(context, method, rota, toBody(param), authToken, callback, RequestStrategy.NO_RETRY, 3);
    }

    public static void makeJsonObjectRequestToken(Context context, int method, String rota, JSONObject param, VolleyCallback callback) {
        String authToken = AuthManager.getAuthToken(context);
        executeRequest(context, method, rota, toBody(param), authToken, callback, RequestStrategy.NORMAL, 0);
    }

    // === Método com controle de retry ===

    public static void makeJsonObjectRequestToken(Context context, int method, String rota, JSONObject param, VolleyCallback callback, boolean retry) {
        String authToken = AuthManager.getAuthToken(context);
        // Passing false for retry selects NO_RETRY; otherwise the request behaves exactly like the
        // overload without the flag.
        executeRequest(context, method, rota, toBody(param), authToken, callback, retry ? RequestStrategy.NORMAL : RequestStrategy.NO_RETRY, 0);
    }

    // === Tratamento de Erro de Autenticação ===

    public static void tratarErroAutenticacao(Context context) {
        AuthManager.handleAuthenticationError(context);
    }

    // ==========================================================================
    // Implementação centralizada via OkHttp
    // ==========================================================================

    private static void executeRequest(Context context, int method, String rota, String body,
                                        String authToken, VolleyCallback callback,
                                        RequestStrategy strategy, int currentRetryCount) {

        // Closes any error dialog left by RetryHandler from an earlier attempt, including when
        // this call is itself a retry.
        RetryHandler.dismissErrorDialog();

        // isRouteConfigured may restore the IP saved by LoginRepository into Rota. Only if no
        // usable IP remains does the request fail with status 0, without touching the network.
        if (!HttpClient.isRouteConfigured(context)) {
            mainHandler.post(() -> callback.onError(
                    ErrorMapper.configurationError(Rota.IpBase()), rota, 0
            ));
            return;
        }

        try {
            Request request = HttpClient.buildRequest(method, rota, body, authToken);
            // The start time is captured before enqueueing so the traced durationMs covers
            // queueing, connection and reading the body.
            long requestStartedAt = System.currentTimeMillis();

            HttpClient.getClient(context).newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A silent or non-retrying strategy yields one onError with status 0.
                    // Otherwise RetryHandler decides on the main thread, getting a lambda that
                    // resends the same method, route, body and token with the next retry count.
                    if (strategy.isSilent() || !strategy.isAllowRetry()) {
                        mainHandler.post(() -> callback.onError(
                                ErrorMapper.fromConnectionError(e.getMessage()), rota, 0
                        ));
                    } else {
                        mainHandler.post(() -> RetryHandler.handleConnectionError(
                                context, currentRetryCount, strategy,
                                nextRetry -> executeRequest(context, method, rota, body, authToken,
                                        callback, strategy, nextRetry),
                                callback, rota
                        ));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    String responseString;

                    // try-with-resources closes the body after string() reads it fully. A read
                    // failure is routed to onFailure, so it follows the same retry rules as a
                    // failed connection.
                    try (ResponseBody responseBody = response.body()) {
                        responseString = responseBody != null ? responseBody.string() : "";
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    long durationMs = System.currentTimeMillis() - requestStartedAt;

                    // Only the already-read string, the code and isSuccessful() are used inside
                    // the posted lambda, so closing the body earlier does not affect it.
                    mainHandler.post(() -> {
                        ListSyncTrace.d(
                                "volley_request",
                                "response url=" + rota
                                        + " code=" + code
                                        + " durationMs=" + durationMs
                                        + " bytes=" + responseString.length()
                        );
                        // Fechar dialog de retry se estava ativo (conexão restaurada)
                        RetryHandler.dismissRetryDialog();

                        // isSuccessful() covers codes 200 to 299. For example, a 204 with no body
                        // reaches onSuccess with an empty string.
                        if (response.isSuccessful()) {
                            callback.onSuccess(responseString, rota, code);
                        } else if (code == 401 && strategy.isValidar401()) {
                            AuthManager.handleAuthenticationError(context);
                        } else {
                            // The caller sees the server body as the error message. An empty body
                            // becomes a message such as "Erro: 500" for code 500.
                            callback.onError(ErrorMapper.fromHttpError(responseString, code), rota, code);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueueing the request, such as an invalid URL
            // from joining the base URL and rota, are handled the same way as a connection
            // failure.
            if (strategy.isSilent() || !strategy.isAllowRetry()) {
                mainHandler.post(() -> callback.onError(
                        ErrorMapper.fromConnectionError(e.getMessage()), rota, 0
                ));
            } else {
                mainHandler.post(() -> RetryHandler.handleConnectionError(
                        context, currentRetryCount, strategy,
                        nextRetry -> executeRequest(context, method, rota, body, authToken,
                                callback, strategy, nextRetry),
                        callback, rota
                ));
            }
        }
    }

    /**
     * A null JSONObject gives a null body rather than the text "null".
     */
    private static String toBody(JSONObject param) {
        return param != null ? param.toString() : null;
    }
}
