/*
 * Shows a clickable list of group-type divisions, each card labeled with its description and, when
 * a quantity is set, a line saying how many flavors to choose. The adapter keeps a copy of the
 * list it was built with. filtrarSelecionados narrows the shown list to divisions whose key
 * matches a group-type id of the given order items, and limparFiltro restores the full copy. A tap
 * on a card hands that card's division to the listener given at construction.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class GrupoTipoUnificadoAdapter extends RecyclerView.Adapter<GrupoTipoUnificadoAdapter.ViewHolder> {
    /**
     * Starts as the caller's own list; after that, each filter method replaces it with a new list
     * instead of changing it.
     */
    private List<GrupoTipoDivisao> listaDivisoes;
    /**
     * Copy taken once at construction; every filter starts from it, so later changes to the
     * caller's list are not seen here.
     */
    private final List<GrupoTipoDivisao> listaDivisoesOriginal;
    private final Context context;
    private final OnDivisaoClickListener listener;

    public interface OnDivisaoClickListener {
        void onDivisaoClicked(GrupoTipoDivisao divisao);
    }

    public GrupoTipoUnificadoAdapter(List<GrupoTipoDivisao> listaDivisoes,
                                     Context context,
                                     OnDivisaoClickListener listener) {
        this.listaDivisoes = listaDivisoes;
        this.listaDivisoesOriginal = new ArrayList<>(listaDivisoes);
        this.context = context;
        this.listener = listener;
    }

    public void filtrarSelecionados(List<PedidoItemDTO> itensSelecionados) {

        // A null or empty selection returns early and leaves the current list, filtered or not, as
        // it is.
        if (itensSelecionados == null || itensSelecionados.isEmpty()) {
            return;
        }

        // Null group-type ids are dropped; items with ids 3, 5 and null give the key set {3, 5}.
        Set<Long> chavesSelecionadas = itensSelecionados
                .stream()
                .map(PedidoItemDTO::getGrupoTipoId)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // Keeps the original order; with divisions keyed 3, 5 and 7 and the set above, only 3 and
        // 5 remain.
        listaDivisoes = listaDivisoesOriginal
                .stream()
                .filter(g -> chavesSelecionadas.contains(g.getGrupoTipoDivisaoKey()))
                .collect(Collectors.toList());

        // The whole list is refreshed because the filtered list can differ at any position.
        notifyDataSetChanged();
    }

    public void limparFiltro() {
        listaDivisoes = new ArrayList<>(listaDivisoesOriginal);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GrupoTipoUnificadoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_grupo_tipo_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrupoTipoUnificadoAdapter.ViewHolder holder, int position) {

        GrupoTipoDivisao divisao = listaDivisoes.get(position);

        // A null description starts the label as an empty string instead of failing.
        String descricao = divisao.getGrupoTipoDivisaoDescricao() != null
                ? divisao.getGrupoTipoDivisaoDescricao()
                : "";

        Integer quantidade = divisao.getGrupoTipoDivisaoQuantidade();

        String label = descricao;

        // With no quantity the label is the description alone; quantity 1 adds the singular line,
        // and a quantity of 3 adds "Escolha até 3 sabores " on a second line.
        if (quantidade != null) {

            if (quantidade == 1) {

                label += "\n Escolher 1 sabor";

            } else {

                label += "\n Escolha até "
                        + quantidade
                        + " sabores ";
            }
        }

        holder.txtNomeGrupoProd.setText(label);

        // The click listener captures this row's division and is set again on every bind, so a
        // recycled card never reports an older division.
        holder.cardGrupoProd.setOnClickListener(v -> {

            if (listener != null) {
                listener.onDivisaoClicked(divisao);
            }
        });
    }

    @Override
    public int getItemCount() {

        return listaDivisoes != null
                ? listaDivisoes.size()
                : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtNomeGrupoProd;
        private final MaterialCardView cardGrupoProd;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);

            txtNomeGrupoProd = itemView.findViewById(R.id.txtNomeGrupo);
            cardGrupoProd = itemView.findViewById(R.id.cardGrupo);
        }
    }


}
