/*
 * Lists product groups as cards showing a name and an item count, and decides what a tap on a card
 * does. If a click listener was supplied, the tap goes to it. Otherwise the adapter navigates: it
 * opens the product screen directly for groups without type divisions, or the type screen for
 * groups that have them. On both paths the table and comanda numbers and keys given at
 * construction go along as extras, so the next screen knows which order it belongs to.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.GrupoTipoActivity;
import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;
import br.com.obrarex.ohfoodapp.Model.GrupoProduto;
import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Adapter para lista de grupos de produtos
 */
public class GrupoAdapter extends RecyclerView.Adapter<GrupoAdapter.ViewHolder> {

    private final List<GrupoProduto> listaGrupos;
    private final Context context;
    /**
     * The table and comanda values are set once at construction and are only copied into
     * navigation intents.
     */
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer mesaKey;
    private Integer comandaKey;
    /**
     * May be null. When it is null, the adapter handles navigation itself.
     */
    private final OnGrupoClickListener onGrupoClickListener;
    /**
     * When true, rows use smaller text. When false, the sizes from the layout are kept.
     */
    private final boolean compactMode;

    /**
     * Interface para tratar clique em grupo
     */
    public interface OnGrupoClickListener {
        void onGrupoClicked(GrupoProduto grupo);
    }

    /**
     * Construtor em modo padrão, sem listener
     */
    public GrupoAdapter(List<GrupoProduto> listaGrupos, Context context, Integer mesaNumero, Integer comandaNumero, Integer mesaKey, Integer comandaKey) {
        // The shorter constructors delegate to the full one with a null listener and compactMode
        // set to false.
        this(listaGrupos, context, mesaNumero, comandaNumero, mesaKey, comandaKey, null, false);
    }

    /**
     * Construtor com listener e modo padrão
     */
    public GrupoAdapter(List<GrupoProduto> listaGrupos, Context context, Integer mesaNumero, Integer comandaNumero, Integer mesaKey, Integer comandaKey, OnGrupoClickListener onGrupoClickListener) {
        this(listaGrupos, context, mesaNumero, comandaNumero, mesaKey, comandaKey, onGrupoClickListener, false);
    }

    /**
     * Construtor completo com compactMode
     */
    public GrupoAdapter(List<GrupoProduto> listaGrupos, Context context, Integer mesaNumero, Integer comandaNumero, Integer mesaKey, Integer comandaKey, OnGrupoClickListener onGrupoClickListener, boolean compactMode) {
        this.listaGrupos = listaGrupos;
        this.context = context;
        this.mesaNumero = mesaNumero;
        this.comandaNumero = comandaNumero;
        this.mesaKey = mesaKey;
        this.comandaKey = comandaKey;
        this.onGrupoClickListener = onGrupoClickListener;
        this.compactMode = compactMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_grupo_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GrupoProduto grupo = listaGrupos.get(position);

        holder.txtNomeGrupoProd.setText(grupo.getGrupoProdutoDescricao());

        // Exibir contador de itens
        holder.txtTotalItensProd.setText(grupo.getQuantidadeItens());

        // Modo compacto: tamanhos de texto reduzidos
        if (compactMode) {
            // Sizes are set only in compact mode. The flag is fixed for each adapter, so recycled
            // rows never need to be reset to other sizes.
            holder.txtNomeGrupoProd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            holder.txtTotalItensProd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        }

        // Listener de clique no grupo
        holder.cardGrupoProd.setOnClickListener(v -> {
            // A supplied listener takes priority over both navigation paths.
            if (onGrupoClickListener != null) {
                // Delega para o listener externo
                onGrupoClickListener.onGrupoClicked(grupo);
            } else if (CollectionUtils.isEmpty(grupo.getGrupoTipoDivisao())) {
                // Vai direto para ProdutoActivity
                Intent intent = new Intent(context, ProdutoActivity.class);
                // CollectionUtils.isEmpty treats a null division list as empty, so such groups
                // also go straight to the product screen.
                intent.putExtra("grupoProdutoKey", grupo.getGrupoProdutoKey());
                // A type key of 0 is sent because this group has no type divisions to choose from.
                intent.putExtra("grupoTipoKey", 0L);
                intent.putExtra("grupoDivisaoQuantidade", 1); // Produto único
                // The Integer fields are stored as boxed values, so a null table or comanda number
                // is passed on as null.
                intent.putExtra("mesaNumero", this.mesaNumero);
                intent.putExtra("comandaNumero", this.comandaNumero);
                intent.putExtra("mesaKey", this.mesaKey);
                intent.putExtra("comandaKey", this.comandaKey);
                ContextCompat.startActivity(context, intent, null);
            } else {
                // Navega para GrupoTipoActivity
                Intent intent = new Intent(context, GrupoTipoActivity.class);
                // No type key or division quantity is sent on this path. GrupoTipoAdapter's rows
                // send those to ProdutoActivity.
                intent.putExtra("grupoProdutoKey", grupo.getGrupoProdutoKey());
                intent.putExtra("mesaNumero", this.mesaNumero);
                intent.putExtra("comandaNumero", this.comandaNumero);
                intent.putExtra("mesaKey", this.mesaKey);
                intent.putExtra("comandaKey", this.comandaKey);
                ContextCompat.startActivity(context, intent, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaGrupos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtNomeGrupoProd;
        private final TextView txtTotalItensProd;
        private final MaterialCardView cardGrupoProd;

        public ViewHolder(View view) {
            super(view);
            this.txtNomeGrupoProd = (TextView) view.findViewById(R.id.txtNomeGrupo);
            // The count view's id differs from the field name, so check the layout id when
            // changing it.
            this.txtTotalItensProd = (TextView) view.findViewById(R.id.txt_total_itens_java);
            this.cardGrupoProd = (MaterialCardView) view.findViewById(R.id.cardGrupo);
        }
    }

}
