/*
 * Shows Mesa items as colored cards through a ListAdapter and opens Mesa screens on tap or long
 * press. submitMesas keeps the full incoming list, applies the current number filter, sorts by
 * number and passes the result to submitList. The Filter returned by getFilter runs the same
 * filter and sort and stores the query, so later submissions keep it. The diff callback compares
 * items through MesaUiSnapshot and returns lists of payload tags naming what changed; the payload
 * bind merges them to repaint only the number or the colors. A separate in-place path copies new
 * state into up to SMALL_DELTA_LIMIT shown items and notifies only those rows.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.GrupoProdutosActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.Mesa;
import br.com.obrarex.ohfoodapp.Model.MesaUiSnapshot;
import br.com.obrarex.ohfoodapp.Model.StatusEnum;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;

import com.google.android.material.card.MaterialCardView;
import com.neeloy.lib.data.storage.StorageUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class MesaAdapter extends ListAdapter<Mesa, MesaAdapter.ViewHolder> implements Filterable
{

    /**
     * Payload tags placed in the change lists built by the diff callback and buildPayloads;
     * PAYLOAD_FULL is the fallback when none of the three specific checks fires.
     */
    public static final String PAYLOAD_STATUS = "payload_status";

    public static final String PAYLOAD_TOTAL = "payload_total";

    public static final String PAYLOAD_NUMERO = "payload_numero";

    public static final String PAYLOAD_FULL = "payload_full";

    /** By table number, null treated as 0. */
    private static final Comparator<Mesa> POR_NUMERO =
            Comparator.comparingInt(m -> m.getMesaNumero() != null ? m.getMesaNumero() : 0);

    private static final int STATUS_BACKGROUND_DEFAULT = 0xFF757575; // cinza

    private static final int STATUS_BACKGROUND_LIVRE = 0xA4388E3C; // verde

    private static final int STATUS_BACKGROUND_ABERTA = 0xA3BE0609; // vermelho

    private static final int STATUS_BACKGROUND_PARCIAL = 0xA6FFA726; // laranja

    private static final int STATUS_BACKGROUND_EM_CONTA = 0x9AFDD835; // amarelo

    private static final int STATUS_BACKGROUND_OCIOSA = 0xA3757575; // cinza translúcido

    private static final int CARD_BACKGROUND = Color.WHITE;

    private static final int TEXT_DARK = Color.BLACK;

    private static final int TEXT_LIGHT = 0xFFFAFAFA;

    /**
     * Largest number of changed rows that tryDispatchSmallDelta patches in place; 11 changed rows
     * make it return false.
     */
    private static final int SMALL_DELTA_LIMIT = 10;

    private final LayoutInflater inflater;

    private final Context context;

    /**
     * Static, so every MesaAdapter shares it, and each constructor reloads it from storage;
     * navegarProximaTela reads it.
     */
    static ConfiguracaoAplicacao configuracaoAplicacao;

    /**
     * Unfiltered copy of the last list given to submitMesas; each filter runs over this list, not
     * over the shown one.
     */
    private List<Mesa> fullSourceList = new ArrayList<>();

    /**
     * Trimmed, lower-cased query stored by publishResults; an empty string means no filter is
     * active.
     */
    private String currentFilter = "";

    private static final DiffUtil.ItemCallback<Mesa> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Mesa>()
            {
                @Override
                public boolean areItemsTheSame(@NonNull Mesa oldItem, @NonNull Mesa newItem)
                {
                    // Identity and content equality are both decided by MesaUiSnapshot, so a
                    // change that hasSameVisualContent does not detect causes no rebind.
                    return MesaUiSnapshot.from(oldItem).hasSameIdentity(MesaUiSnapshot.from(newItem));
                }

                @Override
                public boolean areContentsTheSame(@NonNull Mesa oldItem,
                                                  @NonNull Mesa newItem)
                {
                    return MesaUiSnapshot.from(oldItem).hasSameVisualContent(MesaUiSnapshot.from(newItem));
                }

                @Nullable
                @Override
                public Object getChangePayload(@NonNull Mesa oldItem, @NonNull Mesa newItem)
                {
                    // DiffUtil calls this only for rows whose identity matches but whose content
                    // differs; a status and total change gives [payload_status, payload_total], in
                    // that order, because LinkedHashSet keeps insertion order.
                    MesaUiSnapshot oldSnapshot = MesaUiSnapshot.from(oldItem);
                    MesaUiSnapshot newSnapshot = MesaUiSnapshot.from(newItem);

                    // Sem mudança pontual identificada, o payload cai no fallback FULL.
                    LinkedHashSet<String> payloads = new LinkedHashSet<>();

                    if (oldSnapshot.hasStatusChange(newSnapshot))
                    {
                        payloads.add(PAYLOAD_STATUS);
                    }

                    if (oldSnapshot.hasTotalChange(newSnapshot))
                    {
                        payloads.add(PAYLOAD_TOTAL);
                    }

                    if (oldSnapshot.hasNumeroChange(newSnapshot))
                    {
                        payloads.add(PAYLOAD_NUMERO);
                    }

                    if (payloads.isEmpty())
                    {
                        payloads.add(PAYLOAD_FULL);
                    }

                    // Returned as a single List object; RecyclerView passes it to the payload bind
                    // nested inside the payloads list, which is why mergePayloads flattens lists.
                    return new ArrayList<>(payloads);
                }
            };

    public MesaAdapter(List<Mesa> mesaLista, Context context)
    {
        super(DIFF_CALLBACK);

        this.context = context;

        this.inflater = LayoutInflater.from(context);

        // The storage library is initialised before getObject reads the saved configuration;
        // navegarProximaTela treats a null configuration like comanda mode.
        StorageUtility.initLibrary(context);

        configuracaoAplicacao =
                StorageUtility.getObject(
                        ConfiguracaoAplicacao.class.getName(),
                        ConfiguracaoAplicacao.class);

        // Goes through the same filter-and-sort path as later updates; currentFilter is still
        // empty at this point, so the whole list is shown.
        submitMesas(mesaLista);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view =
                inflater.inflate(
                        R.layout.recyclerview_mesa_row,
                        parent,
                        false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position)
    {

        Mesa mesa = getItem(position);

        bindFull(holder, mesa);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads)
    {

        Mesa mesa = getItem(position);

        // Empty payloads mean a full rebind was requested; a null item also goes to bindFull,
        // which returns without touching the views.
        if (payloads.isEmpty() || mesa == null)
        {
            bindFull(holder, mesa);
            return;
        }

        // Several payload lists can arrive together when updates pile up before a bind; merging
        // them gives one set of tags.
        List<String> payloadTypes = mergePayloads(payloads);

        // Quando o diff identifica mudança estrutural no mesmo item,
        // o adapter re-renderiza somente esta linha com fallback FULL no próprio bind.
        if (payloadTypes.contains(PAYLOAD_FULL))
        {
            bindFull(holder, mesa);
            return;
        }

        // NUMERO and STATUS can both apply in one bind; a merged list holding only PAYLOAD_TOTAL
        // changes neither the number text nor the colors here.
        if (payloadTypes.contains(PAYLOAD_NUMERO))
        {
            holder.txtSubtotalMesa1.setText(
                    String.valueOf(mesa.getMesaNumero()));
        }

        if (payloadTypes.contains(PAYLOAD_STATUS))
        {
            applyMesaColors(mesa, holder);
        }

        // Listeners are always rebound because their lambdas capture the Mesa object, and after a
        // diff the row holds a new instance.
        bindListeners(holder, mesa);
    }

    private List<String> mergePayloads(List<Object> payloads)
    {
        LinkedHashSet<String> merged = new LinkedHashSet<>();

        // Payloads that are neither lists nor strings, and list entries that are not strings, are
        // skipped; duplicates collapse, so [status] and [status, numero] merge to [status,
        // numero].
        for (Object payload : payloads)
        {
            if (payload instanceof List<?>)
            {
                List<?> payloadList = (List<?>) payload;

                for (Object item : payloadList)
                {
                    if (item instanceof String)
                    {
                        merged.add((String) item);
                    }
                }

                continue;
            }

            if (payload instanceof String)
            {
                merged.add((String) payload);
            }
        }

        return new ArrayList<>(merged);
    }

    private void bindFull(@NonNull ViewHolder holder,
                          Mesa mesa)
    {
        // A null item leaves the views showing whatever they held before.
        if (mesa == null)
        {
            return;
        }

        // String.valueOf prints "null" when the number is missing.
        holder.txtSubtotalMesa1.setText(
                String.valueOf(mesa.getMesaNumero()));

        applyMesaColors(mesa, holder);
        bindListeners(holder, mesa);
    }

    private void bindListeners(@NonNull ViewHolder holder,
                               Mesa mesa)
    {
        // Clique continua controlando a navegação normal da mesa.
        View.OnClickListener onClickListener = v -> navegarProximaTela(mesa);

        // Clique longo abre sempre o detalhe da mesa.
        View.OnLongClickListener onLongClickListener = v ->
        {
            // A long press skips the EM_CONTA check and the configuration choice made by
            // navegarProximaTela, and always opens the detail screen with the same two extras.
            Intent intent = new Intent(context, DetalheMesaComandaActivity.class);
            intent.putExtra("mesaNumero", mesa.getMesaNumero());
            intent.putExtra("mesaKey", mesa.getMesaKey());

            ContextCompat.startActivity(context, intent, null);

            return true;
        };

        holder.cardMesa.setOnClickListener(onClickListener);
        holder.cardMesa.setOnLongClickListener(onLongClickListener);

        // The header view is looked up optionally, so its listeners are set only when it was
        // found; when present it shares the card's two listeners.
        if (holder.headerStatus != null)
        {
            holder.headerStatus.setOnClickListener(onClickListener);
            holder.headerStatus.setOnLongClickListener(onLongClickListener);
        }
    }

    // Aplica até SMALL_DELTA_LIMIT alterações diretamente nos itens atuais,
    // sem substituir a lista; não é usado com filtro ativo.
    private boolean tryDispatchSmallDelta(List<Mesa> displayedList,
                                          long startMs)
    {
        // Every early exit returns false before any item is changed, so a false result means the
        // shown list was left untouched.
        if (isFilterActive())
        {
            return false;
        }

        List<Mesa> current = getCurrentList();

        // Rows are paired by index, so the sizes must match; an insertion or removal changes the
        // size and ends the attempt.
        if (current == null || current.isEmpty() ||
            displayedList == null || current.size() != displayedList.size())
        {
            return false;
        }

        List<ManualMesaChange> changes = new ArrayList<>();

        for (int i = 0; i < current.size(); i++)
        {
            Mesa oldMesa = current.get(i);

            Mesa newMesa = displayedList.get(i);

            // Compara duas mesas nas mesmas posições visuais e transforma
            // as diferenças em alterações manuais que podem virar delta.
            MesaUiSnapshot oldSnapshot = MesaUiSnapshot.from(oldMesa);
            MesaUiSnapshot newSnapshot = MesaUiSnapshot.from(newMesa);

            // Any position whose identity differs, such as two Mesa items swapping places, stops
            // the in-place path entirely.
            if (!oldSnapshot.hasSameIdentity(newSnapshot))
            {
                return false;
            }

            if (oldSnapshot.hasSameVisualContent(newSnapshot))
            {
                continue;
            }

            changes.add(new ManualMesaChange(
                    i,
                    oldMesa,
                    newMesa,
                    buildPayloads(oldSnapshot, newSnapshot)));
        }

        // An identical list gives zero changes and also returns false; only 1 to 10 changed rows
        // go on.
        if (changes.isEmpty() || changes.size() > SMALL_DELTA_LIMIT)
        {
            return false;
        }

        for (ManualMesaChange change : changes)
        {
            // Aplica somente a parte útil do novo estado, removendo a necessidade
            // de substituir a lista inteira para atualizar poucas linhas visuais.
            applyMesaState(change.target, change.source);

            // The items held by getCurrentList were changed just above, so the payload bind reads
            // the new values through getItem at this position and repaints only the tagged parts.
            notifyItemChanged(change.position, change.payloads);
        }

        // Logs the time elapsed since startMs with both counts, for example "changed=2
        // displayed=40".
        ListSyncTrace.duration(
                "mesas_adapter",
                "manual_delta",
                startMs,
                "changed=" +
                changes.size() +
                " displayed=" +
                displayedList.size());

        return true;
    }

    /**
     * Uses the same tag rules and order as the diff callback's getChangePayload, so in-place and
     * diffed updates reach the bind in the same form.
     */
    private List<String> buildPayloads(MesaUiSnapshot oldSnapshot,
                                       MesaUiSnapshot newSnapshot)
    {
        // Converte a comparação entre dois snapshots na lista de campos que
        // realmente mudaram, evitando recriar o card inteiro para tudo.
        LinkedHashSet<String> payloads = new LinkedHashSet<>();

        if (oldSnapshot.hasStatusChange(newSnapshot))
        {
            payloads.add(PAYLOAD_STATUS);
        }

        if (oldSnapshot.hasTotalChange(newSnapshot))
        {
            payloads.add(PAYLOAD_TOTAL);
        }

        if (oldSnapshot.hasNumeroChange(newSnapshot))
        {
            payloads.add(PAYLOAD_NUMERO);
        }

        if (payloads.isEmpty())
        {
            payloads.add(PAYLOAD_FULL);
        }

        return new ArrayList<>(payloads);
    }

    private void applyMesaState(Mesa target,
                                Mesa source)
    {
        // If either item is null, the target is left as it was.
        if (target == null || source == null)
        {
            return;
        }

        // Copia os campos usados pela tela para preservar a instância antiga da
        // lista usada pelo DiffUtil durante a atualização manual.
        target.setMesaKey(source.getMesaKey());
        target.setMesaNumero(source.getMesaNumero());
        target.setMesaStatus(source.getMesaStatus());
        target.setSubTotalMesa(source.getSubTotalMesa());
        target.setValorTotalComissao(source.getValorTotalComissao());
        target.setTotalMesa(source.getTotalMesa());
        target.setComandas(source.getComandas());
        target.setPedidos(source.getPedidos());
    }

    /**
     * Compares position by position: the same reference is equal at once, and lists of 3 and 4
     * items differ without comparing any item.
     */
    private boolean hasSameVisualList(List<Mesa> current,
                                      List<Mesa> displayedList)
    {
        if (current == displayedList)
        {
            return true;
        }

        if (current == null || displayedList == null ||
            current.size() != displayedList.size())
        {
            return false;
        }

        for (int i = 0; i < current.size(); i++)
        {
            Mesa oldMesa = current.get(i);

            Mesa newMesa = displayedList.get(i);

            // A lista só é considerada igual se cada posição preservar
            // identidade e conteúdo visual.
            MesaUiSnapshot oldSnapshot = MesaUiSnapshot.from(oldMesa);
            MesaUiSnapshot newSnapshot = MesaUiSnapshot.from(newMesa);

            if (!oldSnapshot.hasSameIdentity(newSnapshot) ||
                !oldSnapshot.hasSameVisualContent(newSnapshot))
            {
                return false;
            }
        }

        return true;
    }


    /**
     * One pending in-place update: the row index, the shown item to overwrite, the incoming item
     * to copy from, and the payload tags for the notify.
     */
    private static final class ManualMesaChange
    {
        private final int position;

        private final Mesa target;

        private final Mesa source;

        private final List<String> payloads;

        private ManualMesaChange(int position,
                                 Mesa target,
                                 Mesa source,
                                 List<String> payloads)
        {
            this.position = position;

            this.target = target;

            this.source = source;

            this.payloads = payloads;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView txtSubtotalMesa1;
        private final MaterialCardView cardMesa;
        /**
         * Found by id and may be null; bindListeners checks it before use.
         */
        private final View headerStatus;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            txtSubtotalMesa1 =
                    itemView.findViewById(R.id.txtSubtotalMesa1);

            cardMesa =
                    itemView.findViewById(R.id.cardMesa);

            headerStatus =
                    itemView.findViewById(R.id.headerStatus);
        }
    }

    private void navegarProximaTela(Mesa mesa)
    {
        // A Mesa in EM_CONTA status does not navigate on a normal tap; a long press still opens
        // the detail screen.
        if (mesa.getMesaStatus() == StatusEnum.EM_CONTA.getStatusId())
        {
            return;
        }

        Intent intent;

        // GrupoProdutosActivity opens only when a configuration was loaded and isUsaComanda is
        // false; a null configuration falls through to the detail screen.
        if (configuracaoAplicacao != null && !configuracaoAplicacao.isUsaComanda())
        {
            intent = new Intent(context, GrupoProdutosActivity.class);
        }
        else
        {
            intent = new Intent(context, DetalheMesaComandaActivity.class);
        }

        intent.putExtra("mesaNumero", mesa.getMesaNumero());
        intent.putExtra("mesaKey", mesa.getMesaKey());

        ContextCompat.startActivity(context, intent, null);
    }

    public void submitMesas(List<Mesa> novaLista)
    {

        // Null clears both the source copy and the shown list, but keeps currentFilter for the
        // next submission.
        if (novaLista == null)
        {
            fullSourceList = new ArrayList<>();
            submitList(null);
            return;
        }

        // Copied so that later changes to the caller's list do not change what the filter sees.
        fullSourceList = new ArrayList<>(novaLista);

        List<Mesa> display =
                applyFilterSync(currentFilter);

        // Sorting happens after filtering; numbers 12, null and 3 show as null (sorted as 0), 3,
        // 12, and equal keys keep their order because List.sort is stable.
        display.sort(POR_NUMERO);

        // ListAdapter diffs the new list against the old one through DIFF_CALLBACK and dispatches
        // the row updates when the diff is done.
        submitList(display);

    }

    public boolean isFilterActive()
    {
        return currentFilter != null && !currentFilter.isEmpty();
    }

    private List<Mesa> applyFilterSync(String query)
    {
        // With no query a copy is returned, so the later sort never reorders fullSourceList.
        if (query == null || query.isEmpty())
        {
            return new ArrayList<>(fullSourceList);
        }

        // Matching is a substring test on the decimal number, so "1" matches 1, 10 and 21 but not
        // 3; a Mesa with a null number is dropped only when a query is set.
        String q = query.toLowerCase(Locale.ROOT);

        return fullSourceList
                .stream()
                .filter(m ->
                        m != null &&
                                m.getMesaNumero() != null &&
                                String.valueOf(m.getMesaNumero()).contains(q)
                )
                .collect(Collectors.toList());
    }


    private void applyMesaColors(Mesa mesa, ViewHolder holder)
    {

        StatusPalette palette = resolvePalette(mesa);

        holder.headerStatus.setBackgroundColor(palette.backgroundColor);

        holder.txtSubtotalMesa1.setTextColor(palette.headerTextColor);

        // The card background and stroke are reset on every bind because holders are recycled
        // between rows.
        holder.cardMesa.setCardBackgroundColor(CARD_BACKGROUND);

        holder.cardMesa.setStrokeWidth(0);
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // publishResults repeats the same trim and lower-casing, so the stored filter
                // matches the one used here.
                String q =
                        constraint == null
                                ? ""
                                : constraint.toString().trim().toLowerCase(Locale.ROOT);

                // Filter runs performFiltering on its worker thread, where it reads
                // fullSourceList.
                List<Mesa> filtered =
                        applyFilterSync(q);

                FilterResults r = new FilterResults();
                r.values = filtered;
                r.count = filtered.size();
                return r;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {

                // The query is stored here on the UI thread, which is what lets later submitMesas
                // calls keep applying the filter.
                currentFilter =
                        constraint == null
                                ? ""
                                : constraint.toString().trim().toLowerCase(Locale.ROOT);

                // Results that are not a List show an empty list; otherwise a copy is sorted, so
                // results.values keeps its order.
                List<Mesa> displayed =
                        results != null && results.values instanceof List
                                ? new ArrayList<>((List<Mesa>) results.values)
                                : Collections.emptyList();

                // Same ordering as submitMesas.
                displayed.sort(POR_NUMERO);

                submitList(displayed);
            }
        };
    }

    private StatusPalette resolvePalette(Mesa mesa)
    {
        if (mesa == null)
        {
            return new StatusPalette(STATUS_BACKGROUND_DEFAULT, TEXT_LIGHT);
        }

        // The four status checks run before isOcioso, so an idle Mesa with one of these statuses
        // keeps its status color; only one matching none of them can get the idle gray.
        if (mesa.getMesaStatus() == StatusEnum.LIVRE.getStatusId())
        {
            return new StatusPalette(STATUS_BACKGROUND_LIVRE, TEXT_LIGHT);
        }

        if (mesa.getMesaStatus() == StatusEnum.ABERTA.getStatusId())
        {
            return new StatusPalette(STATUS_BACKGROUND_ABERTA, TEXT_LIGHT);
        }

        if (mesa.getMesaStatus() == StatusEnum.PARCIAL.getStatusId())
        {
            // PARCIAL and EM_CONTA use dark text on their orange and yellow headers; every other
            // case uses light text.
            return new StatusPalette(STATUS_BACKGROUND_PARCIAL, TEXT_DARK);
        }

        if (mesa.getMesaStatus() == StatusEnum.EM_CONTA.getStatusId())
        {
            return new StatusPalette(STATUS_BACKGROUND_EM_CONTA, TEXT_DARK);
        }

        if (mesa.isOcioso())
        {
            return new StatusPalette(STATUS_BACKGROUND_OCIOSA, TEXT_LIGHT);
        }

        return new StatusPalette(STATUS_BACKGROUND_DEFAULT, TEXT_LIGHT);
    }

    /**
     * The pair of colors chosen by resolvePalette: the header background and the header text
     * color.
     */
    private static final class StatusPalette
    {
        private final int backgroundColor;
        private final int headerTextColor;

        private StatusPalette(int backgroundColor, int headerTextColor)
        {
            this.backgroundColor = backgroundColor;
            this.headerTextColor = headerTextColor;
        }
    }

}
