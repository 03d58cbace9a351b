/*
 * Renders each order item of one grouping as a card. The card shows quantity, description and
 * value, a line per complement and per non-group answer, the item total, observation, waiter, time
 * and comanda number. The long press and the edit button both open DialogEdicaoPedido when the
 * context is a FragmentActivity. In mesa-and-comanda mode, long-pressing the comanda label opens
 * DetalheMesaComandaActivity with the comanda keys and, when found, the table keys. The adapter
 * registers itself as the CarrinhoService callback, and both doCallBack and update ask a hosting
 * CarrinhoActivity to refresh. The application configuration is read once from StorageUtility when
 * the adapter is built.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.CarrinhoActivity;
import br.com.obrarex.ohfoodapp.Activity.DetalheMesaComandaActivity;
import br.com.obrarex.ohfoodapp.Activity.Dialogs.DialogEdicaoPedido;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.ConfiguracaoAplicacao;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.MesaService;

import com.google.android.material.button.MaterialButton;
import com.neeloy.lib.data.storage.StorageUtility;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CarrinhoChildAdapter extends RecyclerView.Adapter<CarrinhoChildAdapter.ViewHolder> implements UpdateCarrinhoCallBack {
    /**
     * Kept as the reference passed in, not copied, so row count and binding follow whatever the
     * caller's list holds.
     */
    private final List<PedidoItemDTO> listaPedidoItens;
    private final Context context;
    private final CarrinhoService carrinhoService;
    private final MesaService mesaService;
    private final ConfiguracaoAplicacao configuracaoAplicacao;

    public CarrinhoChildAdapter(List<PedidoItemDTO> list, Context context) {
        listaPedidoItens = list;
        this.context = context;
        // Passes this adapter as the UpdateCarrinhoCallBack, so service updates come back through
        // doCallBack.
        this.carrinhoService = new CarrinhoService(context, this);
        this.mesaService = new MesaService(context);
        // The storage library is initialised before the read. The configuration is stored under
        // its class name and may be null if never saved; the comanda branch checks for that.
        StorageUtility.initLibrary(context);
        this.configuracaoAplicacao = StorageUtility.getObject(ConfiguracaoAplicacao.class.getName(), ConfiguracaoAplicacao.class);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // infla o layout da linha de pedido do carrinho
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_pedido_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarrinhoChildAdapter.ViewHolder holder, int position) {
        PedidoItemDTO pedido = listaPedidoItens.get(position);

        // Resets every optional section first, because holders are recycled. Without this, an item
        // with no complements or observation would show those of the item previously bound here.
        holder.itemCarrinhoPedidoTotal.setVisibility(View.GONE);
        holder.itemComplementoCampo.setVisibility(View.GONE);
        holder.listaCarrinhoPedidoOculta.setVisibility(View.GONE);
        holder.txtCarrinhoDescricaoItensAdicionais.setText("");
        holder.txtCarrinhoValorItensAdicionais.setText("");
        holder.txtCarrinhoObservacao.setText("");

        holder.txtCarrinhoQuantidadeDescricao.setText(pedido.getQuantidadeFormatada() + " - " + pedido.getPedidoDescricao());
        holder.txtCarrinhoValorItem.setText(pedido.getValorFormatado());

        StringBuilder descricao = new StringBuilder();
        StringBuilder valor = new StringBuilder();

        if (CollectionUtils.isNotEmpty(pedido.getPedidosItensComplementos())) {
            holder.itemCarrinhoPedidoTotal.setVisibility(View.VISIBLE);
            holder.itemComplementoCampo.setVisibility(View.VISIBLE);

            // The multiplier is the item quantity when positive, otherwise 1. Quantity 3 gives a "
            // ×3" suffix on each complement line; null or 0 falls back to 1 and no suffix is
            // shown.
            BigDecimal multiplicador = (pedido.getQuantidade() != null
                    && pedido.getQuantidade().compareTo(BigDecimal.ZERO) > 0)
                    ? pedido.getQuantidade()
                    : BigDecimal.ONE;

            // Only quantities above 1 show the suffix. The suffix uses intValue, which truncates,
            // so 2.5 is shown as " ×2" while still counting as above 1.
            boolean multiplicar = multiplicador.compareTo(BigDecimal.ONE) > 0;
            // Formats complement values as currency in the device's default locale.
            NumberFormat nf = NumberFormat.getCurrencyInstance();

            pedido.getPedidosItensComplementos().forEach(comp -> {
                String multiplicarPor = multiplicar ? " ×" + multiplicador.intValue() : "";
                descricao.append("    " + comp.getQuantidade() + " - " + comp.getProdutoDescricao() + multiplicarPor + "\n");

                // The amount printed is the one the item computes for this complement, paired line
                // by line with the description above.
                BigDecimal valorMultiplicado = pedido.getValorComplementoMultiplicado(comp);
                valor.append(nf.format(valorMultiplicado) + "\n");
            });
        }

        // A non-null answer list, even an empty one, makes the box visible. Group answers are
        // skipped here because CarrinhoAdapter shows them once per grouping.
        if (pedido.getPedidosItensRespostas() != null) {
            holder.itemCarrinhoPedidoTotal.setVisibility(View.VISIBLE);
            holder.itemComplementoCampo.setVisibility(View.VISIBLE);

            pedido.getPedidosItensRespostas().forEach(c -> {
                if (!c.isPerguntaGrupo()) {
                    descricao.append("    Adicional:" + c.getQuantidadeCarrinho() + " - " + c.getProdutoDescricao() + "\n");
                    valor.append(c.getValorTotalFormatado() + " \n");
                }
            });
        }

        // Complements come first and answers after in both columns, so line N of the description
        // matches line N of the values.
        holder.txtCarrinhoDescricaoItensAdicionais.setText(descricao);
        holder.txtCarrinhoValorItensAdicionais.setText(valor);
        holder.txtCarrinhoValorTotalPedido.setText(pedido.getValorTotalComplementos());

        // The observation is shown through the collection's toString, and only when it has at
        // least one entry.
        if (CollectionUtils.isNotEmpty(pedido.getObservacaoLocal())) {
            holder.listaCarrinhoPedidoOculta.setVisibility(View.VISIBLE);
            holder.txtCarrinhoObservacao.setText(pedido.getObservacaoLocal().toString());
        }

        holder.txtCarrinhoNomeGarcom.setText(pedido.getNomeGarcom());
        holder.txtCarrinhoDataHoraPedido.setText(pedido.getDataHoraPedido());

        // Comanda
        holder.txtComandaPedido.setVisibility(View.GONE);
        // The label starts hidden each bind and is shown only for a present comanda other than
        // "999".
        pedido.getComandaPedidoOptional().ifPresent(numeroComanda -> {
            if (!numeroComanda.equals("999")) {
                holder.txtComandaPedido.setText("Comanda: " + numeroComanda);
                holder.txtComandaPedido.setVisibility(View.VISIBLE);

                // se usa mesa+comanda, dá navegação ao detalhe
                if (configuracaoAplicacao != null && configuracaoAplicacao.isMesaEComanda()) {
                    holder.txtComandaPedido.setOnLongClickListener(v -> {
                        try {
                            // A non-numeric comanda throws NumberFormatException, which is
                            // swallowed; the press is still consumed but opens nothing.
                            int numero = Integer.parseInt(numeroComanda);
                            mesaService.obterComanda(numero).ifPresent(comanda -> {
                                Intent intent = new Intent(context, DetalheMesaComandaActivity.class);
                                intent.putExtra("comandaNumero", comanda.getComandaNumero());
                                intent.putExtra("comandaKey", comanda.getComandaKey());
                                // Table extras are added only when a table is found for the
                                // comanda key; otherwise the detail screen gets just the comanda
                                // extras.
                                mesaService.obterMesaPelaComanda(comanda.getComandaKey())
                                        .ifPresent(mesa -> {
                                            intent.putExtra("mesaNumero", mesa.getMesaNumero());
                                            intent.putExtra("mesaKey", mesa.getMesaKey());
                                        });
                                context.startActivity(intent);
                            });
                        } catch (NumberFormatException e) {
                            // ignora
                        }
                        return true;
                    });
                }
            }
        });

        // Long-click abre diálogo de edição
        holder.crd_item_pedido.setOnLongClickListener(view -> {
            // Needs a FragmentActivity for its fragment manager; with any other context the press
            // is consumed and nothing opens.
            if (context instanceof FragmentActivity) {
                DialogEdicaoPedido.newInstance(pedido)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "DialogEdicaoPedido");
            }
            return true;
        });

        // Botão editar -> MESMO diálogo
        holder.btnEditarItem.setOnClickListener(view -> {
            // Same dialog as the card long press, under the same tag and the same context check.
            if (context instanceof FragmentActivity) {
                DialogEdicaoPedido.newInstance(pedido)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "DialogEdicaoPedido");
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaPedidoItens.size();
    }

    /**
     * The argument is not used; the hosting CarrinhoActivity is asked to refresh the whole cart
     * instead.
     */
    public void update (List<PedidoItemDTO> pedidoItens) {
        if (context instanceof CarrinhoActivity) {
            ((CarrinhoActivity) context).refreshCarrinho();
        }
    }

    @Override
    public void doCallBack(List<PedidoItemDTO> pedidoItens) {
        if (context instanceof CarrinhoActivity) {
            ((CarrinhoActivity) context).refreshCarrinho();
        }
    }

    /**
     * Holds the views of one order row from recyclerview_pedido_row, looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCarrinhoQuantidadeDescricao;
        private final TextView txtCarrinhoValorItem;
        private final TextView txtCarrinhoDescricaoItensAdicionais;
        private final TextView txtCarrinhoValorItensAdicionais;
        private final TextView txtCarrinhoValorTotalPedido;
        private final LinearLayout listaCarrinhoPedidoOculta;
        private final TextView txtCarrinhoObservacao;
        private final TextView txtCarrinhoNomeGarcom;
        private final TextView txtCarrinhoDataHoraPedido;
        private final TextView txtCarrinhoGrupoPedido;
        private final TextView txtCarrinhoAgrupamentoPrato;
        private final ConstraintLayout itemCarrinhoPedidoTotal;
        private final CardView crd_item_pedido;
        private final LinearLayout itemCarrinhoObservacao;
        private final LinearLayout itemComplementoCampo;
        private final MaterialButton btnEditarItem;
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
            btnEditarItem = itemView.findViewById(R.id.btn_editar_item);
            txtComandaPedido = itemView.findViewById(R.id.txt_item_comanda);
        }
    }
}
