/*
 * Loads the terminal list for the constructor's listener, first from a local cache and then from
 * the server. It also checks whether a given terminal has an open cash register. The repository is
 * itself the Volley callback for the list request, so onSuccess and onError finish loadTerminals.
 * The status check uses its own anonymous callback and a per-call listener. A non-empty server
 * list overwrites the cache under the key loadTerminals reads.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.TerminaisOutput;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalRepository implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final DataStorage dataStorage;
    private final TerminalListCallback callback;

    public interface TerminalListCallback {
        void onTerminalsLoaded(List<TerminaisOutput> terminais);
        void onError(String mensagemErro);
    }

    public interface TerminalStatusCallback {
        void onStatusChecked(boolean temCaixaAberto);
        void onError(String mensagemErro);
    }

    public TerminalRepository(Context context, TerminalListCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dataStorage = StorageProvider.getStorage(context);
    }

    /**
     * A non-empty cache is delivered at once and the request is still sent, so the listener may
     * get onTerminalsLoaded twice: cached data, then server data.
     */
    public void loadTerminals() {
        List<TerminaisOutput> localData = dataStorage.getList("terminals_list_cache", TerminaisOutput.class);

        if (localData != null && !localData.isEmpty()) {
            if (callback != null) callback.onTerminalsLoaded(localData);
        }
        String url = Rota.RotaTerminais();
        VolleyRequest.makeJsonArrayRequestSemTokenSemRetrySilent(context, Request.Method.GET, url, null, this);
    }

    public void checkTerminalOpen(int terminalId, TerminalStatusCallback statusCallback) {
        String url = Rota.RotaTerminais() + "/" + terminalId;

        VolleyRequest.makeJsonArrayRequestToken(context, Request.Method.GET, url, null, new VolleyRequest.VolleyCallback() {
            @Override
            public void onSuccess(String result, String message, int statusCode) {
                if (statusCallback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The field is read as a string and parsed, so a missing key gives an
                        // empty string and false; only "true", in any letter case, gives true.
                        boolean isOpen = Boolean.parseBoolean(jsonObject.optString("temCaixaAberto"));
                        statusCallback.onStatusChecked(isOpen);
                    } catch (JSONException e) {
                        // A body that is not a JSON object escapes as an unchecked exception and
                        // does not reach statusCallback.onError.
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError, String message, int statusCode) {
                if (statusCallback != null) {
                    // The HTTP status is added only when Volley received a response; failures
                    // without one get the plain message.
                    String erro = (volleyError != null && volleyError.networkResponse != null)
                            ? "Erro ao verificar terminal (Status " + volleyError.networkResponse.statusCode + ")"
                            : "Erro ao verificar terminal";
                    statusCallback.onError(erro);
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, String message, int statusCode) {
        if (statusCode == 200) {
            try {
                Type listType = new TypeToken<List<TerminaisOutput>>(){}.getType();
                List<TerminaisOutput> apiData = new Gson().fromJson(result, listType);

                // A null or empty list still reaches the listener but never replaces the cache, so
                // the last non-empty list is kept.
                if (apiData != null && !apiData.isEmpty()) {
                    dataStorage.saveList("terminals_list_cache", apiData);
                }

                if (callback != null) callback.onTerminalsLoaded(apiData);

            } catch (Exception e) {
                // A parse failure is reported through the listener instead of being thrown.
                if (callback != null) callback.onError("Erro ao processar dados: " + e.getMessage());
            }
        } else {
            // Any status other than 200 is reported with the raw response body.
            if (callback != null) callback.onError("Erro: " + result);
        }
    }

    @Override
    public void onError(VolleyError volleyError, String message, int statusCode) {
        if (callback != null) callback.onError(volleyError != null ? volleyError.getMessage() : "Erro desconhecido");
    }
}
