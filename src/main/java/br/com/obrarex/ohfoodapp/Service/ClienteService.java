/*
 * Thin service over ClienteRepository: it reads clients from the repository and starts a server
 * load with itself as callback. A 200 response needs nothing here. Any other status, or a network
 * error, is shown to the user.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Repository.ClienteRepository;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Optional;

public class ClienteService implements VolleyRequest.VolleyCallback {

    private final Context context;
    private final UserNotification userNotification;
    private final ClienteRepository repository;

    public ClienteService(Context context) {
        this.context = context;
        this.userNotification = new UserNotification(context);
        this.repository = new ClienteRepository(context);
    }

    public List<ClienteOutput> listarClientes() {
        return repository.getAllClientes();
    }

    /**
     * Passes this service as callback, so its onSuccess and onError report the load's outcome.
     */
    public void carregarListaClientesNaMemoria() {
        repository.loadFromApi(this);
    }

    public Optional<ClienteOutput> obterClienteDto(Long clienteId) {
        return repository.getClienteByKey(clienteId);
    }

    @Override
    public void onSuccess(String result, String message, int statusCode) {
        if (statusCode != 200) userNotification.showErro(result);
    }

    @Override
    public void onError(VolleyError error, String message, int statusCode) {
        userNotification.showErro(error.getMessage());
    }
}
