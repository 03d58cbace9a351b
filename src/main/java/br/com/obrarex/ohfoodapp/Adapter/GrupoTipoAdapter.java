/*
 * Lists the type divisions of a product group. Each row shows the division's description above a
 * line saying how many flavours may be chosen, and a tap opens the product screen for that
 * division. The tap sends the group key, the division key and the division quantity, together with
 * the table and comanda context received at construction. Two static helpers turn a division count
 * into text: getSaborLabel builds the flavour line for each row, and getFraction maps counts 1 to
 * 10 to a fraction label.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.ProdutoActivity;
import br.com.obrarex.ohfoodapp.Model.GrupoTipoDivisao;
import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * Adapter para lista de tipos de grupo (GrupoTipoDivisao)
 */
public class GrupoTipoAdapter extends RecyclerView.Adapter<GrupoTipoAdapter.ViewHolder> {

    private final List<GrupoTipoDivisao> listaGrupos;
    private final Context context;
    private Integer mesaNumero;
    private Integer comandaNumero;
    private Integer comandaKey;
    private Integer mesaKey;

    /**
     * Here comandaKey comes before mesaKey, the reverse of GrupoAdapter's constructors, so callers
     * must pass the arguments in this order.
     */
    public GrupoTipoAdapter(List<GrupoTipoDivisao> listaGrupos, Context context, Integer mesaNumero, Integer comandaNumero, Integer comandaKey, Integer mesaKey) {
        this.listaGrupos = listaGrupos;
        this.context = context;
        this.mesaNumero = mesaNumero;
        this.comandaNumero = comandaNumero;
        this.comandaKey = comandaKey;
        this.mesaKey = mesaKey;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_grupo_tipo_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GrupoTipoDivisao grupo = listaGrupos.get(position);

        // Buscar quantidade de divisões desse tipo
        Integer grupoTipoDivisaoQuantidade = grupo.getGrupoTipoDivisaoQuantidade();

        // Montar texto exibido
        String descricao = grupo.getGrupoTipoDivisaoDescricao() != null ? grupo.getGrupoTipoDivisaoDescricao() : "";
        // Example: the description "Pizza Grande" with quantity 3 gives "Pizza Grande\nEscolha até
        // 3 sabores". A null description leaves only the newline and the label.
        String textoFinal = descricao + "\n" + getSaborLabel(grupoTipoDivisaoQuantidade != null ? grupoTipoDivisaoQuantidade : 1);

        holder.txtNomeGrupoProd.setText(textoFinal);

        // Listener de clique
        holder.cardGrupoProd.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProdutoActivity.class);
            intent.putExtra("grupoProdutoKey", grupo.getGrupoProdutoKey());
            // The quantity is sent as it is, so a null reaches the product screen as null rather
            // than as the 1 used for the label.
            intent.putExtra("grupoDivisaoQuantidade", grupoTipoDivisaoQuantidade);
            intent.putExtra("grupoTipoKey", grupo.getGrupoTipoDivisaoKey());
            intent.putExtra("mesaKey", this.mesaKey);
            intent.putExtra("comandaKey", this.comandaKey);
            intent.putExtra("mesaNumero", this.mesaNumero);
            intent.putExtra("comandaNumero", this.comandaNumero);
            // The activity is started through the clicked view's context rather than the stored
            // one.
            v.getContext().startActivity(intent);
        });
    }

    /**
     * Converte quantidade de divisões em texto de fração
     */
    public static String getFraction(int grupoTipoDivisaoQuantidade) {
        String txtQtdDivisoes;

        // Counts outside 1 to 10, including 0 and negative numbers, return an empty string.
        switch (grupoTipoDivisaoQuantidade) {
            case 1:
                txtQtdDivisoes = "INTEIRO (A)";
                break;
            case 2:
                txtQtdDivisoes = "1/2 MEIO (A)";
                break;
            case 3:
                txtQtdDivisoes = "1/3 TERÇO";
                break;
            case 4:
                txtQtdDivisoes = "1/4 QUARTO";
                break;
            case 5:
                txtQtdDivisoes = "1/5 QUINTO";
                break;
            case 6:
                txtQtdDivisoes = "1/6 SEXTO";
                break;
            case 7:
                txtQtdDivisoes = "1/7 SÉTIMO";
                break;
            case 8:
                txtQtdDivisoes = "1/8 OITAVO";
                break;
            case 9:
                txtQtdDivisoes = "1/9 NONO";
                break;
            case 10:
                txtQtdDivisoes = "1/10 DÉCIMO";
                break;
            default:
                txtQtdDivisoes = "";
        }
        return txtQtdDivisoes;
    }

    public static String getSaborLabel(int grupoTipoDivisaoQuantidade) {
        // Any count of 1 or less, including 0 and negative numbers, reads as a single flavour. A
        // count of 4 gives "Escolha até 4 sabores".
        if (grupoTipoDivisaoQuantidade <= 1) {
            return "Escolher 1 sabor";
        }
        return "Escolha até " + grupoTipoDivisaoQuantidade + " sabores";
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
            this.txtTotalItensProd = (TextView) view.findViewById(R.id.txt_grupo_item_total);
            this.cardGrupoProd = (MaterialCardView) view.findViewById(R.id.cardGrupo);
        }
    }

}
