/*
 * Shows comandas as cards in a RecyclerView, coloured by status, and lets the host filter them by
 * text. The host hands whole lists to submitComandas, which sorts them into fullSourceList and
 * submits the part that matches currentFilter. getFilter recomputes that part from fullSourceList
 * and records the new text, so later submissions keep the same filter. DIFF_CALLBACK compares
 * ComandaUiSnapshot views of two comandas, so only changed cards rebind. A tap builds an Intent
 * for DetalheMesaComandaActivity, adding the linked table found through MesaService when the
 * stored configuration uses tables.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.Model.ComandaUiSnapshot;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.StatusEnum;
import br.com.obrarex.ohfoodapp.Service.MesaService;
import br.com.obrarex.ohfoodapp.databinding.RecyclerviewComandaRowBinding;

import com.neeloy.lib.data.storage.StorageUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Comanda grid backed by ListAdapter diffing. fullSourceList keeps the unfiltered comandas, and
 * currentFilter is the text last applied by getFilter. A tap opens the comanda's account as
 * MesaAdapter does for a table; a long press goes to the listener set by the host.
 */
public class ComandaAdapter extends ListAdapter<Comanda, ComandaAdapter.ViewHolder> implements Filterable {

    /**
     * Same status colours as the table grid (MesaAdapter).
     */
    private static final int STATUS_BACKGROUND_DEFAULT = 0xFF757575; // cinza

    private static final int STATUS_BACKGROUND_LIVRE = 0xA4388E3C; // verde

    private static final int STATUS_BACKGROUND_ABERTA = 0xA3BE0609; // vermelho

    private static final int STATUS_BACKGROUND_PARCIAL = 0xA6FFA726; // laranja

    private static final int STATUS_BACKGROUND_EM_CONTA = 0x9AFDD835; // amarelo

    private static final int STATUS_BACKGROUND_OCIOSA = 0xA3757575; // cinza translúcido

    private static final int CARD_BACKGROUND = Color.WHITE;

    private static final int TEXT_DARK = Color.BLACK;

    private static final int TEXT_LIGHT = 0xFFFAFAFA;

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Read once per adapter. When it is null, or tables are not used, a tap sends only the
     * comanda extras.
     */
    private final ConfiguracaoAplicacao configuracaoAplicacao;

    /**
     * Sorted copy of the last list given to submitComandas, never the caller's own list. Filtering
     * always starts from it, so cards hidden by a filter come back when the filter is cleared.
     */
    private List<Comanda> fullSourceList = new ArrayList<>();

    /**
     * Already trimmed and lower-cased by publishResults. submitComandas reapplies it, so new data
     * from the host does not undo an active search.
     */
    private String currentFilter = "";

    /**
     * Null until the host sets one; a long press then returns false and is not consumed.
     */
    private OnComandaLongClickListener onComandaLongClickListener;

    /**
     * Long press on a comanda; the host decides what it opens.
     */
    public interface OnComandaLongClickListener {
        void onComandaLongClick(Comanda comanda);
    }

    /**
     * Each comparison builds two ComandaUiSnapshot objects, so identity and visual content are
     * decided by that class, not by Comanda.equals.
     */
    private static final DiffUtil.ItemCallback<Comanda> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Comanda>() {
                @Override
                public boolean areItemsTheSame(@NonNull Comanda oldItem, @NonNull Comanda newItem) {
                    return ComandaUiSnapshot.from(oldItem).hasSameIdentity(ComandaUiSnapshot.from(newItem));
                }

                @Override
                public boolean areContentsTheSame(@NonNull Comanda oldItem, @NonNull Comanda newItem) {
                    return ComandaUiSnapshot.from(oldItem).hasSameVisualContent(ComandaUiSnapshot.from(newItem));
                }
            };

    public ComandaAdapter(List<Comanda> comandaLista, Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // The library is initialised before getObject reads the stored configuration. A
        // configuration changed after construction is not seen by this adapter.
        StorageUtility.initLibrary(context);
        this.configuracaoAplicacao = StorageUtility.getObject(
                ConfiguracaoAplicacao.class.getName(),
                ConfiguracaoAplicacao.class);

        // Runs after the configuration field is set. The filter is still empty here, so the first
        // submission shows every comanda in number order.
        submitComandas(comandaLista);
    }

    public void setOnComandaLongClickListener(OnComandaLongClickListener listener) {
        this.onComandaLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerviewComandaRowBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry can reach the adapter when the filter is empty, because applyFilterSync
        // then copies fullSourceList without dropping nulls; such a row is left unbound.
        Comanda comanda = getItem(position);
        if (comanda == null) {
            return;
        }

        holder.binding.txtSubtotalComanda1.setText(String.valueOf(comanda.getComandaNumero()));
        holder.binding.txtNomeComanda.setText(comanda.getComandaNome() != null ? comanda.getComandaNome() : "");

        applyComandaColors(comanda, holder);

        // Listeners are reattached on every bind, because their lambdas capture the Comanda.
        View.OnClickListener onClickListener = v -> navegarProximaTela(comanda);
        View.OnLongClickListener onLongClickListener = v -> {
            if (onComandaLongClickListener == null) {
                return false;
            }
            onComandaLongClickListener.onComandaLongClick(comanda);
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same touch.
            return true;
        };

        // Card and header share the same two listeners, so a tap or long press on either area
        // behaves the same.
        holder.binding.cardComanda.setOnClickListener(onClickListener);
        holder.binding.cardComanda.setOnLongClickListener(onLongClickListener);
        holder.binding.headerStatus.setOnClickListener(onClickListener);
        holder.binding.headerStatus.setOnLongClickListener(onLongClickListener);
    }

