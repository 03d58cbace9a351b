/*
 * Checks a per-question answer limit before adding an answer to a PedidoItemDTO, and passes
 * removals straight to the item. The optional PerguntaProduto field is only stored and returned;
 * it takes no part in either operation.
 */
package br.com.obrarex.ohfoodapp.Repository;

import android.content.Context;

import br.com.obrarex.ohfoodapp.Adapter.RespostaAdapter;
import br.com.obrarex.ohfoodapp.Model.DTO.PedidoItemDTO;
import br.com.obrarex.ohfoodapp.Model.PedidosItensRespostas;
import br.com.obrarex.ohfoodapp.Model.PerguntaProduto;

public class PerguntaProdutoRepository extends BaseRepository<PerguntaProduto> {
    private PerguntaProduto perguntaProduto;

    public PerguntaProdutoRepository(Context context) {
        super(context, PerguntaProduto.class);
    }

    public PerguntaProdutoRepository(Context context, PerguntaProduto produto) {
        super(context, PerguntaProduto.class);
        this.perguntaProduto = produto;
    }

    public PerguntaProduto getPerguntaProduto() {
        return perguntaProduto;
    }

    public void setPerguntaProduto(PerguntaProduto perguntaProduto) {
        this.perguntaProduto = perguntaProduto;
    }

    public Integer adicionarResposta(PedidoItemDTO item, PedidosItensRespostas resposta, RespostaAdapter.ViewHolder holder,PerguntaProduto pergunta) {
        // Lógica para adicionar resposta a um item

        int totalAddResPorPergunta = item.getTotalRespostasJaAdicionadaPorPergunta(resposta.getPerguntaKey());
        // A quantity of zero or less is raised to 1; the limit scales with quantity, e.g. max 2
        // and quantity 3 allow 6 answers for this question.
        int quantidadeAdicionada = Math.max(1, item.getQuantidadeAdicionada().intValue());
        Integer quantidadeRespostaMaxima = pergunta.getPerguntaQtdRespostaMaxima();

        // A null or non-positive maximum means no limit. When the limit is reached, nothing is
        // added and the number now shown in the holder's quantity text is returned (0 if blank).
        if(quantidadeRespostaMaxima != null && quantidadeRespostaMaxima > 0 && (totalAddResPorPergunta >= (quantidadeRespostaMaxima * quantidadeAdicionada))){
            String str = holder.txtQuantidadeProduto.getText().toString();
            return  str.isEmpty() ? 0 : Integer.parseInt(str);
        }

        // Below the limit, the item adds the answer and its return value is passed back.
        return item.adcionarResposta(resposta, pergunta);

    }

    public Integer removerResposta(PedidoItemDTO item, PedidosItensRespostas resposta ) {
        // Lógica para remover resposta de um item
        return item.removerResposta(resposta);
    }

}
