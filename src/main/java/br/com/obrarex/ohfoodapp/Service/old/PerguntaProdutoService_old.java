package br.com.obrarex.ohfoodapp.Service.old;

import br.com.obrarex.ohfoodapp.Adapter.RespostaAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;

public class PerguntaProdutoService_old {

    private PerguntaProduto perguntaProduto;

    public PerguntaProdutoService_old() {
    }

    public PerguntaProdutoService_old(PerguntaProduto perguntaProduto) {
        this.perguntaProduto = perguntaProduto;
    }

    public Integer adicionarResposta(PedidoItemDTO pedidoItemDTO, PedidosItensRespostas pedidosItensRespostas, RespostaAdapter.ViewHolder holder, PerguntaProduto perguntaProduto) {
        if (pedidoItemDTO.getTotalRespostasJaAdicionadaPorPergunta(pedidosItensRespostas.getPerguntaKey()) >= perguntaProduto.getPerguntaQtdRespostaMaxima()) {
            return holder.txtQuantidadeProduto.getText().toString().isEmpty() ? 0 : Integer.parseInt(holder.txtQuantidadeProduto.getText().toString());
        }
        return pedidoItemDTO.adcionarResposta(pedidosItensRespostas, perguntaProduto);
    }

    /**
     * Remove uma resposta de um item de pedido.
     *
     * @param pedidoItemDTO      O item de pedido do qual a resposta será removida.
     * @param pedidosItensRespostas A resposta a ser removida do item de pedido.
     */
    public Integer removerRespostas(PedidoItemDTO pedidoItemDTO, PedidosItensRespostas pedidosItensRespostas) {
        return pedidoItemDTO.removerResposta(pedidosItensRespostas);
    }


}