    /**
     * A comanda in the EM_CONTA status does not navigate on a normal click; the long click still
     * works. Otherwise the comanda's account opens, with its table when one is linked.
     */
    private void navegarProximaTela(Comanda comanda) {
        // Returns before any Intent is built, so neither the activity nor MesaService is touched
        // for such a comanda.
        if (comanda.isFechada()) {
            return;
        }

        Intent intent = new Intent(context, DetalheMesaComandaActivity.class);
        intent.putExtra("comandaNumero", comanda.getComandaNumero());
        intent.putExtra("comandaKey", comanda.getComandaKey());

        // The table lookup runs on the tap itself, before startActivity, so its extras are already
        // in the Intent when it launches. An empty Optional leaves only the comanda extras.
        if (configuracaoAplicacao != null && configuracaoAplicacao.isUsaMesa()) {
            new MesaService(context)
                    .obterMesaPelaComanda(comanda.getComandaKey())
                    .ifPresent(mesa -> {
                        intent.putExtra("mesaNumero", mesa.getMesaNumero());
                        intent.putExtra("mesaKey", mesa.getMesaKey());
                    });
        }

        ContextCompat.startActivity(context, intent, null);
    }

    public void submitComandas(List<Comanda> novaLista) {
        // A null list empties both the source and the display; submitList(null) clears the grid.
        if (novaLista == null) {
            fullSourceList = new ArrayList<>();
            submitList(null);
            return;
        }

        // Copied and sorted by comanda number (null treated as 0), so filtered results keep the
        // same order as the full list.
        List<Comanda> sorted = new ArrayList<>(novaLista);
        sorted.sort((a, b) ->
                Integer.valueOf(a != null && a.getComandaNumero() != null ? a.getComandaNumero() : 0)
                        .compareTo(b != null && b.getComandaNumero() != null ? b.getComandaNumero() : 0));
        fullSourceList = sorted;

        // applyFilterSync returns a new list on every call, which ListAdapter needs, because
        // submitting the same list instance again would not start a diff.
        submitList(applyFilterSync(currentFilter));
    }

    /**
     * Called on the UI thread from submitComandas and from Filter.performFiltering, which Android
     * runs on a worker thread. Both paths read fullSourceList.
     */
    private List<Comanda> applyFilterSync(String query) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>(fullSourceList);
        }

        // Matches a substring of the comanda number or of the name, ignoring case. For example,
        // "1" matches 1, 10 and 21, and "ana" matches "Ana Maria".
        String q = query.toLowerCase(Locale.ROOT);

        // Null comandas are dropped here, unlike on the empty-query path. The number is compared
        // as decimal text, so lower-casing the query does not affect it.
        return fullSourceList
                .stream()
                .filter(c -> c != null && (
                        (c.getComandaNumero() != null && String.valueOf(c.getComandaNumero()).contains(q))
                                || (c.getComandaNome() != null && c.getComandaNome().toLowerCase(Locale.ROOT).contains(q))))
                .collect(Collectors.toList());
    }

    private void applyComandaColors(Comanda comanda, ViewHolder holder) {
        int background;
        int textColor;

        Integer status = comanda.getComandaStatus();
        // Statuses are checked in order and the first match wins. isOcioso is consulted only when
        // the status matches none of the four, so an idle comanda with status ABERTA still gets
        // the red header.
        if (Objects.equals(status, StatusEnum.LIVRE.getStatusId())) {
            background = STATUS_BACKGROUND_LIVRE;
            textColor = TEXT_LIGHT;
        } else if (Objects.equals(status, StatusEnum.ABERTA.getStatusId())) {
            background = STATUS_BACKGROUND_ABERTA;
            textColor = TEXT_LIGHT;
        } else if (Objects.equals(status, StatusEnum.PARCIAL.getStatusId())) {
            // Light backgrounds (orange, yellow) get dark header text.
            background = STATUS_BACKGROUND_PARCIAL;
            textColor = TEXT_DARK;
        } else if (Objects.equals(status, StatusEnum.EM_CONTA.getStatusId())) {
            background = STATUS_BACKGROUND_EM_CONTA;
            textColor = TEXT_DARK;
        } else if (comanda.isOcioso()) {
            background = STATUS_BACKGROUND_OCIOSA;
            textColor = TEXT_LIGHT;
        } else {
            background = STATUS_BACKGROUND_DEFAULT;
            textColor = TEXT_LIGHT;
        }

        holder.binding.headerStatus.setBackgroundColor(background);
        holder.binding.txtSubtotalComanda1.setTextColor(textColor);
        holder.binding.cardComanda.setCardBackgroundColor(CARD_BACKGROUND);
        holder.binding.cardComanda.setStrokeWidth(0);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed here but not in applyFilterSync, so a query of "  ana " matches the same
                // comandas as "ana".
                String q = constraint == null
                        ? ""
                        : constraint.toString().trim().toLowerCase(Locale.ROOT);

                List<Comanda> filtered = applyFilterSync(q);

                FilterResults r = new FilterResults();
                r.values = filtered;
                r.count = filtered.size();
                return r;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Recomputed from the constraint rather than passed from performFiltering, so the
                // stored text matches the text the results were built from.
                currentFilter = constraint == null
                        ? ""
                        : constraint.toString().trim().toLowerCase(Locale.ROOT);

                // Copied into a new list so ListAdapter diffs it. Results without a List show an
                // empty grid instead of keeping the old items.
                List<Comanda> displayed = results != null && results.values instanceof List
                        ? new ArrayList<>((List<Comanda>) results.values)
                        : Collections.emptyList();

                submitList(displayed);
            }
        };
    }

    /**
     * Holds only the generated row binding; every view value is set in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerviewComandaRowBinding binding;

        public ViewHolder(@NonNull RecyclerviewComandaRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
