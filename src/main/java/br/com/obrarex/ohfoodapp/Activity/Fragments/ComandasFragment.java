/*
 * Shows comandas in a grid, taken from a MesaComandaViewModel shared across the activity and, when
 * a mesa number is given, narrowed to that mesa. onCreateView fills the adapter from the
 * ViewModel's current data and then observes its comandas LiveData. Each update passes through
 * onComandasChanged, which skips work while the view is inactive, hashes the displayed fields,
 * submits the list and reports the hash back to the ViewModel. Active state comes from
 * onResume/onPause until the host calls onTabVisible/onTabHidden; from then on only the host's
 * calls tell the ViewModel when the screen is active. A progress dialog opened by atualizarAgora
 * closes when loading ends or a sync error arrives.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Adapter.ComandaAdapter;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ComandaUiSnapshot;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.ViewModel.MesaComandaViewModel;

import java.util.ArrayList;
import java.util.List;

public class ComandasFragment extends Fragment {

    private RecyclerView recyclerView;
    private ComandaAdapter comandaAdapter;
    private UiAlert.Dialog pDialog;
    /**
     * Gates onComandasChanged: LiveData updates that arrive while this is false are dropped, and
     * the current value is reapplied when it turns true again.
     */
    private boolean isViewActive = false;
    /**
     * Once the host has called onTabVisible or onTabHidden this stays true, and onResume/onPause
     * stop calling onScreenActive/onScreenInactive, so the two paths never both drive the
     * ViewModel.
     */
    private boolean tabManagedByHost = false;
    /**
     * When non-null, the list shown is always fetched with getComandasByMesa, and the value
     * carried by the LiveData is ignored.
     */
    private Integer mesaNumero;
    /**
     * Hash of the list last applied; comparing it with the next hash only feeds the visualChanged
     * field of the trace log.
     */
    private int lastVisualHash;

    private MesaComandaViewModel viewModel;
    private OnComandaSelectedListener onComandaSelectedListener;

    public ComandasFragment() {
        // Required empty public constructor
    }

    public ComandasFragment(Integer mesaNumero) {
        this.mesaNumero = mesaNumero;
    }

    // Define a interface para lidar com o toque longo da comanda
    public interface OnComandaSelectedListener {
        void onComandaLongClicked(Comanda comanda);
    }

    // Método para definir o listener
    public void setOnComandaSelectedListener(OnComandaSelectedListener listener) {
        this.onComandaSelectedListener = listener;
        // If the view already exists the adapter is rewired now; otherwise onCreateView attaches
        // the listener when it builds the adapter. The lambda reads the field on each call, so a
        // later null listener turns long clicks into no-ops.
        if (comandaAdapter != null) {
            comandaAdapter.setOnComandaLongClickListener(comanda -> {
                if (onComandaSelectedListener != null) {
                    onComandaSelectedListener.onComandaLongClicked(comanda);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate o layout para este fragmento
        View view = inflater.inflate(R.layout.fragment_comandas, container, false);

        // Scoped to the activity, so every fragment of the same activity gets the same ViewModel
        // instance and its data.
        viewModel = new ViewModelProvider(requireActivity()).get(MesaComandaViewModel.class);

        List<Comanda> initialComandas;
        // Picks the initial list the same way onComandasChanged does, so the first observer
        // callback compares like with like.
        if (mesaNumero != null) {
            initialComandas = viewModel.getComandasByMesa(mesaNumero);
        } else {
            initialComandas = viewModel.getComandas().getValue();
        }
        if (initialComandas == null) {
            initialComandas = new ArrayList<>();
        }

        // Seeds the hash so the first update is compared against the list the adapter starts with.
        lastVisualHash = calculateVisualHash(initialComandas);

        comandaAdapter = new ComandaAdapter(initialComandas, requireContext());

        if (onComandaSelectedListener != null) {
            comandaAdapter.setOnComandaLongClickListener(comanda -> onComandaSelectedListener.onComandaLongClicked(comanda));
        }

        int numColunas = obterNumeroDeColumasNaTela();
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), numColunas, GridLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.recycleListComandas);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(comandaAdapter);
        recyclerView.setHasFixedSize(true);
        // With no item animator, resubmitted lists redraw without add, change or move animations.
        recyclerView.setItemAnimator(null);

        // Bound to the view lifecycle, so these observers stop at onDestroyView and are registered
        // again on the next onCreateView.
        viewModel.getComandas().observe(getViewLifecycleOwner(), this::onComandasChanged);
        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (!isLoading) {
                fecharMensagemCarregando();
            }
        });
        viewModel.getSyncError().observe(getViewLifecycleOwner(), message -> {
            if (message != null) {
                fecharMensagemCarregando();
                ListSyncTrace.d("comandas_fragment", "sync_error message=" + message);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewActive = true;
        // Reapplies the latest value because updates received while inactive were skipped.
        reaplicarComandasAtuais();
        if (!tabManagedByHost && viewModel != null) {
            viewModel.onScreenActive();
        }
    }

    private void reaplicarComandasAtuais() {
        if (viewModel != null && viewModel.getComandas().getValue() != null) {
            onComandasChanged(viewModel.getComandas().getValue());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isViewActive = false;
        if (!tabManagedByHost && viewModel != null) {
            viewModel.onScreenInactive();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With recyclerView null, onComandasChanged and filtrarComandas do nothing until a new
        // view is created.
        recyclerView = null;
    }

    /**
     * The dialog opened here is closed by the loading or sync-error observers set up in
     * onCreateView.
     */
    public void atualizarAgora(Context context) {
        exibirMensagemCarregando(context);
        if (viewModel != null) {
            viewModel.requestManualRefresh();
        }
    }

    public void onTabVisible() {
        tabManagedByHost = true;
        isViewActive = true;
        reaplicarComandasAtuais();
        if (viewModel != null) {
            viewModel.onScreenActive();
        }
    }

    public void onTabHidden() {
        tabManagedByHost = true;
        isViewActive = false;
        if (viewModel != null) {
            viewModel.onScreenInactive();
        }
    }

    private void onComandasChanged(List<Comanda> comandas) {
        // Skips work when detached, inactive or without a view; onResume and onTabVisible reapply
        // the data later.
        if (!isAdded() || !isViewActive || recyclerView == null) {
            ListSyncTrace.d("comandas_fragment",
                    "skip_ui_update active=" + isViewActive + " recycler=" + (recyclerView != null));
            return;
        }
        try {
            long startTime = ListSyncTrace.now();
            // With a mesa number the argument is ignored and the filtered list is fetched again
            // from the ViewModel.
            List<Comanda> safeComandas = mesaNumero != null ? viewModel.getComandasByMesa(mesaNumero) : (comandas != null ? comandas : new ArrayList<>());
            int newVisualHash = calculateVisualHash(safeComandas);
            boolean visuallyChanged = newVisualHash != lastVisualHash;
            // Counted against the adapter's list before submitComandas replaces it, so the number
            // reflects this delta.
            int changedCount = countVisualChanges((comandaAdapter != null ? comandaAdapter.getCurrentList() : new ArrayList<>()), safeComandas);

            if (comandaAdapter != null) {
                comandaAdapter.submitComandas(safeComandas);
            }
            lastVisualHash = newVisualHash;
            if (viewModel != null) {
                viewModel.reportDataHash(newVisualHash);
            }
            ListSyncTrace.duration("comandas_fragment", "adapter_apply", startTime,
                    "size=" + safeComandas.size() + " changed=" + changedCount + " visualChanged=" + visuallyChanged + " visible=" + isViewActive);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void filtrarComandas(String textoPesquisa) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof ComandaAdapter) {
            ((ComandaAdapter) recyclerView.getAdapter()).getFilter().filter(textoPesquisa);
        }
    }

    /**
     * Order-sensitive 31-based hash over key, numero, nome, status and valor total. A null list
     * and an empty list both give 1; one comanda whose five fields are all null gives
     * 1→31→961→29791→923521→28629151. stripTrailingZeros makes 10.0 and 10.00 hash the same.
     */
    private int calculateVisualHash(List<Comanda> comandas) {
        if (comandas == null) {
            return 1;
        }
        int result = 1;
        for (Comanda comanda : comandas) {
            result = 31 * result + (comanda != null && comanda.getComandaKey() != null ? comanda.getComandaKey().hashCode() : 0);
            result = 31 * result + (comanda != null && comanda.getComandaNumero() != null ? comanda.getComandaNumero().hashCode() : 0);
            result = 31 * result + (comanda != null && comanda.getComandaNome() != null ? comanda.getComandaNome().hashCode() : 0);
            result = 31 * result + (comanda != null && comanda.getComandaStatus() != null ? comanda.getComandaStatus().hashCode() : 0);
            result = 31 * result + (comanda != null && comanda.getComandaValorTotal() != null ? comanda.getComandaValorTotal().stripTrailingZeros().hashCode() : 0);
        }
        return result;
    }

    /**
     * Counts the size difference plus each new item whose key has no match in the old list or
     * whose UI snapshot differs. Example: old [A,B,C], new [A] with A unchanged gives |3−1| = 2;
     * old [A,B], new [A,C] gives 0 + 1 = 1, because the dropped B is not counted when sizes match.
     * Items with null keys never match and always count as changed.
     */
    private int countVisualChanges(List<Comanda> oldList, List<Comanda> newList) {
        if (newList == null) {
            return 0;
        }
        int changed = 0;
        int oldSize = oldList == null ? 0 : oldList.size();
        int newSize = newList.size();
        if (oldSize != newSize) {
            changed += Math.abs(oldSize - newSize);
        }
        List<Comanda> oldSafeList = oldList == null ? new ArrayList<>() : oldList;
        for (Comanda newComanda : newList) {
            Comanda oldComanda = null;
            for (Comanda candidate : oldSafeList) {
                if (candidate != null && newComanda != null && candidate.getComandaKey() != null && candidate.getComandaKey().equals(newComanda.getComandaKey())) {
                    oldComanda = candidate;
                    break;
                }
            }
            if (oldComanda == null || !ComandaUiSnapshot.from(oldComanda).hasSameVisualContent(ComandaUiSnapshot.from(newComanda))) {
                changed++;
            }
        }
        return changed;
    }

    /**
     * Returns fixed text; no fragment or ViewModel state is read.
     */
    public String getOptimizationChecklist() {
        StringBuilder builder = new StringBuilder();
        builder.append("Comandas\n");
        builder.append("[x] guard contra refresh concorrente\n");
        builder.append("[x] sem duplicidade de refresh no adapter\n");
        builder.append("[x] polling com visibilidade e adaptacao de intervalo\n");
        builder.append("[x] diff visual com snapshot de UI\n");
        builder.append("[x] payload parcial para header/totais\n");
        builder.append("[x] ListAdapter/DiffUtil como base\n");
        builder.append("[x] caminho manual para pequenos deltas estaveis\n");
        builder.append("[x] filtro integrado sem notifyDataSetChanged no fluxo principal\n");
        builder.append("[x] cores precomputadas no bind\n");
        builder.append("[x] evita trabalho quando aba invisivel\n");
        builder.append("[x] scheduler centralizado via MesaSyncCoordinator\n");
        builder.append("[x] estado via ViewModel + LiveData\n");
        return builder.toString();
    }

    // Função para ajustar a quantidade de colunas
    private int obterNumeroDeColumasNaTela() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float densidade = displayMetrics.density;
        int larguraMinimaColuna = 200; // Largura mínima de cada coluna em dp
        // Columns = screen width in dp divided by 200, at least 1. Example: 1080 px at density
        // 2.625 is about 411 dp, which gives 2 columns.
        return Math.max(1, (int) ((displayMetrics.widthPixels / densidade) / larguraMinimaColuna));
    }

    // Fechar a mensagem de carregamento
    private void fecharMensagemCarregando() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    // Exibir mensagem de carregamento
    private void exibirMensagemCarregando(Context context) {
        try {
            // A new dialog is built only when none is showing, so repeated refresh requests do not
            // stack dialogs.
            if (context != null && (pDialog == null || !pDialog.isShowing())) {
                pDialog = UiAlert.dialog(context, UiAlert.PROGRESS);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText("Atualizando informacoes, aguarde.");
                pDialog.setCancelable(false);
            }
        } catch (WindowManager.BadTokenException e) {
            // A janela não está mais disponível para exibir o diálogo
        }
    }
}
