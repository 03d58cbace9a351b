/*
 * Lists the questions (PerguntaProduto) asked for a product. Each row has a title, a "Selecione
 * até N itens" subtitle and a nested list of answers. Each bind stamps the question's key onto all
 * of its answers, then creates a new RespostaAdapter for them, passing along the order item and
 * the question. All nested lists share one RecycledViewPool, so answer rows can be reused across
 * questions.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.R;

import java.text.MessageFormat;
import java.util.List;

public class PerguntaAdapter extends RecyclerView.Adapter<PerguntaAdapter.ViewHolder> {

    /**
     * Kept by reference; the count and each bind read it directly.
     */
    private final List<PerguntaProduto> listaPerguntaProdutos; // Lista principal (Pai)
    private final Context context;
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Each PerguntaAdapter keeps the item it was built for and passes it to the child adapters
     * it creates.
     */
    private final PedidoItemDTO pedidoItemDTO;
    private TipoEdicaoAdicional tipoEdicaoAdicional;

    public PerguntaAdapter(List<PerguntaProduto> listaPerguntaProdutos, Context context, PedidoItemDTO pedidoItemDTO, TipoEdicaoAdicional tipoEdicaoAdicional) {
        this.listaPerguntaProdutos = listaPerguntaProdutos;
        this.context = context;
        this.pedidoItemDTO = pedidoItemDTO;
        this.tipoEdicaoAdicional = tipoEdicaoAdicional;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_carrinho_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PerguntaProduto item = listaPerguntaProdutos.get(position);

        // --- Lógica do RecyclerView Aninhado ---

        holder.txtSubtituloAgrupamento.setVisibility(View.VISIBLE);

        // A fresh layout manager and child adapter are created on every bind, so a recycled row
        // never keeps the previous question's answers.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        holder.txtAgrupamento.setText(item.getDescricao());
        // MessageFormat fills {0} with the maximum, so 3 gives "Selecione até 3 itens"; numbers
        // are formatted by locale, so large values may include grouping separators.
        holder.txtSubtituloAgrupamento.setText(MessageFormat.format("Selecione até {0} itens", item.getPerguntaQtdRespostaMaxima()));

        // Propaga a chave da pergunta para cada resposta
        item.getPerguntaRespostas().forEach(r -> r.setPerguntaKey(item.getPerguntaKey()));

        RespostaAdapter childAdapter = new RespostaAdapter(item.getPerguntaRespostas(), context, pedidoItemDTO, item);
        holder.recyclerView.setAdapter(childAdapter);

        // Compartilha o pool de views entre as listas filhas
        holder.recyclerView.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        return listaPerguntaProdutos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;
        private final TextView txtAgrupamento;
        private final TextView txtSubtituloAgrupamento;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.child_recycler_view);
            txtAgrupamento = itemView.findViewById(R.id.txtAgrupamento);
            txtSubtituloAgrupamento = itemView.findViewById(R.id.txtSubtituloAgrupamento);
        }
    }
}
