/*
 * Stores PedidoItemDTO items through BaseRepository and edits their local observations. Lookups
 * depend on PedidoItemDTO.equals. Adding or removing an observation changes only the item in
 * memory, and only salvarObservacao writes the list back.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ObservacaoRepository extends BaseRepository<PedidoItemDTO>{

    public ObservacaoRepository(Context context) {
        super(context,PedidoItemDTO.class);
    }

    @Override
    public List<PedidoItemDTO> getAll() {
        return super.getAll();
    }

    public Optional<PedidoItemDTO> findByValue(final PedidoItemDTO pedidoItem){
        List<PedidoItemDTO> listP = getAll();
        return listP.stream().filter(p -> p.equals(pedidoItem)).findFirst();
    }

    public void adicionarObservacao(final PedidoItemDTO pedidoItem,final String obs){
        pedidoItem.adicionarObservacao(obs);
    }

    public void removerObservacao(final PedidoItemDTO pedidoItem,final String obs){
        // Removes every entry equal to obs, so duplicates are all removed; nothing is persisted
        // here.
        pedidoItem.getObservacaoLocal().removeIf(item -> item.equals(obs));
    }

    /**
     * Only when an equal item is already stored, every equal entry is replaced by pdItem (after a
     * non-empty observation is appended) and the list is saved; otherwise nothing is saved and
     * false is returned.
     */
    public boolean salvarObservacao(final PedidoItemDTO pdItem,final String observacao){
        Optional<PedidoItemDTO> pedidoItem = findByValue(pdItem);
        if(pedidoItem.isPresent()){
            List<PedidoItemDTO> list = getAll().stream().filter(p -> !p.equals(pdItem)).collect(Collectors.toList());
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(observacao)) pdItem.adicionarObservacao(observacao);
            list.add(pdItem);
            saveAll(list);
            return true;
        }
        return false;
    }

}
