package br.com.obrarex.ohfoodapp.Service;

import br.com.obrarex.ohfoodapp.Model.Produto;
import br.com.obrarex.ohfoodapp.Model.VoiceOrderItem;
import br.com.obrarex.ohfoodapp.Model.VoiceOrderResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Orquestra o fluxo completo de interpretação de pedido por voz:
 * Parser → FuzzyMatcher → List&lt;VoiceOrderItem&gt;
 */
public class VoiceOrderInteractor {

    private final VoiceOrderParser parser;
    private final VoiceOrderFuzzyMatcher matcher;

    public VoiceOrderInteractor() {
        this.parser = new VoiceOrderParser();
        this.matcher = new VoiceOrderFuzzyMatcher();
    }

    /** Construtor com parser e matcher informados. */
    VoiceOrderInteractor(VoiceOrderParser parser, VoiceOrderFuzzyMatcher matcher) {
        this.parser = parser;
        this.matcher = matcher;
    }

    /**
     * Interpreta o texto bruto com base no catálogo de produtos.
     *
     * @param textoOriginal texto bruto transcrito
     * @param produtos      lista de produtos disponíveis
     * @return VoiceOrderResult contendo todos os itens correspondidos
     */
    public VoiceOrderResult interpret(String textoOriginal, List<Produto> produtos) {
        // One item per parsed segment, including unmatched ones whose produto is null.
        List<VoiceOrderParser.ParsedSegment> segments = parser.parse(textoOriginal);
        List<VoiceOrderItem> items = new ArrayList<>();

        for (VoiceOrderParser.ParsedSegment segment : segments) {
            VoiceOrderFuzzyMatcher.MatchResult matchResult =
                    matcher.match(segment.nomeCandidato, produtos);

            // An unmatched segment is never flagged as having mandatory questions.
            boolean temPerguntas = matchResult.produto != null
                    && matchResult.produto.isContaisnPerguntasProduto();

            items.add(VoiceOrderItem.builder()
                    .produto(matchResult.produto)
                    .textoOriginal(segment.nomeCandidato)
                    .quantidade(segment.quantidade)
                    .confidence(matchResult.confidence)
                    .observacoesLivres(segment.modificadores)
                    .temPerguntasObrigatorias(temPerguntas)
                    .build());
        }

        // Keeps the raw transcription next to the items.
        return new VoiceOrderResult(textoOriginal, items);
    }
}
