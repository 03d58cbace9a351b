/*
 * Edits the add-ons attached to an order item in the stored cart list, read and written through
 * DataStorage under the PedidoItemDTO class name, the same key string the cart repository uses.
 * Each change loads the whole list, swaps in the edited item and writes the list back.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Storage.DataStorage;
import br.com.obrarex.ohfoodapp.Storage.StorageProvider;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import java.util.List;
import java.util.Optional;

public class ComplementoRepository {
    private final Context context;
    private final DataStorage dataStorage;
    private final UserNotification userNotification;

    public ComplementoRepository(Context context) {
        this.context = context;
        this.dataStorage = StorageProvider.getStorage(context);
        this.userNotification = new UserNotification(context);
    }

    /**
     * Retorna todos os itens do carrinho
     */
    public List<PedidoItemDTO> getAllPedidoItems() {
        return dataStorage.getList(PedidoItemDTO.class.getName(), PedidoItemDTO.class);
    }

    /**
     * Atualiza um item existente no carrinho
     */
    public void updatePedidoItemComplementos(PedidoItemDTO item, List<PedidoItemComplementoDTO> complementos) {
        List<PedidoItemDTO> itens = getAllPedidoItems();

        Optional<PedidoItemDTO> itemExistente = itens.stream()
                .filter(i -> i.equals(item))
                .findFirst();

        // When an equal item exists, the passed item itself receives the new add-ons and is
        // appended at the end in place of the stored copy; otherwise neither the item nor the
        // storage is changed.
        if (itemExistente.isPresent()) {
            itens.remove(itemExistente.get());
            item.setPedidosItensComplementos(complementos);
            itens.add(item);
            dataStorage.saveList(PedidoItemDTO.class.getName(), itens);
        }
    }

    /**
     * Salva uma lista de itens no carrinho
     */
    public void savePedidoItems(List<PedidoItemDTO> itens) {
        // Overwrites the stored list wholesale, with no merging or duplicate checks.
        dataStorage.saveList(PedidoItemDTO.class.getName(), itens);
    }
}
