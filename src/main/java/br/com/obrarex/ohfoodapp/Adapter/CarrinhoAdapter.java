/*
 * Shows the cart as one card per order grouping. Each card has a label, a box of group-level
 * add-ons and a nested CarrinhoChildAdapter list for the grouping's items, and all nested lists
 * share one view pool. Long-pressing a card opens the question screen for each item that has group
 * answers, subscribes to EventBus and counts the screens still open. onMessageEvent then saves
 * each CARRINHO_GRUPO result. When the last open screen has answered, it unsubscribes and
 * recreates the host activity. destroy releases the service and any active subscription.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.PerguntaActivity;
import br.com.obrarex.ohfoodapp.Model.DTO.AgrupamentoDTO;
import br.com.obrarex.ohfoodapp.Model.Enum.TipoEdicaoAdicional;
import br.com.obrarex.ohfoodapp.Model.EventBus.EventBusModel;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarrinhoAdapter extends ListAdapter<AgrupamentoDTO, CarrinhoAdapter.ViewHolder> {

    private final Context context;
    private final CarrinhoService carrinhoService;
    /**
     * One pool for every nested list, so item row views can be reused across different groupings
     * instead of each child list inflating its own.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Number of question screens opened by long presses that have not yet sent back a result;
     * raised once per launch and lowered once per received event.
     */
    private int edicoesPendentes = 0;
    private static final DiffUtil.ItemCallback<AgrupamentoDTO> DIFF_CALLBACK = new DiffUtil.ItemCallback<AgrupamentoDTO>() {
        @Override
        public boolean areItemsTheSame(@NonNull AgrupamentoDTO oldItem, @NonNull AgrupamentoDTO newItem) {
            // Rows are matched by grouping key. Because contents are never equal, each submitted
            // list rebinds every row whose key survives.
            return Objects.equals(oldItem.getAgrupamentoPedido(), newItem.getAgrupamentoPedido());
        }

        // Sempre retorna false para forçar o adapter a rebindar os itens
        @Override
        public boolean areContentsTheSame(@NonNull AgrupamentoDTO oldItem, @NonNull AgrupamentoDTO newItem) {
            return false;
        }
    };

    /**
     * Only unregisters when a subscription is active, since the adapter subscribes lazily on the
     * first long press.
     */
    public void destroy() {
        if (this.carrinhoService != null) {
            this.carrinhoService.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public CarrinhoAdapter(List<AgrupamentoDTO> list, Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.carrinhoService = new CarrinhoService(context);
        // A new ArrayList is submitted because ListAdapter ignores a list that is the same
        // instance as the current one.
        this.submitList(new ArrayList<>(list));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_carrinho_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AgrupamentoDTO agrupamentoDTO = getItem(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);

        // A key containing "PRATO" is shown as is; any other grouping is numbered by its 1-based
        // position, so the third row reads "Agrupamento 3".
        String agrupamento = agrupamentoDTO.getAgrupamentoPedido().contains("PRATO")
                ? agrupamentoDTO.getAgrupamentoPedido()
                : String.valueOf(position + 1);

        holder.txtAgrupamento.setText("Agrupamento " + agrupamento);

        // One PerguntaActivity is started for each item with non-empty group answers, so two such
        // items open two screens and raise edicoesPendentes by 2. With no such item nothing opens
        // and no subscription is made.
        holder.cardPai.setOnLongClickListener(listener -> {
            agrupamentoDTO.getPedidoItemDTOList().stream()
                    .filter(dto -> CollectionUtils.isNotEmpty(dto.listarRespostasPorPerguntaGrupo()))
                    .forEach(dto -> {
                        // Subscribes before launching so the result event is received. The check
                        // is needed because EventBus throws when the same subscriber registers
                        // twice, and this runs once per qualifying item.
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }
                        Intent adicionaisActivity = new Intent(context, PerguntaActivity.class);
                        adicionaisActivity.putExtra("pedidoItemDTO", dto);
                        adicionaisActivity.putExtra("tipoEdicaoAdicional", TipoEdicaoAdicional.CARRINHO_GRUPO);
                        edicoesPendentes++;
                        ContextCompat.startActivity(context, adicionaisActivity, null);
                    });
            return true;
        });
        // Redone on every bind, so a recycled holder never keeps the previous grouping's add-on
        // text or visibility.
        prrencherAdicionaisDeGrupo(holder, agrupamentoDTO);

        // A fresh child adapter per bind, wrapping this grouping's item list.
        CarrinhoChildAdapter childAdapter = new CarrinhoChildAdapter(agrupamentoDTO.getPedidoItemDTOList(), context);
        holder.recyclerView.setAdapter(childAdapter);
        holder.recyclerView.setRecycledViewPool(viewPool);
    }

    /**
     * Result of the question screen. Only CARRINHO_GRUPO edits are saved. Once every opened screen
     * has answered, the subscription is dropped and the host is recreated to redraw the cart, so
     * the context must be an Activity or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel.AdiconaisEvent adiconaisEvent) {
        if (adiconaisEvent.getTipoEdicaoAdicional().equals(TipoEdicaoAdicional.CARRINHO_GRUPO)) {
            carrinhoService.atualizarPedidoCarrinho(adiconaisEvent.getPedidoItemDTO());
        }
        // Pre-decrement: with two pending screens, the first event leaves 1 and returns early, and
        // the second leaves 0 and goes on to tear down.
        if (--edicoesPendentes > 0) {
            return;
        }
        // An event arriving with nothing pending takes the count to -1; resetting to 0 keeps the
        // next round of launches counting from zero.
        edicoesPendentes = 0;
        EventBus.getDefault().unregister(this);
        ActivityCompat.recreate((Activity) context);
    }

    /**
     * Fills the group add-ons box from answers flagged as group questions, across all items of the
     * grouping. It only fills the box when at least one such answer exists, and otherwise hides it.
     */
    private static void prrencherAdicionaisDeGrupo(CarrinhoAdapter.ViewHolder holder, AgrupamentoDTO dto) {
        if (dto.getPedidoItemDTOList() != null && dto.getPedidoItemDTOList().stream().anyMatch(dtoList -> dtoList.getPedidosItensRespostas() != null && dtoList.getPedidosItensRespostas().stream().anyMatch(PedidosItensRespostas::isPerguntaGrupo))) {
            holder.item_grupo_adicionais.setVisibility(View.VISIBLE);
            StringBuilder descricao = new StringBuilder();
            StringBuilder valor = new StringBuilder();

            // Each group answer adds one line to the description text and one to the value text,
            // so both columns stay aligned row by row.
            dto.getPedidoItemDTOList().stream()
                    .filter(itemDTO -> itemDTO.getPedidosItensRespostas() != null)
                    .flatMap(itemDTO -> itemDTO.getPedidosItensRespostas().stream()) // espalha todos os respostas possíveis
                    .forEach(respostas -> {
                        if (respostas.isPerguntaGrupo()) {
                            descricao.append("    Adicional: " + respostas.getQuantidadeCarrinho() + " - " + respostas.getProdutoDescricao() + "\n");
                            valor.append(respostas.getValorTotalFormatado() + " \n");
                        }
                    });

            holder.itemDescAdicional.setText(descricao);
            holder.itemValorAdicional.setText(valor);
        } else {
            // Hidden rather than cleared; the old text stays in the views but is not shown.
            holder.item_grupo_adicionais.setVisibility(View.GONE);
        }
    }

    /**
     * Submits a copy for the same reason as the constructor; DiffUtil then pairs old and new rows
     * by grouping key.
     */
    public void update (List<AgrupamentoDTO> list) {
        this.submitList(new ArrayList<>(list));
    }

    /**
     * Holds the views of one grouping card from activity_carrinho_child.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView txtAgrupamento;
        private final TextView itemDescAdicional;
        private final TextView itemValorAdicional;
        private final LinearLayout item_grupo_adicionais;
        private final CardView cardPai;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.child_recycler_view);
            txtAgrupamento = itemView.findViewById(R.id.txtAgrupamento);
            itemDescAdicional = itemView.findViewById(R.id.txt_item_grupo_adicionais);
            itemValorAdicional = itemView.findViewById(R.id.txt_item_grupo_adicionais_valor);
            item_grupo_adicionais = itemView.findViewById(R.id.grupo_adicionais);
            cardPai = itemView.findViewById(R.id.crd_item_pedido_pai);
        }
    }
}
