package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.ObservacaoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ObservacaoService_old implements ObservacaoCallBack {

    private UpdateCarrinhoCallBack updateCarrinhoCallBack;
    private Context context;
    private CarrinhoService carrinhoService;

    public ObservacaoService_old(Context context, UpdateCarrinhoCallBack callBack) {
        this.context = context;
        StorageUtility.initLibrary(context);
        this.carrinhoService = new CarrinhoService(context, callBack);
    }

    /**
     * Adiciona uma observação ao item do pedido fornecido.
     *
     * @param pedidoItemDTO Item de pedido ao qual a observação será adicionada.
     * @param observacao    A observação a ser adicionada ao item.
     */
    public void adicionarObservacao(PedidoItemDTO pedidoItemDTO, String observacao) {
        pedidoItemDTO.adicionarObservacao(observacao);
    }

    /**
     * Remove uma observação do item do pedido fornecido.
     *
     * @param pedidoItemDTO Item de pedido do qual a observação será removida.
     * @param observacao    A observação a ser removida do item.
     */
    public void removerObservacao(PedidoItemDTO pedidoItemDTO, String observacao) {
        pedidoItemDTO.getObservacaoLocal().removeIf(item -> item.equals(observacao));
    }

    /**
     * Salva a observação para um item de um pedido na memória.
     *
     * @param pedidoItemDTO Item de pedido ao qual a observação será adicionada.
     * @param observacao    A observação a ser adicionada ao item.
     */
    @Override
    public void salvarObservacao(Optional<PedidoItemDTO> pedidoItemDTO, String observacao) {
        List<Object> objectList = StorageUtility.getListObject(PedidoItemDTO.class.getName(), PedidoItemDTO.class);
        List<PedidoItemDTO> pedidoItemDTOList = toList(objectList, PedidoItemDTO.class);

        Optional<PedidoItemDTO> pedidoItemDTOToRemove = pedidoItemDTOList.stream()
                .filter(item -> item.equals(pedidoItemDTO.get()))
                .findFirst();

        if (pedidoItemDTOToRemove.isPresent()) {
            pedidoItemDTOList.remove(pedidoItemDTOToRemove.get());
            pedidoItemDTO.get().adicionarObservacao(observacao);
            List<PedidoItemDTO> newListPedidoItemDTO = new ArrayList<>();
            newListPedidoItemDTO.addAll(pedidoItemDTOList);
            newListPedidoItemDTO.add(pedidoItemDTO.get());
            StorageUtility.setListObject(PedidoItemDTO.class.getName(), newListPedidoItemDTO);
            this.carrinhoService.chamarCallbackAtualizarCarrinho();

        }
    }

    /**
     * Converte uma lista de objetos genéricos {@link Object} para uma lista de um tipo específico {@link T}.
     * <p>
     * Este método aceita uma lista de objetos e uma classe de destino, e converte cada objeto na lista para o tipo especificado
     * usando o Gson para serialização e desserialização.
     *
     * @param listaObjetos Lista de objetos genéricos a ser convertida.
     * @param tipo         Tipo alvo da lista de retorno.
     * @param <T>          Tipo genérico que define o tipo da lista de resultado.
     * @return Lista convertida de tipo T.
     */
    public static <T> List<T> toList(List<Object> listaObjetos, Class<T> tipo) {
        if (listaObjetos == null) {
            return Collections.emptyList();
        }

        List<T> listaConvertida = new ArrayList<>();
        Type type = TypeToken.get(tipo).getType(); // Tipo T.

        Gson gson = new Gson(); // Instancia Gson na própria função.

        for (Object obj : listaObjetos) {
            listaConvertida.add(gson.fromJson(gson.toJson(obj), type));
        }

        return listaConvertida;
    }
}
