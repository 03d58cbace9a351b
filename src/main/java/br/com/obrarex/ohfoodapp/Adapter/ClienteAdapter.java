/*
 * Shows the customers passed in at construction and lets the user filter them by name or document.
 * listaClientes keeps the full copy and listaFiltrada holds what is on screen. getFilter's
 * publishResults replaces listaFiltrada, and binding and counting always read from it. A tap on a
 * row opens a confirmation dialog, and only its confirm button builds a PedidoBalcaoOutput and
 * hands the cart to CarrinhoService.enviarCarrinho with the table and comanda values kept from the
 * constructor.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Activity.MesaComandaActivity;
import br.com.obrarex.ohfoodapp.Model.DTO.ClienteOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoBalcaoOutput;
import br.com.obrarex.ohfoodapp.Model.DTO.TipoRecebimentoDto;
import br.com.obrarex.ohfoodapp.Model.VendedorTecnico;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Service.ClienteService;
import br.com.obrarex.ohfoodapp.Util.UiAlert;
import br.com.obrarex.ohfoodapp.databinding.RecyclerviewClienteRowBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Registered customers for an on-credit counter order. Picking one, after confirmation, sends the
 * cart with the chosen payment type and that customer, then returns to the tables screen.
 */
public class ClienteAdapter extends RecyclerView.Adapter<ClienteAdapter.ViewHolder> implements Filterable {

    /**
     * Full list, copied so that later changes to the caller's list do not reach it;
     * performFiltering always searches this list, never the filtered one.
     */
    private final List<ClienteOutput> listaClientes;
    /**
     * Positions in onBindViewHolder and getItemCount refer to this list, which publishResults
     * swaps out whole.
     */
    private List<ClienteOutput> listaFiltrada;
    private final Context context;
    /**
     * The table and comanda values go unchanged to enviarCarrinho, which treats table 999 with a
     * null or zero comanda as a counter sale.
     */
    private final Integer mesaNumero;
    private final Integer mesaKey;
    private final Integer comandaNumero;
    private final Integer comandaKey;
    /**
     * When null, enviarCarrinho falls back to the logged-in or default seller.
     */
    private final VendedorTecnico vendedorTecnico;
    /**
     * Must not be null: the dialog text reads its description, and it goes into the order.
     */
    private final TipoRecebimentoDto tipoRecebimentoDto;
    /**
     * Holds the cart and the in-flight flag, so a second confirm while an order is being sent does
     * nothing.
     */
    private final CarrinhoService carrinhoService;

    /**
     * The customers already come from clienteService.listarClientes(), so the service itself is
     * not needed here.
     */
    public ClienteAdapter(List<ClienteOutput> clientes, Context context, Integer mesaNumero, Integer mesaKey,
                          Integer comandaNumero, Integer comandaKey, VendedorTecnico vendedorTecnico,
                          TipoRecebimentoDto tipoRecebimentoDto, CarrinhoService carrinhoService,
                          ClienteService clienteService) {
        // A null list gives an empty adapter instead of failing later.
        this.listaClientes = clientes != null ? new ArrayList<>(clientes) : new ArrayList<>();
        // Starts with everything shown, the same as an empty filter.
        this.listaFiltrada = new ArrayList<>(this.listaClientes);
        this.context = context;
        this.mesaNumero = mesaNumero;
        this.mesaKey = mesaKey;
        this.comandaNumero = comandaNumero;
        this.comandaKey = comandaKey;
        this.vendedorTecnico = vendedorTecnico;
        this.tipoRecebimentoDto = tipoRecebimentoDto;
        this.carrinhoService = carrinhoService;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RecyclerviewClienteRowBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClienteOutput cliente = listaFiltrada.get(position);

        // A null name or document shows as empty text rather than leaving a recycled row's old
        // value.
        holder.binding.txtNomeCliente.setText(cliente.getNome() != null ? cliente.getNome() : "");
        holder.binding.txtDocCliente.setText(cliente.getDocumento() != null ? cliente.getDocumento() : "");

        // Set on every bind because the lambda captures this row's customer; a recycled holder
        // would otherwise send the previous customer.
        holder.binding.cardCliente.setOnClickListener(view -> confirmarPedido(cliente));
    }

    @Override
    public int getItemCount() {
        return listaFiltrada.size();
    }

    /**
     * Nothing is sent until the user taps "Sim". After the order is accepted the task is cleared
     * and MesaComandaActivity becomes its root, as in the activity's name-only path.
     */
    private void confirmarPedido(ClienteOutput cliente) {
        String descricao = "realizar pedido balcão para o cliente " + cliente.getNome()
                + " com a forma de pagamento: " + tipoRecebimentoDto.getTipoRecebimentoDescricao();
        UiAlert.dialog(context, UiAlert.WARNING)
                .setTitleText("Confirmar Pedido")
                .setContentText(descricao)
                .setConfirmText("Sim")
                .setConfirmClickListener(dialog -> {
                    // With this non-null, enviarCarrinho skips opening PedidoBalcaoActivity and
                    // builds the order directly with this customer and payment type.
                    PedidoBalcaoOutput pedidoBalcaoOutput = PedidoBalcaoOutput.builder()
                            .tipoRecebimento(tipoRecebimentoDto)
                            .cliente(cliente)
                            .build();

                    // There is no menu item to disable here. The callback runs only on success; on
                    // failure the service keeps the cart and shows its own error dialog.
                    carrinhoService.enviarCarrinho(vendedorTecnico, comandaNumero, mesaNumero, comandaKey, mesaKey,
                            null, pedidoBalcaoOutput, () -> {
                                Intent intent = new Intent(context, MesaComandaActivity.class);
                                // CLEAR_TASK takes effect only together with NEW_TASK; the pair
                                // drops the current activities, so Back cannot return to the order
                                // screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            });
                    // Closes as soon as the request starts, not when the answer arrives; the
                    // service's progress dialog covers the wait.
                    dialog.dismissWithAnimation();
                })
                .setCancelButton("Não", UiAlert.Dialog::dismissWithAnimation)
                .showConfirmButton(true)
                .show();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches a substring of the name or of the document, ignoring case.
                String q = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);

                List<ClienteOutput> filtrados;
                // A null or blank query, for example "  ", shows all customers. Otherwise " ana "
                // becomes "ana" and matches both "Ana Maria" and "Mariana".
                if (q.isEmpty()) {
                    // A copy, so the published list never aliases listaClientes.
                    filtrados = new ArrayList<>(listaClientes);
                } else {
                    filtrados = listaClientes.stream()
                            .filter(c -> c != null && (
                                    (c.getNome() != null && c.getNome().toLowerCase(Locale.ROOT).contains(q))
                                            || (c.getDocumento() != null && c.getDocumento().toLowerCase(Locale.ROOT).contains(q))))
                            .collect(Collectors.toList());
                }

                FilterResults results = new FilterResults();
                results.values = filtrados;
                results.count = filtrados.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results, or values that are not a List, leave the screen empty rather than
                // throwing.
                listaFiltrada = results != null && results.values instanceof List
                        ? new ArrayList<>((List<ClienteOutput>) results.values)
                        : new ArrayList<>();
                // The whole list is redrawn because this adapter does no diffing.
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerviewClienteRowBinding binding;

        public ViewHolder(@NonNull RecyclerviewClienteRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
