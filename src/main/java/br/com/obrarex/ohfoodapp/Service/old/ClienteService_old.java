/*
 * Fetches the client list from the server with a token-authenticated GET and keeps it in local
 * storage under the ClienteOutput class name, where later lookups read it back.
 * carregarListaClientesNaMemoria starts the request, and onSuccess parses and saves the response
 * when the status is 200. listarClientes and obterClienteDto read only the stored copy, so they
 * return data only after a successful load. Failures are shown to the user through
 * UserNotification.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ClienteService_old  implements VolleyRequest.VolleyCallback {

    private final Context context;
    private List<ClienteOutput> clienteOutputs = new ArrayList<>();
    private final UserNotification userNotification;

    public ClienteService_old(Context context){

        this.context = context;
        this.userNotification = new UserNotification(context);
        // The storage library is initialised here, before any method reads or writes the stored
        // list.
        StorageUtility.initLibrary(context);
    }

    public List<ClienteOutput> listarClientes(){
        // Storage returns untyped objects, so toList rebuilds each one as a ClienteOutput; if
        // nothing has been stored yet, the result is an empty list.
        return toList(StorageUtility.getListObject(ClienteOutput.class.getName(), ClienteOutput.class), ClienteOutput.class);
    }

    public void carregarListaClientesNaMemoria(){
        // The call is asynchronous, and its result comes back through onSuccess or onError on this
        // same object.
        VolleyRequest.makeJsonArrayRequestToken(this.context, Request.Method.GET, Rota.RotaListarClientes(), null, this);
    }

    public Optional<ClienteOutput> obterClienteDto(Long key){
        // Returns the first stored client whose id matches the key, or an empty Optional when no
        // client matches or the list was never loaded.
        return listarClientes().stream()
                .filter(output -> output.getId().equals(key))
                .findFirst();
    }

    @Override
    public void onSuccess(String json, String tag, int statusCode) {


        // For any status other than 200, the raw response body is shown as the error text.
        if (statusCode == 200) {

            Type listType = new TypeToken<List<ClienteOutput>>(){}.getType();
            List<ClienteOutput> yourClassList = new Gson().fromJson(String.valueOf(json), listType);

            // This replaces the whole stored list under the same key that listarClientes reads.
            StorageUtility.setListObject(ClienteOutput.class.getName(), (ArrayList) yourClassList);

        } else {
            userNotification.showErro(json);
        }

    }

    @Override
    public void onError(VolleyError erro, String url, int statusCode) {
        userNotification.showErro(erro.getMessage());
    }

    // Converts the stored generic objects back into the given class via a JSON round trip
    public static <T> List<T> toList(List<Object> objectList, Class<T> clazz) {
        // A null list means nothing is stored under the key yet.
        if (objectList == null) {
            return new ArrayList<>();
        }

        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        Type type = TypeToken.get(clazz).getType();

        for (Object obj : objectList) {
            String jsonString = gson.toJson(obj);
            // Each element is written out to JSON and then parsed back as clazz, which gives a
            // typed object whatever form storage returned.
            T item = gson.fromJson(jsonString, type);
            list.add(item);
        }

        return list;
    }
}
