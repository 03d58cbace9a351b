/*
 * Reads locally stored tables (mesas) and order pads (comandas), and refreshes them from the
 * server. Each lookup reads the stored list through dataStorage again, sorts it by number with a
 * null number counted as 0, and matches with Objects.equals. loadFromApi keeps the callback and
 * reason in fields, then sends a GET whose answer comes back through onSuccess or onError. A 200
 * body is parsed and saved on one shared background thread, and the callback is then run on the
 * main thread. The stored ConfiguracaoAplicacao flag isSomenteComanda decides whether the body is
 * read as comandas or as mesas.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;
import br.com.obrarex.ohfoodapp.Util.Rota;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.Util.UserNotification;
import br.com.obrarex.ohfoodapp.Util.VolleyRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MesaRepository implements VolleyRequest.VolleyCallback {

    /**
     * Static single-thread executor shared by every instance, so payloads from overlapping
     * refreshes are parsed and saved one at a time, in the order they were submitted.
     */
    private static final ExecutorService PROCESSING_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Handler on the main looper, used to deliver callbacks to the UI thread once background
     * parsing or saving has finished.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final DataStorage dataStorage;
    private final UserNotification userNotification;
    private final Context context;
    /**
     * Holds the callback from the latest loadFromApi call; a second call before a response arrives
     * replaces it, which is why onSuccess snapshots it before handing work off.
     */
    private SimpleServiceCallBack callBack;
    private String refreshReason = "unspecified";

    public MesaRepository(Context context) {
        this.context = context;
        this.dataStorage = StorageProvider.getStorage(context);
        this.userNotification = new UserNotification(context);
    }

    public List<Mesa> getAllMesas() {
        List<Mesa> mesas = dataStorage.getList(Mesa.class.getName(), Mesa.class);
        if (mesas != null) {
            // Sorts in place, and a null number counts as 0, so such mesas come first; e.g.
            // numbers [3, null, 1] become [null, 1, 3].
            mesas.sort(Comparator.comparing(m -> m.getMesaNumero() != null ? m.getMesaNumero() : 0));
        }
        return mesas;
    }

    public Optional<Mesa> getMesaByNumero(Integer mesaNumero) {
        // A null argument matches mesas whose number is null, because Objects.equals(null, null)
        // is true; an empty or missing stored list gives an empty Optional.
        return Optional.ofNullable(getAllMesas()).orElseGet(ArrayList::new).stream().filter(m -> m != null && Objects.equals(m.getMesaNumero(), mesaNumero)).findFirst();
    }

    public Optional<Mesa> getMesaByKey(Integer mesaKey) {
        return getAllMesas().stream().filter(m -> m != null && Objects.equals(m.getMesaKey(), mesaKey)).findFirst();
    }

    public List<Comanda> getAllComandas() {
        List<Comanda> comandasLista = dataStorage.getList(Comanda.class.getName(), Comanda.class);

        List<Comanda> comandas;
        // Comandas stored under their own key take precedence; only when that list is missing or
        // empty are they collected from the comandas nested in the stored mesas.
        if (comandasLista == null || comandasLista.isEmpty()) {
            comandas = Optional.ofNullable(getAllMesas()).orElseGet(ArrayList::new).stream()
                    .map(Mesa::getComandas)
                    .filter(Objects::nonNull)
                    .flatMap(List::stream)
                    .collect(Collectors.toList());
        } else {
            comandas = comandasLista;
        }

        // In both branches, null entries and comandas without a key are dropped, then the rest are
        // sorted by number with null counted as 0.
        List<Comanda> result = comandas.stream()
                .filter(c -> c != null && c.getComandaKey() != null)
                .collect(Collectors.toList());

        result.sort(Comparator.comparing(c -> c.getComandaNumero() != null ? c.getComandaNumero() : 0));
        return result;
    }

    public Optional<Comanda> getComandaByNumero(Integer numero) {
        return getAllComandas().stream()
                .filter(c -> Objects.equals(c.getComandaNumero(), numero))
                .findFirst();
    }

    public Optional<Comanda> getComandaByKey(Integer comandaKey) {
        return getAllComandas().stream()
                .filter(c -> Objects.equals(c.getComandaKey(), comandaKey))
                .findFirst();
    }

    public List<Comanda> getComandasByMesaNumero(Integer mesaNumero) {
        // Gathers the comandas of every stored mesa with this number, not only the first, then
        // drops keyless ones and sorts them by number.
        List<Comanda> result = Optional.ofNullable(getAllMesas()).orElseGet(ArrayList::new).stream()
                .filter(m -> m != null && m.getComandas() != null)
                .filter(m -> Objects.equals(m.getMesaNumero(), mesaNumero))
                .map(Mesa::getComandas)
                .flatMap(List::stream)
                .filter(c -> c != null && c.getComandaKey() != null)
                .collect(Collectors.toList());

        result.sort(Comparator.comparing(c -> c.getComandaNumero() != null ? c.getComandaNumero() : 0));
        return result;
    }

    public Optional<Mesa> getMesaByComandaKey(Integer comandaKey) {
        // Returns the first mesa whose own comanda list holds a comanda with this key; nested
        // comandas are searched, not the separately stored comanda list.
        return getAllMesas().stream()
                .filter(m -> m != null && m.getComandas() != null)
                .filter(m -> m.getComandas().stream().anyMatch(c -> c != null && Objects.equals(c.getComandaKey(), comandaKey)))
                .findFirst();
    }

    public ConfiguracaoAplicacao getConfiguracaoAplicacao() {
        return dataStorage.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    public void loadFromApi(SimpleServiceCallBack callBack, String reason) {
        this.callBack = callBack;
        // The reason only shows up in trace messages; null becomes "unspecified".
        this.refreshReason = reason != null ? reason : "unspecified";
        ListSyncTrace.d("mesa_repository",
                "request_api reason=" + refreshReason);
        VolleyRequest.makeJsonArrayRequestTokenSemRetrySilent(
                context,
                Request.Method.GET,
                Rota.RotaListarMesas(),
                null,
                this
        );
    }

    @Override
    public void onSuccess(String response, String requestId, int statusCode) {
        // Any status other than 200, e.g. 204, reports "status_code_204" to the callback and shows
        // a notification; nothing is parsed or stored.
        if (statusCode != 200) {
            userNotification.showErroIfNotShow("Usuário ou senha incorretos.");
            if (callBack != null) {
                callBack.onRefreshError("status_code_" + statusCode);
            }
            return;
        }

        // Snapshots are taken so that a later loadFromApi, which overwrites the fields, cannot
        // redirect this response's completion to another callback.
        final SimpleServiceCallBack callbackSnapshot = callBack;
        final String reasonSnapshot = refreshReason;
        ListSyncTrace.d("mesa_repository",
                "response_success status=" + statusCode
                        + " reason=" + reasonSnapshot
                        + " payloadLength=" + (response == null ? 0 : response.length()));

        PROCESSING_EXECUTOR.execute(() -> processSuccessPayload(response, callbackSnapshot, reasonSnapshot));
    }

    /**
     * Runs on PROCESSING_EXECUTOR. A missing config means mesa mode. Records without a key are
     * dropped, and a null parse result is saved as an empty list, which replaces what was stored
     * under that key.
     */
    private void processSuccessPayload(String response, SimpleServiceCallBack callbackSnapshot, String reasonSnapshot) {
        long parseStart = ListSyncTrace.now();
        try {
            ConfiguracaoAplicacao config = getConfiguracaoAplicacao();
            boolean isComanda = config != null && config.isSomenteComanda();

            // A null or empty body skips parsing and saving but still reports success.
            if (StringUtils.isNotEmpty(response)) {
                if (isComanda) {
                    Type listType = new TypeToken<List<Comanda>>() {}.getType();
                    List<Comanda> comandas = new Gson().fromJson(response, listType);
                    if (comandas != null) {
                        comandas = comandas.stream()
                                .filter(c -> c != null && c.getComandaKey() != null)
                                .collect(Collectors.toList());
                    }
                    ListSyncTrace.duration("mesa_repository", "parse_comandas", parseStart,
                            "reason=" + reasonSnapshot + " size=" + safeSize(comandas));
                    // Saved under the Comanda class name, the key getAllComandas reads first.
                    saveListInBackground(Comanda.class.getName(), comandas == null ? new ArrayList<>() : comandas,
                            callbackSnapshot, reasonSnapshot);
                } else {
                    Type listType = new TypeToken<List<Mesa>>() {}.getType();
                    List<Mesa> mesas = new Gson().fromJson(response, listType);
                    if (mesas != null) {
                        mesas = mesas.stream()
                                .filter(m -> m != null && m.getMesaKey() != null)
                                .collect(Collectors.toList());
                    }
                    ListSyncTrace.duration("mesa_repository", "parse_mesas", parseStart,
                            "reason=" + reasonSnapshot + " size=" + safeSize(mesas));
                    // Saved under the Mesa class name, the key getAllMesas reads.
                    saveListInBackground(Mesa.class.getName(), mesas == null ? new ArrayList<>() : mesas,
                            callbackSnapshot, reasonSnapshot);
                }
            } else {
                ListSyncTrace.duration("mesa_repository", "parse_empty", parseStart,
                        "reason=" + reasonSnapshot + " result_empty=true");
                MAIN_HANDLER.post(() -> {
                    if (callbackSnapshot != null) {
                        callbackSnapshot.doCallBack();
                    }
                });
            }
        } catch (Exception e) {
            // Catches Gson parse errors as well as storage failures; the message may be null and
            // is still passed to onRefreshError on the main thread.
            ListSyncTrace.d("mesa_repository",
                    "process_error reason=" + reasonSnapshot + " message=" + e.getMessage());
            MAIN_HANDLER.post(() -> {
                if (callbackSnapshot != null) {
                    callbackSnapshot.onRefreshError(e.getMessage());
                }
            });
        }
    }

    /**
     * Called on the executor thread, so saveList blocks that thread instead of the UI; the success
     * callback is posted only after the save has returned.
     */
    private <T> void saveListInBackground(String storageKey, List<T> list, SimpleServiceCallBack callbackSnapshot, String reasonSnapshot) {
        long saveStart = ListSyncTrace.now();
        dataStorage.saveList(storageKey, list);
        ListSyncTrace.duration("mesa_repository", "save_list", saveStart,
                "reason=" + reasonSnapshot + " key=" + storageKey + " size=" + safeSize(list));
        MAIN_HANDLER.post(() -> {
            if (callbackSnapshot != null) {
                callbackSnapshot.doCallBack();
            }
        });
    }

    private int safeSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onError(VolleyError error, String requestId, int statusCode) {
        ListSyncTrace.d("mesa_repository",
                "response_error status=" + statusCode
                        + " message=" + (error == null ? "null" : error.getMessage()));
        // Errors whose message holds either socket text count as a cancelled request: the callback
        // gets "request_cancelled", and no auth handling or alert happens.
        if (error != null && error.getMessage() != null && (error.getMessage().contains("Software caused connection abort") || error.getMessage().contains("Socket closed"))) {
            if (callBack != null) {
                callBack.onRefreshError("request_cancelled");
            }
            return;
        }

        // A 401 triggers the shared auth-error handling, then falls through to the alert and the
        // callback.
        if (statusCode == 401) {
            VolleyRequest.tratarErroAutenticacao(context);
        }

        // The alert only appears when the context is an Activity whose layout has a
        // fragmentContainer view.
        if (context instanceof Activity) {
            View rootView = ((Activity) context).findViewById(R.id.fragmentContainer);
            if (rootView != null) {
                UiAlert.error(rootView, "Houve um erro na solicitação: " +
                        (error != null && error.getMessage() != null ? error.getMessage() : "Erro desconhecido"));
            }
        }

        if (callBack != null) {
            // When error is non-null, its message is passed even if that message is null.
            callBack.onRefreshError(error != null ? error.getMessage() : "Erro desconhecido");
        }
    }
}
