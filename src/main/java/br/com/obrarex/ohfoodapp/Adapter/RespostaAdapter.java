/*
 * Shows the answer options of one product question as rows, each with its description, formatted
 * value, cart quantity and plus/minus buttons. The order item and the question are fixed at
 * construction. Each button click builds a fresh PerguntaProdutoService from that question, stores
 * it in a field, and calls a private helper that passes the order item to the service. The count
 * the service returns is written back to the row. Out-of-stock answers show a sold-out label in
 * place of the buttons.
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
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.PerguntaProdutoService;

import com.google.android.material.button.MaterialButton;

import java.util.List;

public class RespostaAdapter extends RecyclerView.Adapter<RespostaAdapter.ViewHolder> {

    /**
     * Backs every row: onBindViewHolder indexes into it by position and getItemCount returns its
     * size, so it must be non-null.
     */
    private List<PedidosItensRespostas> pedidosItensRespostas;
    private final Context context;
    /**
     * The order item this adapter's answers belong to, kept per adapter instance.
     */
    private PedidoItemDTO pedidoItemDTO;
    private PerguntaProduto pergunta;
    /**
     * Not set by the constructor; each click listener assigns it just before removerResposta or
     * adicionarResposta reads it, so those helpers depend on that assignment coming first.
     */
    private PerguntaProdutoService perguntaProdutoService;

    public RespostaAdapter(
            List<PedidosItensRespostas> pedidosItensRespostas,
            Context context,
            PedidoItemDTO pedidoItemDTO,
            PerguntaProduto perguntaProduto) {
        this.pedidosItensRespostas = pedidosItensRespostas;
        this.context = context;
        this.pergunta = perguntaProduto;
        this.pedidoItemDTO = pedidoItemDTO;
    }

    @NonNull
    @Override
    public RespostaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Carregar o layout XML do item da lista
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_pedido1_row, parent, false);
        return new RespostaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RespostaAdapter.ViewHolder holder, int position) {
        // preencher os dados da resposta no ViewHolder
        PedidosItensRespostas resposta = pedidosItensRespostas.get(position);

        holder.txtNomeProduto.setText(resposta.getProdutoDescricao());
        holder.txtValorProduto.setText(resposta.getValorFormatado());
        // A null cart quantity is shown as "0" and keeps the minus button disabled and dimmed to
        // half alpha; a quantity of 3 shows "3" and enables it at full alpha.
        Integer quantidadeCarrinhoResposta = resposta.getQuantidadeCarrinho();
        holder.txtQuantidadeProduto.setText(quantidadeCarrinhoResposta == null ? "0" : String.valueOf(quantidadeCarrinhoResposta));
        boolean quantidadeRespostaPositiva = quantidadeCarrinhoResposta != null && quantidadeCarrinhoResposta > 0;
        holder.btnMenosProduto.setEnabled(quantidadeRespostaPositiva);
        holder.btnMenosProduto.setAlpha(quantidadeRespostaPositiva ? 1.0f : 0.5f);

        // Out of stock hides the buttons and forces the text to "0" whatever the cart holds; the
        // else branch must restore both views because recycled holders may carry a previous row's
        // sold-out state.
        if (!resposta.isTemEstoque()) {
            holder.txtComplementoEsgotado.setVisibility(View.VISIBLE);
            holder.layoutBotoesComplemento.setVisibility(View.GONE);
            holder.txtQuantidadeProduto.setText("0");
        } else {
            holder.txtComplementoEsgotado.setVisibility(View.GONE);
            holder.layoutBotoesComplemento.setVisibility(View.VISIBLE);
        }

        // Listeners are reassigned on every bind so the lambda captures this position's resposta,
        // not the one a recycled holder showed before.
        holder.btnMaisProduto.setOnClickListener(v -> {
            perguntaProdutoService = new PerguntaProdutoService(pergunta);
            Integer quantidade = adicionarResposta(
                    resposta,
                    holder,
                    pergunta
            );

            // The returned count drives the text and the minus button by the same
            // greater-than-zero rule used when binding.
            holder.txtQuantidadeProduto.setText(quantidade.toString());
            holder.btnMenosProduto.setEnabled(quantidade > 0);
            holder.btnMenosProduto.setAlpha(quantidade > 0 ? 1.0f : 0.5f);
        });

        holder.btnMenosProduto.setOnClickListener(v -> {
            perguntaProdutoService = new PerguntaProdutoService(pergunta);

            Integer quantidade = removerResposta(resposta);

            holder.txtQuantidadeProduto.setText(quantidade.toString());
            holder.btnMenosProduto.setEnabled(quantidade > 0);
            holder.btnMenosProduto.setAlpha(quantidade > 0 ? 1.0f : 0.5f);
        });
    }

    // Remoção de resposta
    private Integer removerResposta(PedidosItensRespostas resposta) {
        // Returns the new quantity computed by the service from the order item and this answer.
        return perguntaProdutoService.removerRespostas(pedidoItemDTO, resposta);
    }

    // Inserção de Resposta
    private Integer adicionarResposta(PedidosItensRespostas resposta, RespostaAdapter.ViewHolder holder, PerguntaProduto pergunta) {
        // The holder goes to the service along with the order item and the question.
        return perguntaProdutoService.adicionarResposta(pedidoItemDTO, resposta, holder, pergunta);
    }

    @Override
    public int getItemCount() {
        return pedidosItensRespostas.size();
    }

    // Mapear componentes da tela
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so rebinding a recycled row reuses these references
         * instead of searching the view tree again.
         */
        public final TextView txtNomeProduto;
        public final TextView txtValorProduto;
        public final MaterialButton btnMenosProduto;
        public final TextView txtQuantidadeProduto;
        public final MaterialButton btnMaisProduto;
        /**
         * Typed as a plain View because it is only shown or hidden as a whole.
         */
        public final View layoutBotoesComplemento;
        public final TextView txtComplementoEsgotado;

        // Construtor do ViewHolder que recebe a `View` do layout do item
        public ViewHolder(View view) {
            super(view);

            // inicializar os componentes do layout
            txtNomeProduto = view.findViewById(R.id.txtNomeProduto);
            txtValorProduto = view.findViewById(R.id.txtValorProduto);
            btnMenosProduto = view.findViewById(R.id.btnMenosProduto);
            txtQuantidadeProduto = view.findViewById(R.id.txtQuantidadeProduto);
            btnMaisProduto = view.findViewById(R.id.btnMaisProduto);
            layoutBotoesComplemento = view.findViewById(R.id.layoutBotoesComplemento);
            txtComplementoEsgotado = view.findViewById(R.id.txtComplementoEsgotado);
        }

    }

}
