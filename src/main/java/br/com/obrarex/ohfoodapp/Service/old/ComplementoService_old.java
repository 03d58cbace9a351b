/*
 * Keeps an in-memory list of complements for order items and changes their quantities, then writes
 * the complements into the cart items held in local storage. The four-argument constructor stores
 * the caller's item and complement lists. The two-argument one sets only the context and the
 * CarrinhoService, so the list-based methods need the first constructor. adicionarComplemento
 * looks up a complement by product id and either changes its quantity or creates a new line. The
 * interface version of salvarComplementos rewrites the stored cart and asks CarrinhoService to
 * refresh it.
 */
package br.com.obrarex.ohfoodapp.Service.old;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.ComplementoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemComplementoDTO;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Service.CarrinhoService;
import br.com.obrarex.ohfoodapp.Util.UserNotification;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neeloy.lib.data.storage.StorageUtility;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ComplementoService_old implements ComplementoCallBack {

    private UpdateCarrinhoCallBack updateCarrinhoCallBack;
    private Context context;
    private UserNotification userNotification;
    /**
     * This holds the list passed in by the caller, so changes made through it are visible to the
     * caller.
     */
    private List<PedidoItemDTO> pedidoDTOS;
    /**
     * The caller's list, changed in place by adicionarComplemento through add and remove.
     */
    private List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS;
    private CarrinhoService carrinhoService;

    public ComplementoService_old(Context context,
                                  List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS,
                                  List<PedidoItemDTO> pedidosDTO ,
                                  UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        StorageUtility.initLibrary(this.context);
        this.userNotification = new UserNotification(context);
        this.pedidoDTOS = pedidosDTO;
        this.pedidoItemComplementoDTOS = pedidoItemComplementoDTOS;
        this.carrinhoService = new CarrinhoService(context, updateCarrinhoCallBack);
        this.updateCarrinhoCallBack = updateCarrinhoCallBack;

    }

    /**
     * This constructor leaves userNotification, both lists and updateCarrinhoCallBack null.
     */
    public ComplementoService_old(Context context, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        StorageUtility.initLibrary(this.context);
        this.carrinhoService = new CarrinhoService(context, updateCarrinhoCallBack);
    }

    public void salvarComplementos(Long produtoId, List<PedidoItemComplementoDTO> complementoDTOList){

        // Finds the first order item for the product; if no item matches, nothing is changed.
        Optional<PedidoItemDTO> pedidosItemComplementoDTO = pedidoDTOS.stream().filter( dto -> dto.getProdutoId() == produtoId.longValue()).findFirst();

        if( pedidosItemComplementoDTO.isPresent() ){
            pedidosItemComplementoDTO.get().setPedidosItensComplementos(complementoDTOList);
        }

    }

    /**
     * valor is a signed change in quantity. Updating an existing line applies it, while a missing
     * line is created only when valor is positive, so a decrease on an absent complement is
     * ignored. A new line always starts at quantity 1, so a valor of 2 on a missing complement
     * still gives 1.
     */
    public void adicionarComplemento(Long produtoId, List<Produto> produtos, BigDecimal valor){

        Optional<PedidoItemComplementoDTO> optionalPedidoItemComplementoDTO = obterComplementos(produtoId);

        if( optionalPedidoItemComplementoDTO.isPresent() ){
            atualizarComplemento(optionalPedidoItemComplementoDTO.get(), valor);
        } else{
            if( valor.signum() > 0 ){
                adicionarNovoComplemento(produtoId, produtos);
            }
        }

    }

    public Optional<PedidoItemComplementoDTO> obterComplementos(Long produtoId){

        // Returns the first complement line for the product, or an empty Optional when there is
        // none.
        return pedidoItemComplementoDTOS.stream().filter( dto -> dto.getProdutoId() == produtoId.longValue()).findFirst();

    }

    private void atualizarComplemento(PedidoItemComplementoDTO pedidoItemComplementoDTO, BigDecimal valor){

        // Worked cases: a negative change at quantity 0 does nothing, and a negative change at
        // quantity 1 removes the line instead of leaving it at 0. Quantity 3 with valor -1 becomes
        // 2, with a total of 2 × the unit price.
        if (valor.signum() < 0 && pedidoItemComplementoDTO.getQuantidade().compareTo(BigDecimal.ZERO) == 0){
            return;
        } else if (valor.signum() < 0 && pedidoItemComplementoDTO.getQuantidade().compareTo(BigDecimal.ONE) == 0){
            pedidoItemComplementoDTOS.remove(pedidoItemComplementoDTO);
            return;
        }

        pedidoItemComplementoDTO.setQuantidade(pedidoItemComplementoDTO.getQuantidade().add(valor));
        // The total is recomputed from the new quantity, not adjusted by the change.
        pedidoItemComplementoDTO.setValorTotal(pedidoItemComplementoDTO.getQuantidade().multiply(pedidoItemComplementoDTO.getValorUnitario()));
    }

    private void adicionarNovoComplemento(Long produtoId, List<Produto> produtos){
        // Throws IllegalArgumentException when the product id is not in the given product list.
        Produto produto = produtos.stream()
                .filter(produtoItem -> produtoItem.getProdutoKey().equals(produtoId))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Produto não encontrado"));

        // With quantity 1, the total and the unit price start with the same value.
        PedidoItemComplementoDTO pedidoItemComplementoDTO = PedidoItemComplementoDTO
                .builder()
                .produtoId(produtoId)
                .quantidade(BigDecimal.ONE)
                .produtoDescricao(produto.getProdutoDescricao())
                .valorTotal(produto.getValor(null))
                .valorUnitario(produto.getValor(null))
                .build();

        pedidoItemComplementoDTOS.add(pedidoItemComplementoDTO);
    }

    @Override
    public void salvarComplementos(Long gid, List<PedidoItemComplementoDTO> pedidoItemComplementoDTOS, List<PedidoItemDTO> pedidoItemDTOS) {

        // Loads the stored cart items and converts them back to PedidoItemDTO.
        List<PedidoItemDTO> pedidoDTOList = toList(StorageUtility.getListObject(PedidoItemDTO.class.getName(), PedidoItemDTO.class), PedidoItemDTO.class);

        // Removes the stored entry equal to the first given item. get() throws
        // NoSuchElementException when that item is not in storage, and the match depends on
        // PedidoItemDTO.equals.
        pedidoDTOList.remove( pedidoDTOList.stream().filter( dto -> dto.equals( pedidoItemDTOS.get(0))).findFirst().get()  );

        // The complements are attached before the item is added back.
        pedidoItemDTOS.get(0).setPedidosItensComplementos(pedidoItemComplementoDTOS);

        ArrayList<Object> itens = new ArrayList<>();

        itens.addAll(pedidoDTOList);
        // The updated item is appended, so it moves to the end of the stored cart.
        itens.add(pedidoItemDTOS.get(0));

        // This overwrites the whole stored cart list.
        StorageUtility.setListObject(PedidoItemDTO.class.getName(), itens);

        // The cart is refreshed only after the new list has been saved.
        this.carrinhoService.chamarCallbackAtualizarCarrinho();

    }

    // Converts the stored generic objects back into the given class via a JSON round trip
    public static <T> List<T> toList(List<Object> objectList, Class<T> clazz) {
        if (objectList == null) {
            return new ArrayList<>();
        }

        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        Type type = TypeToken.get(clazz).getType();

        for (Object obj : objectList) {
            String jsonString = gson.toJson(obj);
            T item = gson.fromJson(jsonString, type);
            list.add(item);
        }

        return list;
    }

}
