/*
 * Shows a searchable list of complement products, each with a price, a quantity and plus and minus
 * buttons, and passes quantity changes to a ComplementoService built from the cart lists and
 * callback given to the constructor. On bind and after each click, the shown quantity is read back
 * from the service, so the service holds the cart quantity and each Produto's copy is refreshed
 * from it. The adapter keeps two private copies of the incoming list: an unchanged one that the
 * filter searches and a visible one that the filter replaces. Sold-out products show a sold-out
 * label instead of the buttons.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.ComplementoService;

import com.google.android.material.button.MaterialButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Adapter responsável por exibir e gerenciar complementos disponíveis para venda,
 * incluindo controle de inserção/remoção e rastreamento de quantidade no carrinho.
 * Delegação de lógica de negócio para ComplementoService.
 */
public class ComplementoAdapter extends RecyclerView.Adapter<ComplementoAdapter.ViewHolder> implements Filterable {

    /**
     * These are the visible rows. They are replaced on each filter publish, and positions, counts
     * and item ids all refer to this list.
     */
    private final List<Produto> listaProdutos;
    /**
     * The full list stays unchanged, so each search starts from all products rather than from the
     * previous result.
     */
    private final List<Produto> listaProdutosOriginal;
    private final Context context;
    private final ComplementoService complementoService;

    public ComplementoAdapter(List<Produto> listaProdutos, Context context,
                              List<PedidoItemComplementoDTO> listaComplementos,
                              List<PedidoItemDTO> listaItens,
                              UpdateCarrinhoCallBack updateCarrinho) {
        // Both lists are new ArrayLists, so later changes to the caller's list are not seen here
        // and filtering leaves the caller's list as it was.
        this.listaProdutos = new ArrayList<>(listaProdutos);
        this.listaProdutosOriginal = new ArrayList<>(listaProdutos);
        this.context = context;
        this.complementoService = new ComplementoService(context, listaComplementos, listaItens, updateCarrinho);

        // Habilita suporte a IDs estáveis
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_pedido1_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Produto produto = listaProdutos.get(position);

        holder.txtNomeProduto.setText(produto.getProdutoDescricao());
        holder.txtValorProduto.setText(produto.getValorFormatado(null));

        // A product with no entry in the service shows a quantity of 0.
        BigDecimal quantidade = complementoService.obterComplementos(produto.getProdutoKey())
                .map(PedidoItemComplementoDTO::getQuantidade)
                .orElse(BigDecimal.ZERO);
        produto.setQuantidadeCarrinho(quantidade);

        holder.txtQuantidadeProduto.setText(String.valueOf(quantidade));
        // At zero the minus button is disabled and dimmed to half opacity, so it cannot be
        // pressed.
        holder.btnMenosProduto.setEnabled(quantidade.compareTo(BigDecimal.ZERO) > 0);
        holder.btnMenosProduto.setAlpha(quantidade.compareTo(BigDecimal.ZERO) > 0 ? 1f : 0.5f);

        if (produto.isProdEsgotado()) {
            holder.layoutBotoes.setVisibility(View.GONE);
            holder.txtEsgotado.setVisibility(View.VISIBLE);
            // Listeners are cleared because a recycled holder may still carry the handlers of an
            // available product bound earlier.
            holder.btnMaisProduto.setOnClickListener(null);
            holder.btnMenosProduto.setOnClickListener(null);
            return;
        }

        holder.layoutBotoes.setVisibility(View.VISIBLE);
        holder.txtEsgotado.setVisibility(View.GONE);

        // Each click passes a change of +1 or -1. The lambda keeps this bind's product and holder.
        holder.btnMaisProduto.setOnClickListener(v -> inserirOuRemoverCarrinho(produto, BigDecimal.ONE, holder));
        holder.btnMenosProduto.setOnClickListener(v -> inserirOuRemoverCarrinho(produto, BigDecimal.ONE.negate(), holder));
    }

