/*
 * Routes note edits for an order item to ObservacaoRepository. Adding and removing notes only
 * touch the repository. A save through the ObservacaoCallBack method also asks a CarrinhoService,
 * built with the caller's UpdateCarrinhoCallBack, to refresh the cart.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Interfaces.ObservacaoCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.UpdateCarrinhoCallBack;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Repository.ObservacaoRepository;

import java.util.Optional;

public class ObservacaoService implements ObservacaoCallBack {
    private final Context context;
    private final ObservacaoRepository repository;
    private final CarrinhoService carrinhoService;

    public ObservacaoService(Context context, UpdateCarrinhoCallBack updateCarrinhoCallBack) {
        this.context = context;
        repository = new ObservacaoRepository(context);
        carrinhoService = new CarrinhoService(context, updateCarrinhoCallBack);
    }

    public void adicionarObservacao(PedidoItemDTO pedidoItemDTO, String observacao) {
        repository.adicionarObservacao(pedidoItemDTO, observacao);
    }

    public void removerObservacao(PedidoItemDTO pedidoItemDTO, String observacao) {
        repository.removerObservacao(pedidoItemDTO, observacao);
    }

    @Override
    public void salvarObservacao(Optional<PedidoItemDTO> pedidoItemDTO, String s) {
        // get() runs only after isPresent(). The refresh fires only when the repository reports
        // the save as true, so an empty Optional or a false save leaves the cart alone.
        if (pedidoItemDTO.isPresent() && repository.salvarObservacao(pedidoItemDTO.get(), s)){
            carrinhoService.chamarCallbackAtualizarCarrinho();
        }
    }

}
