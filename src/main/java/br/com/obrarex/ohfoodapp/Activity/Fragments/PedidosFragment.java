/*
 * Lists the order items for either a table number or a list of order keys, both given through the
 * constructors. PedidoService fetches the orders and calls doCallBack once for each order it
 * returns. Each order's items are appended to the adapter's list, and the total on the host's
 * TextView is recomputed from all orders received so far. refreshData clears the collected orders
 * and requests them again.
 */
package br.com.obrarex.ohfoodapp.Activity.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Adapter.PedidoAdapter;
import br.com.obrarex.ohfoodapp.Interfaces.PedidoCallback;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.PedidoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PedidosFragment extends Fragment implements PedidoCallback {

    private RecyclerView recyclerView;
    private PedidoAdapter pedidoAdapter;
    private PedidoService pedidoService;
    private PedidoDTO pedido = new PedidoDTO();
    private TextView txtSubtotal, txtValorTotal;
    private TextView totalOnPaymentScreen;
    private Context context;

    private List<PedidoItemDTO> pedidosItem = new ArrayList<>();
    private List<PedidoDTO> pedidos = new ArrayList<>();
    private Integer mesaNumero;
    private List<Integer> pedidoKey;

    public PedidosFragment() {
        // Required empty public constructor
    }

    /**
     * The context stored here is the one PedidoService is built with in onCreateView; the
     * TextView, if not null, receives the formatted total.
     */
    public PedidosFragment(int mesaNumero, Context context, TextView textView) {
        this.mesaNumero = mesaNumero;
        this.context = context;
        this.totalOnPaymentScreen = textView;
    }

    public PedidosFragment(List<Integer> pedidoKey, Context context, TextView textView) {
        this.pedidoKey = pedidoKey;
        this.context = context;
        this.totalOnPaymentScreen = textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedidos, container, false);


        // Fresh lists on each view creation, so a recreated view does not keep orders from an
        // earlier one.
        pedidos = new ArrayList<>();
        pedidosItem = new ArrayList<>();

        pedidoService = new PedidoService(context, this);
        // A table number, when set, takes precedence; otherwise the order keys are used.
        if (mesaNumero != null) {
            pedidoService.obterPedidosPorMesa(mesaNumero);
        } else {
            pedidoService.obterPedidosPorId(pedidoKey);
        }

        // Starts from the items of the empty member order; doCallBack replaces them through
        // update.
        pedidoAdapter = new PedidoAdapter(pedido.obterPedidoItens(), getContext());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleListComandas);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleListComandas);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(pedidoAdapter);

        return view;
    }

    /**
     * Called once per order, so items and orders accumulate until refreshData clears them. A reply
     * to an earlier request, for an order already listed, is dropped.
     */
    @Override
    public void doCallBack(PedidoDTO pedido) {
        if (pedidos.stream().anyMatch(p -> Objects.equals(p.getId(), pedido.getId()))) return;
        pedido.getPedidoItens().forEach(p -> {
            // Each item is stamped with its order's comanda number, so items from different orders
            // remain identifiable in the merged list.
            p.setNumeroComanda(pedido.getComandaNumero());
        });
        pedidosItem.addAll(pedido.getPedidoItens());
        pedidos.add(pedido);

        pedidoAdapter.notifyDataSetChanged();
        pedidoAdapter.update(pedidosItem);

        if (totalOnPaymentScreen != null) {
            // The member order is used only to format the sum over every order received so far.
            totalOnPaymentScreen.setText(this.pedido.getValorFormatado(pedidos));
        }
    }

    /**
     * Does nothing before onCreateView has created the service. Unlike onCreateView, a table
     * number of 0 falls through to the keys, and nothing is requested if neither is set. The
     * adapter is not notified of the clear; the rows shown change when doCallBack next runs.
     */
    public void refreshData() {
        if (pedidoService != null) {
            // Limpa os dados existentes
            pedidos.clear();
            pedidosItem.clear();
            
            // Recarrega os dados
            if (mesaNumero != null && mesaNumero != 0) {
                pedidoService.obterPedidosPorMesa(mesaNumero);
            } else if (pedidoKey != null && !pedidoKey.isEmpty()) {
                pedidoService.obterPedidosPorId(pedidoKey);
            }
        }
    }
}
