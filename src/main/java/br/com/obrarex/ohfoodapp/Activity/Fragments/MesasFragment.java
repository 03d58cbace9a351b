/*
 * Shows the tables held by an activity-scoped ViewModel in a grid and keeps the grid in step with
 * that ViewModel's LiveData. Updates are applied only while the fragment is marked active.
 * Resuming or showing the tab reapplies the latest list, to catch up on updates skipped while
 * hidden. Each applied list is hashed over key, number, status and total, and the hash is reported
 * back to the ViewModel. The first applied list, when a preferred table number is configured,
 * opens that table's product screen once. A manual refresh shows a blocking progress dialog, which
 * the loading and sync-error observers close.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosUnificadoActivity;
import br.com.obrarex.ohfoodapp.Adapter.MesaAdapter;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.MesaUiSnapshot;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.ViewModel.MesaComandaViewModel;

import java.util.ArrayList;
import java.util.List;

public class MesasFragment extends Fragment {

    private RecyclerView recyclerViewMesas;
    private MesaAdapter mesaAdapter;
    private UiAlert.Dialog pDialog;

    /**
     * Set only after the automatic open has started an activity, so that open happens at most once
     * per fragment instance.
     */
    private boolean autoOpenedOnce = false;
    private MesaComandaViewModel viewModel;
    /**
     * Hash of the list last applied to the adapter, first set in onCreateView and compared in
     * onMesasChanged to report whether anything visible changed.
     */
    private int lastVisualHash;
    /**
     * Set by onResume and onTabVisible, and cleared by onPause and onTabHidden; while false,
     * onMesasChanged drops every update.
     */
    private boolean isViewActive;

    public MesasFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mesas, container, false);
        Context context = requireContext();

        // Scoped to the activity rather than the fragment, so the loaded list outlives this
        // fragment's view and is reused when the view is recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(MesaComandaViewModel.class);
        // The adapter starts with whatever list is already loaded, or an empty one if nothing has
        // arrived yet.
        List<Mesa> mesas = viewModel.getMesas().getValue();
        if (mesas == null) {
            mesas = new ArrayList<>();
        }
        lastVisualHash = calculateVisualHash(mesas);
        mesaAdapter = new MesaAdapter(mesas, context);

        int spanCount = obterNumeroDeColumasNaTela();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        recyclerViewMesas = view.findViewById(R.id.recycleListaMesas);
        recyclerViewMesas.setLayoutManager(gridLayoutManager);
        recyclerViewMesas.setAdapter(mesaAdapter);
        recyclerViewMesas.setHasFixedSize(true);
        recyclerViewMesas.setItemAnimator(null);

        // Bound to the view lifecycle, so the observer detaches in onDestroyView; values it
        // receives while inactive are still dropped by the gate in onMesasChanged.
        viewModel.getMesas().observe(getViewLifecycleOwner(), this::onMesasChanged);

        // Only a false value closes the dialog; the dialog itself is opened only by
        // atualizarAgora.
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> {
            if (!loading) {
                fecharMensagemCarregando();
            }
        });

        // A sync error closes the dialog and is only traced; no message reaches the user here.
        viewModel.getSyncError().observe(getViewLifecycleOwner(), message -> {
            if (message != null) {
                fecharMensagemCarregando();
                ListSyncTrace.d("mesas_fragment", "sync_error message=" + message);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewActive = true;
        // Values that arrived while inactive were skipped, and LiveData does not redeliver an
        // unchanged value to an observer that is already active, so the current value is pushed by
        // hand.
        reaplicarMesasAtuais();
    }

    private void reaplicarMesasAtuais() {
        if (viewModel != null && viewModel.getMesas().getValue() != null) {
            onMesasChanged(viewModel.getMesas().getValue());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isViewActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the recycler null, onMesasChanged and filtrarMesas return early until a new view is
        // created.
        recyclerViewMesas = null;
    }

    public void atualizarAgora(Context context) {
        // The dialog stays up until the loading observer sees false or a sync error arrives.
        exibirMensagemCarregando(context);
        if (viewModel != null) {
            viewModel.requestManualRefresh();
        }
    }

    /**
     * Called by the host when this tab is shown; it reopens the update gate, catches up on the
     * current list and lets the ViewModel resume its work for this screen.
     */
    public void onTabVisible() {
        isViewActive = true;
        reaplicarMesasAtuais();
        if (viewModel != null) {
            viewModel.onScreenActive();
        }
    }

    public void onTabHidden() {
        isViewActive = false;
        if (viewModel != null) {
            viewModel.onScreenInactive();
        }
    }

    /**
     * Order matters here: changes are counted against the adapter's current list before
     * submitMesas replaces it, and lastVisualHash is overwritten only after the new list is
     * submitted.
     */
    private void onMesasChanged(List<Mesa> mesas) {
        if (!isAdded() || !isViewActive || recyclerViewMesas == null) {
            ListSyncTrace.d("mesas_fragment", "skip_ui_update active=" + isViewActive + " recycler=" + (recyclerViewMesas != null));
            return;
        }

        try {
            long adapterStartedAt = ListSyncTrace.now();
            int newHash = calculateVisualHash(mesas);
            boolean visualChanged = newHash != lastVisualHash;
            int changedMesas = countVisualChanges(mesaAdapter != null ? mesaAdapter.getCurrentList() : new ArrayList<>(), mesas);
            if (mesaAdapter != null) {
                mesaAdapter.submitMesas(mesas);
            }
            // Runs after the submit on each accepted update until an automatic open has happened.
            tentarAbrirMesaPredefinida(mesas);
            lastVisualHash = newHash;
            if (viewModel != null) {
                viewModel.reportDataHash(newHash);
            }
            ListSyncTrace.duration(
                    "mesas_fragment",
                    "adapter_apply",
                    adapterStartedAt,
                    "size=" + mesas.size()
                            + " changed=" + changedMesas
                            + " visualChanged=" + visualChanged
                            + " visible=" + isViewActive
            );
        } catch (NullPointerException e) {
            // A null anywhere in these steps skips the remaining ones, including the hash update
            // and the report to the ViewModel.
            e.printStackTrace();
        }
    }

    public void filtrarMesas(String filtro) {
        if (recyclerViewMesas == null || recyclerViewMesas.getAdapter() == null) {
            return;
        }
        if (recyclerViewMesas.getAdapter() instanceof MesaAdapter) {
            ((MesaAdapter) recyclerViewMesas.getAdapter()).getFilter().filter(filtro);
        }
    }

    /**
     * Order-sensitive rolling hash in the style of List.hashCode, folding four fields per table
     * with factor 31; a null list and an empty list both give 1.
     */
    private int calculateVisualHash(List<Mesa> mesas) {
        int hash = 1;
        if (mesas == null) {
            return hash;
        }
        for (Mesa mesa : mesas) {
            int mesaHash = hash;
            mesaHash = 31 * mesaHash + (mesa != null && mesa.getMesaKey() != null ? mesa.getMesaKey().hashCode() : 0);
            mesaHash = 31 * mesaHash + (mesa != null && mesa.getMesaNumero() != null ? mesa.getMesaNumero().hashCode() : 0);
            mesaHash = 31 * mesaHash + (mesa != null && mesa.getMesaStatus() != null ? mesa.getMesaStatus().hashCode() : 0);
            // BigDecimal hashCode depends on scale, so trailing zeros are stripped to make totals
            // such as 10.50 and 10.5 hash alike.
            mesaHash = 31 * mesaHash + (mesa != null && mesa.getTotalMesa() != null ? mesa.getTotalMesa().stripTrailingZeros().hashCode() : 0);
            hash = mesaHash;
        }
        return hash;
    }

    /**
     * Returns the size difference plus the number of new items that either have no old item with
     * the same key or look different. For old [A, B] and new [A with a new status, B, C], that is
     * 1 for the size, 1 for A and 1 for C, giving 3. Each new item is matched by a linear scan of
     * the old list.
     */
    private int countVisualChanges(List<Mesa> oldItems, List<Mesa> newItems) {
        if (newItems == null) {
            return 0;
        }
        int oldSize = oldItems == null ? 0 : oldItems.size();
        int newSize = newItems.size();
        int changes = oldSize != newSize ? Math.abs(oldSize - newSize) : 0;
        List<Mesa> safeOld = oldItems == null ? new ArrayList<>() : oldItems;
        for (Mesa newItem : newItems) {
            Mesa oldItem = null;
            for (Mesa current : safeOld) {
                // Items with a null key never match, so each one always counts as a change.
                if (current != null && newItem != null && current.getMesaKey() != null
                        && current.getMesaKey().equals(newItem.getMesaKey())) {
                    oldItem = current;
                    break;
                }
            }
            MesaUiSnapshot oldSnapshot = oldItem != null ? MesaUiSnapshot.from(oldItem) : null;
            // Built only when a match exists; with no match, oldSnapshot is null and the check
            // short-circuits before newSnapshot is used.
            MesaUiSnapshot newSnapshot = oldItem != null ? MesaUiSnapshot.from(newItem) : null;
            if (oldSnapshot == null || !oldSnapshot.hasSameVisualContent(newSnapshot)) {
                changes++;
            }
        }
        return changes;
    }

    public String getOptimizationChecklist() {
        // Fixed text; nothing in it is computed from the fragment's state.
        return "Mesas\n"
                + "[x] guard contra refresh concorrente\n"
                + "[x] polling com skip de overlap e controle de visibilidade\n"
                + "[x] polling adaptativo curto/longo\n"
                + "[x] diff visual com snapshot de UI\n"
                + "[x] payload parcial para status/total/numero\n"
                + "[x] ListAdapter/DiffUtil como caminho principal\n"
                + "[x] caminho manual para pequenos deltas estaveis\n"
                + "[x] filtro integrado sem refresh total\n"
                + "[x] cores precomputadas no bind\n"
                + "[x] RecyclerView com setHasFixedSize(true) e animator desabilitado\n"
                + "[x] parse fora da main thread\n"
                + "[x] persistencia fora da main thread\n"
                + "[x] logs de tempo e de skip basicos\n"
                + "[x] scheduler centralizado via MesaSyncCoordinator\n"
                + "[x] estado via ViewModel + LiveData\n";
    }

    /**
     * Reads the preferred table number from the app configuration and opens the product screen for
     * it. The screen is opened even when no listed table has that number; then only the number is
     * passed, without a key. A non-numeric preference never sets autoOpenedOnce, so parsing is
     * retried on every accepted update.
     */
    private void tentarAbrirMesaPredefinida(List<Mesa> mesas) {
        if (autoOpenedOnce || getActivity() == null) {
            return;
        }

        String numeroMesaPreferencia = ConfiguracaoAplicacao.getInstance(requireContext()).getNumeroMesa();
        if (numeroMesaPreferencia == null || numeroMesaPreferencia.trim().isEmpty()) {
            return;
        }

        try {
            int numeroMesaAlvo = Integer.parseInt(numeroMesaPreferencia.trim());
            Mesa mesaAlvo = null;
            if (mesas != null) {
                for (Mesa mesa : mesas) {
                    // The Integer from getMesaNumero is unboxed here and compared to the parsed
                    // int as a value.
                    if (mesa != null && mesa.getMesaNumero() != null && mesa.getMesaNumero() == numeroMesaAlvo) {
                        mesaAlvo = mesa;
                        break;
                    }
                }
            }

            Intent intent = new Intent(requireContext(), GrupoProdutosUnificadoActivity.class);
            intent.putExtra("mesaNumero", numeroMesaAlvo);
            if (mesaAlvo != null && mesaAlvo.getMesaKey() != null) {
                intent.putExtra("mesaKey", mesaAlvo.getMesaKey());
            }
            startActivity(intent);
            autoOpenedOnce = true;
        } catch (NumberFormatException ignored) {
            // Se a preferencia nao for um numero valido, nao abre a mesa automaticamente.
        }
    }

    private int obterNumeroDeColumasNaTela() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float larguraDp = displayMetrics.widthPixels / displayMetrics.density;
        // One column per full 120 dp of screen width, never fewer than one; a 1080 px screen at
        // density 2.625 is about 411 dp, which gives 3 columns.
        return Math.max(1, (int) (larguraDp / 120));
    }

    private void fecharMensagemCarregando() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void exibirMensagemCarregando(Context context) {
        if (context == null) {
            return;
        }
        // Returning while a dialog is showing keeps repeated refresh requests from stacking
        // dialogs.
        if (pDialog != null && pDialog.isShowing()) {
            return;
        }
        pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Atualizando informacoes, aguarde.");
        // Not cancellable, so it can only be closed through fecharMensagemCarregando.
        pDialog.setCancelable(false);
        pDialog.show();
    }

}
