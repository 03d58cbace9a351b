/*
 * Supplies table and tab lists to screens as LiveData, filled from MesaService at construction and
 * re-read after each successful sync reported by the shared MesaSyncCoordinator. Screens call
 * onScreenActive and onScreenInactive in pairs. A counter makes only the first activation register
 * this observer and signal visibility, and only the last deactivation undo it. A manual refresh
 * raises the loading flag, which the success and error callbacks lower.
 */
package br.com.obrarex.ohfoodapp.ViewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.obrarex.ohfoodapp.Interfaces.SyncObserver;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.Service.MesaSyncCoordinator;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;

import java.util.ArrayList;
import java.util.List;

public class MesaComandaViewModel extends AndroidViewModel implements SyncObserver {

    private final MutableLiveData<List<Mesa>> mesas = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<List<Comanda>> comandas = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<String> syncError = new MutableLiveData<>();

    private final MesaService mesaService;
    private final MesaSyncCoordinator syncCoordinator;
    private int activeObserverCount = 0;

    public MesaComandaViewModel(Application application) {
        super(application);
        mesaService = new MesaService(application);
        syncCoordinator = MesaSyncCoordinator.getInstance(application);
        // LiveData.setValue must run on the main thread, so this view model has to be built there,
        // and the coordinator must deliver sync callbacks there too.
        mesas.setValue(mesaService.obterListaMesas());
        comandas.setValue(mesaService.obterListaComandas());
    }

    public LiveData<List<Mesa>> getMesas() {
        return mesas;
    }

    public LiveData<List<Comanda>> getComandas() {
        return comandas;
    }

    /**
     * Queries the service on each call instead of reading the LiveData, so the result reflects the
     * stored data at that moment.
     */
    public List<Comanda> getComandasByMesa(Integer mesaNumero) {

        // Sem mesa informada, retorna a lista geral de comandas.
        if (mesaNumero == null) {
            return mesaService.obterListaComandas();
        }

        return mesaService.obterListaComandasPelaMesaNumero(mesaNumero);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getSyncError() {
        return syncError;
    }

    public void onScreenActive() {
        activeObserverCount += 1;
        // Example: two active screens give a count of 2 with a single registration; when one goes
        // inactive the count drops to 1 and the observer stays registered.
        if (activeObserverCount == 1) {
            syncCoordinator.addObserver(this);
            syncCoordinator.onScreenVisible();
            ListSyncTrace.d("mesa_comanda_vm", "registered_observer count=" + activeObserverCount);
        }
    }

    public void onScreenInactive() {
        // Clamped at zero so an extra inactive call cannot drive the count negative and block the
        // next registration at 1.
        activeObserverCount = Math.max(0, activeObserverCount - 1);
        if (activeObserverCount == 0) {
            syncCoordinator.removeObserver(this);
            syncCoordinator.onScreenHidden();
            ListSyncTrace.d("mesa_comanda_vm", "unregistered_observer count=" + activeObserverCount);
        }
    }

    public void requestManualRefresh() {
        // Only onSyncSuccess and onSyncError lower this flag; a skipped sync leaves it as it is.
        loading.setValue(true);
        syncCoordinator.requestManualRefresh("manual_vm");
    }

    @Override
    public void onSyncSuccess() {
        loading.setValue(false);
        syncError.setValue(null);

        // The data is re-read from the service rather than passed in by the coordinator.
        List<Mesa> mesaList = mesaService.obterListaMesas();
        List<Comanda> comandaList = mesaService.obterListaComandas();

        mesas.setValue(mesaList);
        comandas.setValue(comandaList);

        ListSyncTrace.d(
                "mesa_comanda_vm",
                "sync_success mesas=" + mesaList.size() + " comandas=" + comandaList.size()
        );
    }

    @Override
    public void onSyncError(String message) {
        loading.setValue(false);
        syncError.setValue(message);
        ListSyncTrace.d("mesa_comanda_vm", "sync_error message=" + message);
    }

    @Override
    public void onSyncSkipped(String reason) {
        ListSyncTrace.d("mesa_comanda_vm", "sync_skipped reason=" + reason);
    }

    public void reportDataHash(int dataHash) {
        syncCoordinator.reportDataHash(dataHash);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        syncCoordinator.removeObserver(this);
        // The hidden signal is sent only while the count is above zero, balancing the visible
        // signal sent on registration.
        if (activeObserverCount > 0) {
            syncCoordinator.onScreenHidden();
            activeObserverCount = 0;
        }
        ListSyncTrace.d("mesa_comanda_vm", "cleared");
    }
}
