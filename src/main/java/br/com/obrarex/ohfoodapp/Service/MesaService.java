/*
 * Gives callers read access to mesa and Comanda data held by MesaRepository and routes each mesa
 * refresh through the process-wide MesaSyncCoordinator. Because of that, refresh state and waiting
 * callbacks are shared by all MesaService instances. Lookups go straight to the repository, while
 * refresh requests and status queries are forwarded to the coordinator.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Repository.MesaRepository;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Optional;

public class MesaService implements VolleyRequest.VolleyCallback {
    private final MesaRepository repository;
    private final MesaSyncCoordinator syncCoordinator;

    public MesaService(Context context) {
        this.repository = new MesaRepository(context);
        // getInstance returns the same coordinator every time; the Context passed here matters
        // only on the first call in the process.
        this.syncCoordinator = MesaSyncCoordinator.getInstance(context);
    }

    public List<Mesa> obterListaMesas() {
        return this.repository.getAllMesas();
    }

    public Optional<Mesa> obterMesa(Integer numero) {
        return this.repository.getMesaByNumero(numero);
    }

    public Optional<Mesa> obterMesaByKey(Integer mesaKey) {
        return this.repository.getMesaByKey(mesaKey);
    }

    public Optional<Comanda> obterComanda(Integer numeroComanda) {
        return this.repository.getComandaByNumero(numeroComanda);
    }

    public Optional<Comanda> obterComandabyKey(Integer comandaKey) {
        return this.repository.getComandaByKey(comandaKey);
    }

    public List<Comanda> obterListaComandas() {
        return this.repository.getAllComandas();
    }

    public List<Comanda> obterListaComandasPelaMesaNumero(Integer numero) {
        return this.repository.getComandasByMesaNumero(numero);
    }

    public Optional<Mesa> obterMesaPelaComanda(Integer comandaKey) {
        return this.repository.getMesaByComandaKey(comandaKey);
    }

    /**
     * Uses force false, so a call during a running refresh joins it and its callback fires when
     * that refresh ends; the boolean result is dropped.
     */
    public void carregarListaMesasNaMemoria(SimpleServiceCallBack callBack) {
        carregarListaMesasNaMemoria(callBack, "default", false);
    }

    /**
     * Solicita ao coordenador o refresh de mesas, agrupando pedidos com um refresh em andamento.
     * @return true se disparou o carregamento, false caso contrário
     */
    public boolean carregarListaMesasNaMemoria(SimpleServiceCallBack callBack,
                                               String reason,
                                               boolean force) {
        ListSyncTrace.d("mesa_service", "request_refresh reason=" + reason + " force=" + force);
        // Returns false for a null callback or a merged request, and true when a new load was
        // started.
        return syncCoordinator.requestRefresh(callBack, reason, force);
    }

    public boolean isRefreshInFlight() {
        return syncCoordinator.isRefreshInFlight();
    }

    public long getLastRefreshStartedAt() {
        return syncCoordinator.getLastRefreshStartedAt();
    }

    public long getLastRefreshFinishedAt() {
        return syncCoordinator.getLastRefreshFinishedAt();
    }

    /**
     * Both Volley callbacks are empty; mesa loads report to the coordinator through
     * SimpleServiceCallBack.
     */
    @Override
    public void onSuccess(String result, String route, int responseCode) {}

    @Override
    public void onError(VolleyError error, String route, int responseCode) {}
}
