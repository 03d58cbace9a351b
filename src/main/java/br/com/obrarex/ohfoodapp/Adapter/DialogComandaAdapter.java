/*
 * Builds the rows of a comanda selection dialog from the item_dialog_comanda layout, showing the
 * number, a title, an optional second line and the formatted subtotal. A non-blank name becomes
 * the title with "Comanda #n" beneath it. Otherwise "Comanda #n" is the title and the second line
 * is hidden.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.obrarex.ohfoodapp.Model.Comanda;
import br.com.obrarex.ohfoodapp.R;

import java.util.List;

/**
 * Adapter dedicado para o diálogo de seleção de comanda
 */
public class DialogComandaAdapter extends ArrayAdapter<Comanda> {

    private final Context context;
    private final List<Comanda> comandas;
    private final LayoutInflater inflater;

    public DialogComandaAdapter(Context context, List<Comanda> comandas) {
        super(context, 0, comandas);
        this.context = context;
        this.comandas = comandas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A null convertView means no recycled row is available, so one is inflated without
        // attaching it to the parent, since the list attaches it itself.
        if (view == null) {
            view = inflater.inflate(R.layout.item_dialog_comanda, parent, false);
        }

        Comanda comanda = comandas.get(position);

        TextView txtNumero = view.findViewById(R.id.txtComandaNumero);
        TextView txtNome = view.findViewById(R.id.txtComandaNome);
        TextView txtInfo = view.findViewById(R.id.txtComandaInfo);
        TextView txtValor = view.findViewById(R.id.txtComandaValor);

        // Configurar número da comanda
        txtNumero.setText(String.valueOf(comanda.getComandaNumero()));

        // Configurar nome da comanda
        String comandaDescricao = comanda.getComandaNome();

        // trim() makes a name made only of spaces count as missing, so that name gets the numbered
        // title.
        if (comandaDescricao != null && !comandaDescricao.trim().isEmpty()) {
            txtNome.setText(comandaDescricao);
            txtInfo.setText("Comanda #" + comanda.getComandaNumero());
            txtInfo.setVisibility(View.VISIBLE);
        } else {
            txtNome.setText("Comanda #" + comanda.getComandaNumero());
            // Hiding the line here matters because the row may be reused from a comanda that had a
            // name and showed it.
            txtInfo.setVisibility(View.GONE);
        }

        // Configurar subtotal
        txtValor.setText(comanda.getSubtotalFormatado());

        return view;
    }
}