    private void inserirOuRemoverCarrinho(Produto produto, BigDecimal adicionarQuantidade, @NonNull ViewHolder holder) {
        Long produtoKey = produto.getProdutoKey();

        // The service applies the change, and the new quantity is then read back from the service
        // rather than worked out here.
        complementoService.adicionarComplemento(produtoKey, listaProdutos, adicionarQuantidade);

        // Atualiza APENAS o item específico
        Optional<PedidoItemComplementoDTO> complementoOpt = complementoService.obterComplementos(produtoKey);

        if (complementoOpt.isPresent()) {
            BigDecimal novaQuantidade = complementoOpt.get().getQuantidade();
            produto.setQuantidadeCarrinho(novaQuantidade);

            holder.txtQuantidadeProduto.setText(String.valueOf(novaQuantidade));
            holder.btnMenosProduto.setEnabled(novaQuantidade.compareTo(BigDecimal.ZERO) > 0);
            holder.btnMenosProduto.setAlpha(novaQuantidade.compareTo(BigDecimal.ZERO) > 0 ? 1f : 0.5f);
        } else {
            // If the service has no entry after the change, the row shows zero with the minus
            // button disabled.
            produto.setQuantidadeCarrinho(BigDecimal.ZERO);

            holder.txtQuantidadeProduto.setText("0");
            holder.btnMenosProduto.setEnabled(false);
            holder.btnMenosProduto.setAlpha(0.5f);
        }

        // Força notificação imediata
        int position = holder.getAdapterPosition();

        if (position != RecyclerView.NO_POSITION) {
            // The rebind triggered here reads the quantity from the service again, so the row ends
            // up matching the service.
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return listaProdutos.size();
    }

    /**
     * Fornece IDs estáveis baseados na chave primária do produto.
     */
    @Override
    public long getItemId(int position) {
        // Positions out of range and products without a key use the position as their id.
        if (position >= 0 && position < listaProdutos.size()) {
            Produto produto = listaProdutos.get(position);

            if (produto != null && produto.getProdutoKey() != null) {
                return produto.getProdutoKey();
            }
        }

        // Usa a posição quando o produto ou sua chave não estão disponíveis
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint counts as an empty filter. Lower-casing with Locale.ROOT keeps
                // the comparison independent of the device locale.
                String filtro = (constraint == null) ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);

                List<Produto> filtrados = new ArrayList<>();

                if (filtro.isEmpty()) {
                    filtrados.addAll(listaProdutosOriginal);
                } else {
                    // Example: "  Pizza  cal " becomes "pizza cal" and splits into "pizza" and
                    // "cal". "Pizza Calabresa" matches because both terms appear as substrings in
                    // any order, while "Pizza Mussarela" does not.
                    String[] termos = filtro.split("\\s+");

                    for (Produto produto : listaProdutosOriginal) {
                        String descricao = produto.getProdutoDescricao();

                        // A product without a description never matches a non-empty filter.
                        if (descricao == null)
                            continue;

                        descricao = descricao.toLowerCase(Locale.ROOT);

                        boolean todosTermosPresentes = true;

                        for (String termo : termos) {
                            if (!termo.isEmpty() && !descricao.contains(termo)) {
                                todosTermosPresentes = false;
                                break;
                            }
                        }

                        if (todosTermosPresentes) {
                            filtrados.add(produto);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filtrados;
                results.count = filtrados.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread. The visible list is cleared and refilled
                // in place because the field is final.
                List<Produto> filtrados = (results.values == null)
                        ? new ArrayList<>()
                        : (List<Produto>) results.values;

                listaProdutos.clear();
                listaProdutos.addAll(filtrados);

                // A full refresh is used because any number of rows may have appeared or
                // disappeared.
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtNomeProduto;
        public final TextView txtValorProduto;
        public final TextView txtQuantidadeProduto;
        public final MaterialButton btnMaisProduto;
        public final MaterialButton btnMenosProduto;
        public final TextView txtEsgotado;
        public final LinearLayout layoutBotoes;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNomeProduto = itemView.findViewById(R.id.txtNomeProduto);
            txtValorProduto = itemView.findViewById(R.id.txtValorProduto);
            btnMenosProduto = itemView.findViewById(R.id.btnMenosProduto);
            txtQuantidadeProduto = itemView.findViewById(R.id.txtQuantidadeProduto);
            btnMaisProduto = itemView.findViewById(R.id.btnMaisProduto);
            layoutBotoes = itemView.findViewById(R.id.layoutBotoesComplemento);
            txtEsgotado = itemView.findViewById(R.id.txtComplementoEsgotado);
        }
    }
}
