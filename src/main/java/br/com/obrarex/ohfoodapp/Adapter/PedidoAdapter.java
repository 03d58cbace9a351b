/*
 * Renders order items (PedidoItemDTO) as cart rows through a ListAdapter, so each new list is
 * diffed against the previous one. Both constructors create a MesaService and load the stored
 * ConfiguracaoAplicacao, and lists arrive through submitList, from either the constructor or
 * update. Each bind first hides every optional section, then shows add-ons, observations, order
 * time and comanda only when the item has them. When the stored configuration enables
 * mesa-e-comanda mode, a long press on the comanda text or the card looks up the comanda and its
 * table through MesaService and opens DetalheMesaComandaActivity.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.MesaService;

import com.neeloy.lib.data.storage.StorageUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class PedidoAdapter extends ListAdapter<PedidoItemDTO, PedidoAdapter.ViewHolder> {

    /**
     * Two rows are the same item when product id, waiter id and grouping match, with grouping
     * compared through Objects.equals so that two null groupings count as equal. Content changes
     * are detected with PedidoItemDTO.equals, so a row is rebound only when that returns false.
     */
    private static final DiffUtil.ItemCallback<PedidoItemDTO> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<PedidoItemDTO>() {
                @Override
                public boolean areItemsTheSame(@NonNull PedidoItemDTO oldItem, @NonNull PedidoItemDTO newItem) {
                    return oldItem.getProdutoId() == newItem.getProdutoId()
                            && oldItem.getGarcomId() == newItem.getGarcomId()
                            && Objects.equals(oldItem.getAgrupamento(), newItem.getAgrupamento());
                }

                @Override
                public boolean areContentsTheSame(@NonNull PedidoItemDTO oldItem, @NonNull PedidoItemDTO newItem) {
                    return oldItem.equals(newItem);
                }
            };

    /**
     * Used for inflation, for the service and for starting the detail activity.
     */
    private final Context context;
    private final MesaService mesaService;
    /**
     * Read once from storage at construction and may be null; the long-click setup checks for
     * null, and later changes to the stored value are not seen by this adapter.
     */
    private final ConfiguracaoAplicacao configuracaoAplicacao;

    public PedidoAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.mesaService = new MesaService(context);
        // initLibrary runs before getObject, which reads the object stored under the class's fully
        // qualified name.
        StorageUtility.initLibrary(context);
        this.configuracaoAplicacao =
                StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    public PedidoAdapter(List<PedidoItemDTO> listaPedidoRespostas, Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.mesaService = new MesaService(context);
        StorageUtility.initLibrary(context);
        this.configuracaoAplicacao =
                StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
        // The list is copied before submission because ListAdapter ignores a resubmitted list that
        // is the same instance. Copying lets a caller mutate its own list, submit it again and
        // still get a diff.
        submitList(new ArrayList<>(listaPedidoRespostas));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_pedido_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tela de carrinho: ocultamos campos totalmente e configuramos apenas os necessários
        holder.itemCarrinhoPedidoTotal.setVisibility(View.GONE);
        // These resets are needed because row views are recycled; without them, a section shown
        // for an earlier item would stay visible on this one.
        holder.itemComplementoCampo.setVisibility(View.GONE);
        holder.listaCarrinhoPedidoOculta.setVisibility(View.GONE);
        holder.txtCarrinhoDataHoraPedido.setVisibility(View.GONE);
        holder.txtComandaPedido .setVisibility(View.GONE);
        // Limpa listeners de long click de uma vinculação anterior (views recicladas)
        holder.txtComandaPedido.setOnLongClickListener(null);
        holder.crd_item_pedido.setOnLongClickListener(null);

        // getItem reads from the list that ListAdapter currently holds, not from the list the
        // caller passed in.
        PedidoItemDTO item = getItem(position);
        holder.txtCarrinhoQuantidadeDescricao.setText(item.getQuantidadeFormatada() + " - " + item.getProdutoDescricao());
        holder.txtCarrinhoValorItem.setText(item.getValorFormatado());

        // Adicionais (complementos)
        if (CollectionUtils.isNotEmpty(item.getPedidosItensComplementos())) {
            holder.itemCarrinhoPedidoTotal.setVisibility(View.VISIBLE);
            holder.itemComplementoCampo.setVisibility(View.VISIBLE);

            StringBuilder sbComplementos = new StringBuilder();
            StringBuilder sbValores = new StringBuilder();

            // Builds two parallel columns line by line, each line ending in a newline. For
            // example, complements Bacon ×2 and Queijo ×1 give "    2 - Bacon" and "    1 -
            // Queijo" beside their two formatted values, so each name lines up with its price.
            item.getPedidosItensComplementos().forEach(complemento -> {
                sbComplementos.append("    " + complemento.getQuantidade() + " - " + complemento.getProdutoDescricao() + "\n");
                sbValores.append(complemento.getValorFormatado() + "\n");
            });

            holder.txtCarrinhoDescricaoItensAdicionais.setText(sbComplementos);
            holder.txtCarrinhoValorItensAdicionais.setText(sbValores);
            holder.txtCarrinhoValorTotalPedido.setText(item.getValorTotalComplementos());
        }

        // Observações
        if (CollectionUtils.isNotEmpty(item.getObservacaoLocal())) {
            holder.listaCarrinhoPedidoOculta.setVisibility(View.VISIBLE);
            holder.txtCarrinhoObservacao.setText(item.getObservacaoLocal().toString());
        }

        // The waiter name is shown for every item with a literal "Garçom: " prefix.
        holder.txtCarrinhoNomeGarcom.setText("Garçom: " + item.getNomeGarcom());

        // Data / Hora
        if (item.getDataHoraPedidoOptional().isPresent()) {
            holder.txtCarrinhoDataHoraPedido.setText(item.getDataHoraPedidoOptional().get());
            holder.txtCarrinhoDataHoraPedido.setVisibility(View.VISIBLE);
        }

        // Comanda (mesa-e-comanda)
        item.getComandaPedidoOptional().ifPresent(comandaNumero -> {
            // A comanda value of "999" returns early, leaving the comanda field hidden and no
            // long-click listener installed.
            if (comandaNumero.equals("999")) return;
            holder.txtComandaPedido.setText("Comanda: " + comandaNumero);
            // Garante que aparece o campo de comanda
            holder.txtComandaPedido.setVisibility(View.VISIBLE);

            // Long click no txtComandaPedido e no item
            if (configuracaoAplicacao != null && configuracaoAplicacao.isMesaEComanda()) {
                View.OnLongClickListener lc2 = v -> {
                    try {
                        // Comanda text that is not an integer is caught, and then no screen opens.
                        int comandaNumeroInt = Integer.parseInt(comandaNumero);
                        // Nothing opens when no comanda matches the number. The table extras are
                        // added only when a mesa is found for the comanda key, so the activity may
                        // receive no mesaNumero or mesaKey.
                        mesaService.obterComanda(comandaNumeroInt).ifPresent(comanda -> {
                            Intent intentTela = new Intent(context, DetalheMesaComandaActivity.class);
                            intentTela.putExtra("comandaNumero", comanda.getComandaNumero());
                            intentTela.putExtra("comandaKey", comanda.getComandaKey());
                            // Mesa pode não estar presente
                            mesaService.obterMesaPelaComanda(comanda.getComandaKey()).ifPresent(mesa -> {
                                intentTela.putExtra("mesaNumero", mesa.getMesaNumero());
                                intentTela.putExtra("mesaKey", mesa.getMesaKey());
                            });
                            context.startActivity(intentTela);
                        });
                    } catch (NumberFormatException ignored) {}
                    // Returns true in every case, so the long press is consumed even when nothing
                    // opens.
                    return true;
                };

                // The same listener goes on both the text and the card, so a long press on either
                // behaves the same way.
                holder.txtComandaPedido.setOnLongClickListener(lc2);
                holder.crd_item_pedido.setOnLongClickListener(lc2);
            }
        });
    }

    /**
     * Copies the list as the constructor does, so a diff is computed even when the caller passes
     * back the list it submitted before; ListAdapter runs that diff asynchronously.
     */
    public void update(List<PedidoItemDTO> listaPedidoRespostas) {
        submitList(new ArrayList<>(listaPedidoRespostas));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCarrinhoQuantidadeDescricao;
        private final TextView txtCarrinhoValorItem;
        private final TextView txtCarrinhoDescricaoItensAdicionais;
        private final TextView txtCarrinhoValorItensAdicionais;
        private final TextView txtCarrinhoValorTotalPedido;
        private final View listaCarrinhoPedidoOculta;
        private final TextView txtCarrinhoObservacao;
        private final TextView txtCarrinhoNomeGarcom;
        private final TextView txtCarrinhoDataHoraPedido;
        private final TextView txtCarrinhoGrupoPedido;
        private final TextView txtCarrinhoAgrupamentoPrato;
        private final View itemCarrinhoPedidoTotal;
        private final CardView crd_item_pedido;
        private final View itemCarrinhoObservacao;
        private final View itemComplementoCampo;
        private final TextView txtComandaPedido;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCarrinhoQuantidadeDescricao = itemView.findViewById(R.id.txt_carrinho_item_quantidade_descricao);
            txtCarrinhoValorItem = itemView.findViewById(R.id.txt_item_pedido_vlritem);
            txtCarrinhoDescricaoItensAdicionais = itemView.findViewById(R.id.txt_item_pedido_itensadc);
            txtCarrinhoValorItensAdicionais = itemView.findViewById(R.id.txt_item_pedido_itensadcvalor);
            txtCarrinhoValorTotalPedido = itemView.findViewById(R.id.txt_item_pedido_valortotalpedido);
            listaCarrinhoPedidoOculta = itemView.findViewById(R.id.txt_item_pedido_lstgone);
            txtCarrinhoObservacao = itemView.findViewById(R.id.txt_item_pedido_obs);
            txtCarrinhoNomeGarcom = itemView.findViewById(R.id.txt_item_pedido_responsavel);
            txtCarrinhoDataHoraPedido = itemView.findViewById(R.id.txt_item_pedido_data_pedido);
            txtCarrinhoGrupoPedido = itemView.findViewById(R.id.txt_item_pedido_grupo);
            txtCarrinhoAgrupamentoPrato = itemView.findViewById(R.id.txt_item_pedido_prato);
            itemCarrinhoPedidoTotal = itemView.findViewById(R.id.item_pedido_total);
            crd_item_pedido = itemView.findViewById(R.id.crd_item_pedido);
            itemCarrinhoObservacao = itemView.findViewById(R.id.item_pedido_obslinear);
            itemComplementoCampo = itemView.findViewById(R.id.item_pedido_lstcomplementos);
            txtComandaPedido = itemView.findViewById(R.id.txt_item_comanda);
            // Remover botão de edição de item no carrinho (se existir no layout)
            View btnEditar = itemView.findViewById(R.id.btn_editar_item);
            // findViewById returns null when the layout has no view with that id, so this check
            // lets the holder work with layouts that lack the edit button.
            if (btnEditar != null) {
                btnEditar.setVisibility(View.GONE);
            }
        }
    }
}
