/*
 * Lists observation options for one order item, each row a text with a checkbox. A box starts
 * checked when the item's observacaoLocal list holds an equal description. Toggling it asks
 * ObservacaoService to add or remove that description on the item; the service is built here with
 * the cart callback passed in. With an empty Optional every box starts unchecked and toggles reach
 * no service call.
 */
package br.com.obrarex.ohfoodapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Observacao;
import br.com.obrarex.ohfoodapp.R;
import br.com.obrarex.ohfoodapp.Service.ObservacaoService;

import java.util.List;
import java.util.Optional;

public class ObservacaoAdapter extends RecyclerView.Adapter<ObservacaoAdapter.ViewHolder>
{

    private final List<Observacao> listaObservacao;

    private final Context context;

    private final ObservacaoService observacaoService;

    /**
     * Order item whose observations are edited; when empty, toggling only changes the checkbox
     * itself.
     */
    private final Optional<PedidoItemDTO> observacoesExistente;

    public ObservacaoAdapter(List<Observacao> observacaoList,
                             Context context,
                             Optional<PedidoItemDTO> observacoesExistente,
                             UpdateCarrinhoCallBack updateCarrinhoCallBack)
    {

        this.listaObservacao = observacaoList;

        this.context = context;

        // Each adapter creates its own service from the context and the callback it receives.
        this.observacaoService =
                new ObservacaoService(context, updateCarrinhoCallBack);

        this.observacoesExistente = observacoesExistente;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType)
    {

        LayoutInflater inflater =
                LayoutInflater.from(context);

        View view =
                inflater.inflate(
                        R.layout.recyclerview_observacao_row,
                        parent,
                        false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position)
    {

        // The lookup below matches by exact string equality with the item's observacaoLocal
        // entries, so "Sem cebola" does not match "sem cebola".
        Observacao observacao =
                listaObservacao.get(position);

        // Define o texto da observação
        holder.txtDescricaoObservacao.setText(
                observacao.getObservacaoDescricao());

        // Verifica se a observação já está marcada no produto
        Optional<String> descricaoExistente =

                observacoesExistente.flatMap(pedido ->

                        pedido.getObservacaoLocal().stream()

                                .filter(desc ->
                                        desc.equals(
                                                observacao.getObservacaoDescricao()))

                                .findFirst());

        // The previous listener is cleared and the initial check is set before this row's listener
        // is attached, so marking an existing observation does not add it again through a listener.
        holder.checkObservacao.setOnCheckedChangeListener(null);
        // Checked only when an equal description was found; an empty Optional always leaves the
        // box unchecked.
        holder.checkObservacao.setChecked(descricaoExistente.isPresent());

        // Listener para adicionar ou remover observação
        holder.checkObservacao.setOnCheckedChangeListener(
                (buttonView, isChecked) ->
                {

                    // Each change passes this row's description, so the service handles one
                    // description per toggle.
                    if (isChecked)
                    {

                        observacoesExistente.ifPresent(pedido ->
                                observacaoService.adicionarObservacao(
                                        pedido,
                                        observacao.getObservacaoDescricao()));

                    }
                    else
                    {

                        // Removal passes the same description string that adding used, so an add
                        // followed by a remove targets the same entry.
                        observacoesExistente.ifPresent(pedido ->
                                observacaoService.removerObservacao(
                                        pedido,
                                        observacao.getObservacaoDescricao()));
                    }
                });
    }

    @Override
    public int getItemCount()
    {
        // The count follows the list given at construction, which this adapter never changes.
        return listaObservacao.size();
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder
    {

        private final TextView txtDescricaoObservacao;

        private final CheckBox checkObservacao;

        public ViewHolder(@NonNull View itemView)
        {

            super(itemView);

            txtDescricaoObservacao =
                    itemView.findViewById(R.id.txt_item_observacao);

            checkObservacao =
                    itemView.findViewById(R.id.check_observacao);
        }
    }
}
