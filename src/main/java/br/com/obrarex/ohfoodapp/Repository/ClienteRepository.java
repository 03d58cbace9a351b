/*
 * Caches the client list fetched from the server in DataStorage under the ClienteOutput class
 * name, and lets callers look clients up by id from that cache. loadFromApi issues a GET and
 * always routes the response through this object first. A 200 body is stored, and the response is
 * then passed on to an outside callback if one was given. With no outside callback, errors are
 * shown to the user instead.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

public class ClienteRepository implements VolleyRequest.VolleyCallback {
    private final Context context;
    private final DataStorage dataStorage;
    private final UserNotification userNotification;
    private VolleyRequest.VolleyCallback callback;


    public ClienteRepository(Context context) {
        this.context = context;
        this.dataStorage = StorageProvider.getStorage(context);
        this.userNotification = new UserNotification(context);
    }

    public List<ClienteOutput> getAllClientes() {
        return dataStorage.getList(ClienteOutput.class.getName(), ClienteOutput.class);
    }

    /**
     * Scans the cached list and returns the first client whose id equals the argument, or an empty
     * Optional when none matches.
     */
    public Optional<ClienteOutput> getClienteByKey(Long id) {
        return getAllClientes().stream()
                .filter(clinte -> clinte.getId().equals(id))
                .findFirst();
    }

    /**
     * Passing this makes the callback field point at the repository itself, which onSuccess and
     * onError treat as having no outside listener.
     */
    public void loadFromApi() {
        // Usa esta própria classe como o callback
        loadFromApi(this);
    }

    /**
     * The callback field is overwritten on every call, so only the latest caller is notified.
     */
    public void loadFromApi(VolleyRequest.VolleyCallback callback) {
        // Armazena o callback original para chamá-lo depois
        this.callback = callback;

        // Faz a requisição usando esta classe como callback
        VolleyRequest.makeJsonArrayRequestToken(
                context,
                Request.Method.GET,
                Rota.RotaListarClientes(),
                null,
                this
        );
    }

    @Override
    public void onSuccess(String response, String apiToken, int codigoResposta) {
        // Processa a resposta primeiro
        if (codigoResposta == 200) {
            Type tipoList = new TypeToken<List<ClienteOutput>>() {}.getType();
            List<ClienteOutput> pedidoBuckupOutput = new Gson().fromJson(String.valueOf(response), tipoList);
            // A successful body replaces the whole stored client list; non-200 responses leave the
            // cache unchanged but are still forwarded.
            dataStorage.saveList(ClienteOutput.class.getName(), pedidoBuckupOutput);
        }

        // Depois chama o callback original apenas se ele não for este mesmo objeto
        if (callback != null && callback != this) {
            callback.onSuccess(response, apiToken, codigoResposta);
        }
    }

    @Override
    public void onError(VolleyError error, String apiToken, int codigoResposta) {
        // Chama o callback original apenas se ele não for este mesmo objeto
        if (callback != null && callback != this) {
            callback.onError(error, apiToken, codigoResposta);
        } else {
            // Exibe erro usando o UserNotification
            userNotification.showErro(error.getMessage());
        }
    }
}
