/*
 * Thin wrapper over PerguntaProdutoRepository that adds or removes an answer to a product question
 * on an order item and returns the repository's Integer result. Only the constructors that take a
 * PerguntaProduto create the repository. The no-argument constructor leaves the field unset.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Adapter.RespostaAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;
import br.com.obrarex.ohfoodapp.Repository.PerguntaProdutoRepository;

public class PerguntaProdutoService {

    private PerguntaProdutoRepository repository;

    public PerguntaProdutoService(){

    }

    public PerguntaProdutoService(PerguntaProduto ppCurrentEdit){
        // Gives the repository a null Context together with the question being edited.
        this.repository = new PerguntaProdutoRepository(null, ppCurrentEdit);
    }

    public PerguntaProdutoService(Context context, PerguntaProduto ppCurrentEdit){
        this.repository = new PerguntaProdutoRepository(context, ppCurrentEdit);
    }


    public Integer adicionarResposta(PedidoItemDTO pedidoItemDTO, PedidosItensRespostas pedidosItensRespostas,
                                     RespostaAdapter.ViewHolder holder, PerguntaProduto ppCurrentEdit){
        return repository.adicionarResposta(pedidoItemDTO, pedidosItensRespostas, holder, ppCurrentEdit);
    }

    public Integer removerRespostas(PedidoItemDTO pedidoItemDTO, PedidosItensRespostas pedidosItensRespostas){
        return repository.removerResposta(pedidoItemDTO,pedidosItensRespostas);
    }

}
